/*
 * Stand-in for the loong engine (the game's host program): a receiver of server messages.
 */
package com.sumsharp.loong.common;

import com.sumsharp.loong.net.UWAPSegment;

public interface IMessageHandler {

	boolean handleSegment(UWAPSegment segment);
}
