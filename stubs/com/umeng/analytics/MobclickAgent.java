/*
 * Stand-in for the Umeng analytics SDK, which Maven Central does not serve: it keeps the session
 * events in a list and logs them instead of sending them.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

	public static final List<String> events = new ArrayList<String>();

	public static void onResume(Context context) {
		record("resume", context);
	}

	public static void onPause(Context context) {
		record("pause", context);
	}

	private static void record(String event, Context context) {
		String line = event + ":" + context.getClass().getSimpleName();
		events.add(line);
		Log.i("MobclickAgent", line);
	}
}
