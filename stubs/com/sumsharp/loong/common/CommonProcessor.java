/*
 * Stand-in for the loong engine (the game's host program): it hands each server message to the
 * registered handlers until one claims it.
 */
package com.sumsharp.loong.common;

import com.sumsharp.loong.net.UWAPSegment;

import java.util.ArrayList;
import java.util.List;

public class CommonProcessor {

	public static final List<IMessageHandler> handlers = new ArrayList<IMessageHandler>();

	public static void registerMessageHandler(IMessageHandler handler) {
		handlers.add(handler);
	}

	public static boolean dispatch(UWAPSegment segment) {
		for (IMessageHandler handler : handlers) {
			if (handler.handleSegment(segment)) {
				return true;
			}
		}
		return false;
	}
}
