/*
 * The face value is chosen with six buttons, each tied to the value at the same index in
 * FACE_VALUES, and is stored in faceValue. The pay button checks the face value, the card number
 * and the password in that order and shows a toast for the first one missing. pay then turns the
 * face value into an item count, creates an order under the method name yeepay, and passes the
 * card details to YiBaoPay.chargeCard while a progress dialog shows. The result finishes the
 * activity and goes to the game's PayCallBack; a failed order creation only shows a toast.
 */
package com.torberio.game.proxy.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.torberio.game.proxy.XMChargeParams;
import com.torberio.game.proxy.XMMoney;
import com.torberio.game.proxy.XMOrderCreator;
import com.torberio.games.xiaojiang.R;
import com.yeepay.YiBaoCardType;
import com.yeepay.YiBaoPay;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Pays with a prepaid phone card: the face value picked, the card number and password typed.
 */
@SuppressLint("ValidFragment")
public class ChongZhiKaFragment extends BasePayFragment {
	private static final int[] FACE_BUTTONS = { R.id.bt_charge_10, R.id.bt_charge_20, R.id.bt_charge_30,
			R.id.bt_charge_50, R.id.bt_charge_100, R.id.bt_charge_200 };
	/**
	 * Yuan amounts matched by index to FACE_BUTTONS, so both arrays must keep the same length and
	 * order.
	 */
	private static final int[] FACE_VALUES = { 10, 20, 30, 50, 100, 200 };

	private String cardName;
	private YiBaoCardType cardType;
	/**
	 * 0 means no face value has been chosen yet; the pay button won't go on until a face button
	 * sets it.
	 */
	private int faceValue = 0;

	public ChongZhiKaFragment(XMChargeParams params, String cardName, YiBaoCardType cardType) {
		super(params);
		this.cardName = cardName;
		this.cardType = cardType;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xm_fragment_chongzhika, container, false);
	}

	@Override
	void doOnActivityCreated(Bundle savedInstanceState, final XMChargeParams params) {
		final Activity activity = getActivity();
		for (int i = 0; i < FACE_BUTTONS.length; i++) {
			final int value = FACE_VALUES[i];
			activity.findViewById(FACE_BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					faceValue = value;
					for (int id : FACE_BUTTONS) {
						// Only the clicked button is marked as selected, and all the other face
						// buttons are cleared.
						activity.findViewById(id).setSelected(id == v.getId());
					}
				}
			});
		}
		final EditText cardNumberEditText = (EditText) activity.findViewById(R.id.xm_edittext_input_chongzhikahao);
		final EditText passwordEditText = (EditText) activity.findViewById(R.id.xm_edittext_input_chongzhikaMIMA);
		activity.findViewById(R.id.xm_button_chongzhikachongzhi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so input made only of spaces counts as empty.
				String cardNumber = cardNumberEditText.getText().toString().trim();
				String password = passwordEditText.getText().toString().trim();
				if (faceValue == 0) {
					Toast.makeText(activity, R.string.xm_string_select_kamianjine, Toast.LENGTH_SHORT).show();
				} else if (cardNumber.length() == 0) {
					Toast.makeText(activity, R.string.xm_string_input_your_chongzhikahao, Toast.LENGTH_SHORT).show();
				} else if (password.length() == 0) {
					Toast.makeText(activity, R.string.xm_string_input_your_chongzhikamima, Toast.LENGTH_SHORT).show();
				} else {
					pay(activity, params, cardNumber, password);
				}
			}
		});
	}

	private void pay(final Activity activity, final XMChargeParams params, final String cardNumber,
			final String password) {
		// Copied so the order, the card charge and the success message all use the face value of
		// this click, even if another face button is pressed while paying.
		final int value = faceValue;
		XMMoney card = XMMoney.createFromRMBYuan(new BigDecimal(value));
		// Item count is the card value in fen divided by the unit price in fen, rounded down. A 50
		// yuan card (5000 fen) at 3 yuan (300 fen) gives 16 items, while the order's total stays
		// the full card value. A unit price above the card value gives 0 items.
		int num = card.valueOfRMBFen().divide(params.getUnitPriceMoney().valueOfRMBFen(), 0, RoundingMode.DOWN)
				.intValue();
		XMOrderCreator creator = new XMOrderCreator(activity, "yeepay");
		creator.createOwnOrderAndDo(params, num, card, new XMOrderCreator.AfterOrderCreation() {
			@Override
			public void afterOrderCreationSuccess(XMOrderCreator.XMOrder order) {
				final ProgressDialog progress = ProgressDialog.show(activity, cardName,
						getString(R.string.xm_string_yibao_paying));
				YiBaoPay.chargeCard(activity, order.getXMOrderId(), value, cardType, cardNumber, password,
						new YiBaoPay.Callback() {
							@Override
							public void onResult(boolean success, String message) {
								progress.dismiss();
								// The activity is finished before the callback runs, whatever the
								// outcome.
								activity.finish();
								if (success) {
									Toast.makeText(activity, R.string.xm_string_yibao_charge_success,
											Toast.LENGTH_LONG).show();
									// Reports the amount in yuan, where AlipayFragment reports
									// fen.
									params.getPayCallBack().onSuccess("success:" + value + " yuan");
								} else {
									params.getPayCallBack().onFail("fail: " + message);
								}
							}
						});
			}

			@Override
			public void afterOrderCreationFailed(String msg, Exception e) {
				Toast.makeText(activity, R.string.xm_create_xm_order_failed, Toast.LENGTH_LONG).show();
			}
		});
	}
}
