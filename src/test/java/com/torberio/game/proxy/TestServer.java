package com.torberio.game.proxy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import example.gameproxy.GameProxyServer;

import java.util.concurrent.Callable;

/** Starts the game proxy server stand-in and waits for the app's background work. */
public final class TestServer {

	private TestServer() {
	}

	/** The server, reached through http.proxyHost and http.proxyPort as the app's URLs stay. */
	public static GameProxyServer start() throws Exception {
		GameProxyServer server = new GameProxyServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.start()));
		return server;
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}
}
