/*
 * Callback for the end of a payment, with a message for success or failure.
 */
package com.torberio.game.proxy;

public interface PayCallBack {

	void onSuccess(String msg);

	void onFail(String msg);
}
