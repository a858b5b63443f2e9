/*
 * Receives the signed-in user after a login succeeds; it has no failure method.
 */
package com.torberio.game.proxy;

public interface XMLoginCallBack {

	void onSuccess(XMUser user);
}
