/*
 * Stand-in for the sign-in service: a plain local account kept in the app's preferences. It hands
 * out the user id and a token signed with the secret that the game proxy server stand-in checks.
 * login makes an account on first use; relogin switches to a new account.
 */
package com.torberio.game.proxy.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;

public class XMLoginProxy {

	private static final String PREFS = "xm_login_proxy";
	private static final String SECRET = "local-sign-in-secret";
	private static final int FIRST_USER_ID = 10001;

	private static XMLoginProxy instance;

	public static synchronized XMLoginProxy getInstance() {
		if (instance == null) {
			instance = new XMLoginProxy();
		}
		return instance;
	}

	public void login(Activity activity, XMLoginSuccessListener listener, boolean relogin) {
		SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String userId = prefs.getString("userId", null);
		if (userId == null || relogin) {
			int id = prefs.getInt("nextId", FIRST_USER_ID);
			userId = Integer.toString(id);
			prefs.edit().putString("userId", userId).putString("username", "player" + id)
					.putInt("nextId", id + 1).commit();
		}
		Log.i("XMLoginProxy", "signed in " + userId);
		listener.onLoginSuccess(userId, token(userId));
	}

	public String getUsername(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("username", null);
	}

	/** The token of a user id, as the sign-in service signs it. */
	public static String token(String userId) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((userId + ":" + SECRET).getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
