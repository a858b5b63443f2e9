package com.torberio.game.proxy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.torberio.game.proxy.login.XMLoginProxy;

import example.gameproxy.GameProxyServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XMLoginCheckerTest {

	private GameProxyServer server;

	@Before
	public void startServer() throws Exception {
		server = TestServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void acceptsTheTokenOfTheSignInService() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final AtomicReference<XMUser> checked = new AtomicReference<XMUser>();
		new XMLoginChecker(activity).fetchDataAndDo(new XMUser("demo_10001", "demo", XMLoginProxy.token("10001"), ""),
				new DoAfter<XMUser>() {
					public void afterSuccess(XMUser t) {
						checked.set(t);
					}

					public void afterFailed(String msg, Exception e) {
					}
				});
		TestServer.waitUntil(() -> checked.get() != null);
		assertEquals("demo_10001", checked.get().getUserID());
	}
}
