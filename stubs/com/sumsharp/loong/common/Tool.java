/*
 * Stand-in for the loong engine (the game's host program): the colour of each item quality, from
 * white up to orange; a quality out of range is white.
 */
package com.sumsharp.loong.common;

public class Tool {

	private static final int[] QUALITY_COLORS = { 0xffffff, 0x00ff00, 0x0080ff, 0xc000ff, 0xff8000 };

	public static int getQuanlityColor(int quality) {
		return quality >= 0 && quality < QUALITY_COLORS.length ? QUALITY_COLORS[quality] : QUALITY_COLORS[0];
	}
}
