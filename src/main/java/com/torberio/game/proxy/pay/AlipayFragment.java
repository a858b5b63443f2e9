/*
 * Pays a charge through AliPay. onPay, given a count and a total, first has an order created under
 * the method name alipay, then passes that order's signed string to AliPay.pay. On AliPay's answer
 * the hosting activity is finished, and the game's PayCallBack gets either success with the total
 * in fen or failure with the status and memo.
 */
package com.torberio.game.proxy.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.alipay.AliPay;
import com.torberio.game.proxy.XMChargeParams;
import com.torberio.game.proxy.XMMoney;
import com.torberio.game.proxy.XMOrderCreator;
import com.torberio.games.xiaojiang.R;

@SuppressLint("ValidFragment")
public class AlipayFragment extends PayForAmountFragment {

	public AlipayFragment(XMChargeParams params) {
		super(params);
	}

	@Override
	void onPay(final XMChargeParams params, int num, final XMMoney total) {
		final Activity activity = getActivity();
		XMOrderCreator creator = new XMOrderCreator(activity, "alipay");
		creator.createOwnOrderAndDo(params, num, total, new XMOrderCreator.AfterOrderCreation() {
			@Override
			public void afterOrderCreationSuccess(XMOrderCreator.XMOrder order) {
				AliPay.pay(activity, order.getSignedOrder(), new AliPay.Callback() {
					@Override
					public void onResult(String resultStatus, String memo) {
						activity.finish();
						if (AliPay.STATUS_SUCCESS.equals(resultStatus)) {
							params.getPayCallBack().onSuccess("success:" + total.valueOfRMBFen() + " fen");
						} else {
							params.getPayCallBack().onFail("fail: " + resultStatus + " " + memo);
						}
					}
				});
			}

			@Override
			public void afterOrderCreationFailed(String msg, Exception e) {
				// A failed order creation only shows a toast; the PayCallBack is not called and
				// the activity stays open.
				Toast.makeText(activity, R.string.xm_create_xm_order_failed, Toast.LENGTH_LONG).show();
			}
		});
	}
}
