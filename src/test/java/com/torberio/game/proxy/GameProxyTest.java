/*
 * Checks GameProxy's login and relogin, the BBS address, and which lifecycle calls reach the
 * analytics recorder. signIn is shared with XMLoginCheckerTest, which checks the tokens it yields
 * against the server.
 */
package com.torberio.game.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torberio.game.proxy.login.XMLoginProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameProxyTest {

	private Activity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Signs in through GameProxy's login or relogin, as a game does. */
	static XMUser signIn(Activity activity, boolean relogin) {
		// user.get() is read as soon as login returns, so this relies on the callback having run
		// by then; otherwise signIn returns null.
		final AtomicReference<XMUser> user = new AtomicReference<XMUser>();
		XMLoginCallBack callBack = new XMLoginCallBack() {
			public void onSuccess(XMUser u) {
				user.set(u);
			}
		};
		if (relogin) {
			GameProxy.getInstance().relogin(activity, callBack);
		} else {
			GameProxy.getInstance().login(activity, callBack);
		}
		return user.get();
	}

	/**
	 * The expected id is the account number prefixed with "demo_", the channel is "demo" and the
	 * token is XMLoginProxy.token of the bare number.
	 */
	private static void assertUser(String id, XMUser user) {
		assertEquals("demo_" + id, user.getUserID());
		assertEquals("demo", user.getChannelID());
		assertEquals(XMLoginProxy.token(id), user.getToken());
	}

	@Test
	public void loginGivesTheAccountOfTheSignInService() {
		assertUser("10001", signIn(activity, false));
		// A second login returns the same account, 10001.
		assertUser("10001", signIn(activity, false));
	}

	@Test
	public void reloginSwitchesToANewAccountThatLoginThenKeeps() {
		assertUser("10001", signIn(activity, false));
		// Relogin moves to account 10002 and the username follows it. A later plain login keeps
		// 10002 rather than going back to 10001.
		assertUser("10002", signIn(activity, true));
		assertEquals("player10002", XMLoginProxy.getInstance().getUsername(activity));
		assertUser("10002", signIn(activity, false));
	}

	@Test
	public void bbsUrlIsTheManifests() {
		assertEquals("http://bbs.gameproxy.example/", GameProxy.getInstance().getBBSURL(activity));
	}

	@Test
	public void onlyResumeAndPauseReachTheAnalytics() {
		XinMeiGameProxy proxy = GameProxy.getInstance();
		// The event list is static, so it is emptied before counting.
		MobclickAgent.events.clear();
		proxy.applicationInit(activity);
		proxy.onCreate(activity);
		proxy.onRestart(activity);
		proxy.onActivityResult(activity, 1, Activity.RESULT_OK, null);
		proxy.onStop(activity);
		proxy.onDestroy(activity);
		proxy.applicationDestroy(activity);
		// None of the other lifecycle calls records an event; resume and pause then record one
		// each, in call order.
		assertTrue(MobclickAgent.events.isEmpty());
		proxy.onResume(activity);
		proxy.onPause(activity);
		assertEquals(Arrays.asList("resume:Activity", "pause:Activity"), MobclickAgent.events);
	}
}
