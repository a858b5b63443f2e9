package com.torberio.game.proxy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import example.gameproxy.GameProxyServer;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/** Starts the game proxy server stand-in and waits for the app's background work. */
public final class TestServer {

	private TestServer() {
	}

	/**
	 * The server, reached through http.proxyHost and http.proxyPort, and https.proxyHost and
	 * https.proxyPort, as the app's URLs stay. Its TLS key is the build's gameproxy.p12, for
	 * gameproxy.example, which the app's https connections trust.
	 */
	public static GameProxyServer start() throws Exception {
		GameProxyServer server = new GameProxyServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.start()));
		char[] password = "gameproxy".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = TestServer.class.getResourceAsStream("/gameproxy.p12")) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		keyManagers.init(keys, password);
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
		trustManagers.init(keys);
		SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
		tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", Integer.toString(server.startSecure(tls)));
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
