/*
 * Checks XMLoginChecker and XMLoginCheckerV1 against the server over https. Tokens handed out by
 * sign-in are accepted: the first checker returns the user and V1 returns a success string. A
 * token that belongs to another user is refused, as is a check when the server is down or answers
 * with text that is not JSON. Each failure toasts the check-failed string and hands the same
 * message to afterFailed.
 */
package com.torberio.game.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.torberio.R;
import com.torberio.game.proxy.login.XMLoginProxy;

import example.gameproxy.GameProxyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The checks go over https: the JDK's TLS, which breaks with Robolectric's Conscrypt installed. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class XMLoginCheckerTest {

	private GameProxyServer server;
	private Activity activity;

	@Before
	public void start() throws Exception {
		server = TestServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** What a check handed to its DoAfter. */
	static class Outcome<T> implements DoAfter<T> {
		T result;
		String failed;
		Exception error;
		/**
		 * Set by both callbacks, so waiting on it ends on success or failure alike.
		 */
		boolean done;

		public void afterSuccess(T t) {
			result = t;
			done = true;
		}

		public void afterFailed(String msg, Exception e) {
			failed = msg;
			error = e;
			done = true;
		}
	}

	private <T> Outcome<T> fetch(BaseHttpClient<XMUser, T, ?> client, XMUser user) throws Exception {
		final Outcome<T> outcome = new Outcome<T>();
		// The check finishes in the background; the test waits for a callback, then requires that
		// the latest dialog is closed.
		client.fetchDataAndDo(user, outcome);
		TestServer.waitUntil(() -> outcome.done);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		return outcome;
	}

	private void assertFailedShown(Outcome<?> outcome) {
		assertNull(outcome.result);
		// A failure carries no result, and its message is the check-failed string resource.
		assertEquals(activity.getString(R.string.xm_check_login_failed), outcome.failed);
		assertEquals(outcome.failed, ShadowToast.getTextOfLatestToast());
		// The toast record is reset so that a later check in the same test must toast again.
		ShadowToast.reset();
	}

	@Test
	public void acceptsTheTokensThatTheSignInServiceHandedOut() throws Exception {
		// The checked user keeps the signed-in id, channel and token.
		XMUser checked = fetch(new XMLoginChecker(activity), GameProxyTest.signIn(activity, false)).result;
		assertEquals("demo_10001", checked.getUserID());
		assertEquals("demo", checked.getChannelID());
		assertEquals(XMLoginProxy.token("10001"), checked.getToken());

		XMUser second = GameProxyTest.signIn(activity, true);
		// After relogin, V1 answers with "success:" followed by the new account's id.
		assertEquals("success:demo_10002", fetch(new XMLoginCheckerV1(activity), second).result);
	}

	@Test
	public void refusesTheTokenOfAnotherUser() throws Exception {
		// User 10001 carrying 10002's token is refused by both checkers.
		XMUser forged = new XMUser("demo_10001", "demo", XMLoginProxy.token("10002"), "");
		assertFailedShown(fetch(new XMLoginChecker(activity), forged));
		assertFailedShown(fetch(new XMLoginCheckerV1(activity), forged));
	}

	@Test
	public void failsWhenTheServerIsDown() throws Exception {
		server.stop();
		Outcome<XMUser> outcome = fetch(new XMLoginChecker(activity), GameProxyTest.signIn(activity, false));
		assertFailedShown(outcome);
		// When the server cannot be reached, the failure carries the exception as well as the
		// message.
		assertNotNull(outcome.error);
	}

	@Test
	public void failsOnAnAnswerThatIsNotJson() throws Exception {
		XMLoginChecker atTextEndpoint = new XMLoginChecker(activity) {
			@Override
			String getUrl() {
				// Points the checker at an endpoint that answers in plain text, so parsing fails
				// and the check reports failure.
				return "https://gameproxy.example/game_proxy/checkLogin";
			}
		};
		assertFailedShown(fetch(atTextEndpoint, GameProxyTest.signIn(activity, false)));
	}
}
