/*
 * Stand-in for the loong engine (the game's host program): a unit of the game world.
 */
package com.sumsharp.loong.common.data;

public class AbstractUnit {

	public int id;
	public String name;

	public AbstractUnit(int id, String name) {
		this.id = id;
		this.name = name;
	}
}
