/*
 * Stand-in for the UnionPay payment plugin: LaunchPlugin starts PluginActivity for a result, which
 * answers with an "xml" extra holding a respCode. It answers unpaid unless a test calls setPaid.
 */
package com.unionpay.upomp.lthj.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PluginHelper {

	public static final int REQUEST_CODE = 10;

	private static boolean paid = false;

	/** For tests only: whether the plugin answers paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void LaunchPlugin(Activity activity, Bundle bundle) {
		Intent intent = new Intent(activity, PluginActivity.class);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	/** The plugin's screen: it reads the signed order and answers at once. */
	public static class PluginActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			String order = new String(getIntent().getByteArrayExtra("xml"));
			String merchantOrderId = order.replaceAll("(?s).*<merchantOrderId>(.*)</merchantOrderId>.*", "$1");
			String respCode = paid ? "0000" : "9999";
			String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"LanchPay.Rsp\">"
					+ "<merchantOrderId>" + merchantOrderId + "</merchantOrderId><respCode>" + respCode
					+ "</respCode><respDesc>" + (paid ? "paid" : "unpaid") + "</respDesc></upomp>";
			Intent data = new Intent();
			data.putExtra("xml", xml.getBytes());
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
