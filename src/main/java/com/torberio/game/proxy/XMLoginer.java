/*
 * Signs a player in, or in again, through the given channel and reports to the callback.
 */
package com.torberio.game.proxy;

import android.app.Activity;

public interface XMLoginer {

	void login(Activity context, XMLoginCallBack loginCallBack, String channel);

	void relogin(Activity context, XMLoginCallBack loginCallBack, String channel);
}
