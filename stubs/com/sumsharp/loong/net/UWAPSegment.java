/*
 * Stand-in for the loong engine (the game's host program): a message to or from the game server,
 * its type, subtype and int fields.
 */
package com.sumsharp.loong.net;

public class UWAPSegment {

	public final int type;
	public final int subType;
	public final int[] values;

	public UWAPSegment(int type, int subType, int... values) {
		this.type = type;
		this.subType = subType;
		this.values = values;
	}
}
