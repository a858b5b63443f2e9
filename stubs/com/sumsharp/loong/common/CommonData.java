/*
 * Stand-in for the loong engine (the game's host program): the game's shared state.
 */
package com.sumsharp.loong.common;

import com.sumsharp.loong.common.data.AbstractUnit;

public class CommonData {

	public static AbstractUnit player = new AbstractUnit(1, "player");
}
