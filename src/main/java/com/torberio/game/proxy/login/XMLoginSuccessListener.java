/*
 * Receives the user ID and token after a successful login.
 */
package com.torberio.game.proxy.login;

public interface XMLoginSuccessListener {

	void onLoginSuccess(String userID, String token);
}
