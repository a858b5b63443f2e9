/*
 * Stand-in for the loong engine (the game's host program): its fonts, the app's strings, and the
 * requests to the game server, which is not rebuilt: they are kept in a list.
 */
package com.sumsharp.loong.common;

import com.sumsharp.loong.LoongActivity;
import com.sumsharp.loong.net.UWAPSegment;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Font;

public class Utilities {

	public static Font font = Font.getFont(0, 0, Font.SIZE_MEDIUM);
	public static Font fontBig = Font.getFont(0, 0, Font.SIZE_LARGE);

	public static final List<UWAPSegment> sent = new ArrayList<UWAPSegment>();

	public static void sendRequest(byte type, byte subType, int... values) {
		sent.add(new UWAPSegment(type, subType, values));
	}

	public static String getLocalizeString(int id) {
		return LoongActivity.instance.getString(id);
	}
}
