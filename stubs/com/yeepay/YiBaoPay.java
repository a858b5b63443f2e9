/*
 * Stand-in for the Yeepay card payment SDK: it charges no card. The answer reaches the callback on
 * the main thread, unpaid unless a test calls setPaid.
 */
package com.yeepay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class YiBaoPay {

	public interface Callback {
		void onResult(boolean success, String message);
	}

	private static boolean paid = false;

	/** For tests only: whether the card is accepted. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void chargeCard(Context context, final String orderId, final int faceValue,
			final YiBaoCardType type, String cardNumber, String password, final Callback callback) {
		Log.i("YiBaoPay", "order " + orderId + ": " + type + " card " + cardNumber + " of " + faceValue);
		final boolean accepted = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(accepted, accepted ? "order " + orderId + " paid" : "card refused");
			}
		});
	}
}
