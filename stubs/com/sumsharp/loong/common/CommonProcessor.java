/*
 * Stand-in for the loong engine (the game's host program): it keeps the handlers of server messages.
 */
package com.sumsharp.loong.common;

import java.util.ArrayList;
import java.util.List;

public class CommonProcessor {

	public static final List<IMessageHandler> handlers = new ArrayList<IMessageHandler>();

	public static void registerMessageHandler(IMessageHandler handler) {
		handlers.add(handler);
	}
}
