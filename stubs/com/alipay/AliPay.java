/*
 * Stand-in for the Alipay SDK: it takes the signed order and charges nothing. The answer reaches
 * the callback on the main thread, unpaid unless a test calls setPaid.
 */
package com.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AliPay {

	public static final String STATUS_SUCCESS = "9000";
	public static final String STATUS_CANCELED = "6001";
	public static final String STATUS_BAD_ORDER = "4001";

	public interface Callback {
		void onResult(String resultStatus, String memo);
	}

	private static boolean paid = false;

	/** For tests only: whether the payment goes through. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void pay(Activity activity, String signedOrder, final Callback callback) {
		Log.i("AliPay", "pay " + signedOrder);
		final String status;
		if (signedOrder == null || !signedOrder.contains("sign=")) {
			status = STATUS_BAD_ORDER;
		} else {
			status = paid ? STATUS_SUCCESS : STATUS_CANCELED;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(status, STATUS_SUCCESS.equals(status) ? "paid" : "not paid");
			}
		});
	}
}
