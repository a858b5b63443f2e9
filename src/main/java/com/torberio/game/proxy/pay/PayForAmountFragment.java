/*
 * Builds the purchase panel where the player picks a quantity, sees the running total and taps
 * pay. The item name and unit price come from the charge params given to the constructor. A text
 * watcher on the quantity field keeps buyNum and the total label in step as the user types. The
 * pay button hands the same count and total to onPay, which each subclass implements for its own
 * payment channel.
 */
package com.torberio.game.proxy.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torberio.game.proxy.XMChargeParams;
import com.torberio.game.proxy.XMMoney;
import com.torberio.games.xiaojiang.R;

import java.math.BigDecimal;

@SuppressLint("ValidFragment")
public abstract class PayForAmountFragment extends BasePayFragment {
	/**
	 * Quantity shared between the text watcher and the pay button; it is 0 while the field is
	 * empty.
	 */
	private int buyNum = 0;
	/**
	 * Starting quantity put in the field, and the fallback when the text cannot be parsed as an
	 * int.
	 */
	private static final int DEFAULT_NUMS = 300;

	public PayForAmountFragment(XMChargeParams params) {
		super(params);
	}

	/**
	 * Final, so every subclass shares the same layout and the view ids looked up below.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xm_fragment_zhifubao, container, false);
	}

	/**
	 * Views are found through the activity, so the layout inflated in onCreateView must already be
	 * attached.
	 */
	@Override
	final void doOnActivityCreated(Bundle savedInstanceState, final XMChargeParams params) {
		TextView textViewItemName = (TextView) getActivity().findViewById(R.id.textView_itemName);
		textViewItemName.setText(params.getItemName());
		TextView textViewUnitPrice = (TextView) getActivity().findViewById(R.id.textView_unitPrice);
		textViewUnitPrice.setText(getString(R.string.xm_pay_unit_price, params.getUnitPriceMoney().valueOfRMBYuan()));
		final TextView totalTextView = (TextView) getActivity().findViewById(R.id.xm_pay_textview_total);
		final EditText itemNumEditText = (EditText) getActivity().findViewById(R.id.xm_edittext_pay_num);
		// The listener is attached before the default text is set, so that setText call runs it
		// and fills in the first total.
		itemNumEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Reads the field again rather than using s; both hold the same text here.
				String editNum = itemNumEditText.getText().toString();
				if ("".equals(editNum)) {
					buyNum = 0;
				} else {
					// Text that is not an int, such as "abc" or a value above Integer.MAX_VALUE
					// like "99999999999", throws NumberFormatException and resets the count to
					// 300.
					try {
						buyNum = Integer.valueOf(itemNumEditText.getText().toString());
					} catch (Exception e) {
						buyNum = DEFAULT_NUMS;
					}
				}
				// Total is unit price times count; a unit price of 0.10 yuan with the default 300
				// shows " 30 " or similar, padded with one space on each side.
				totalTextView.setText(
						" " + params.getUnitPriceMoney().multiply(new BigDecimal(buyNum)).valueOfRMBYuan() + " ");

			}
		});
		// Fires afterTextChanged, so buyNum becomes 300 and the total is shown before any user
		// input.
		itemNumEditText.setText(Integer.toString(DEFAULT_NUMS));
		Button payButton = (Button) getActivity().findViewById(R.id.xm_zhifubao_button_pay);
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Recomputes the total from buyNum at click time rather than reading the label, so
				// onPay gets the same number the watcher last computed.
				onPay(params, buyNum, params.getUnitPriceMoney().multiply(new BigDecimal(buyNum)));
			}
		});
	}

	/**
	 * Called with the count and its total price; subclasses start the actual payment here.
	 */
	abstract void onPay(XMChargeParams params, int num, XMMoney total) ;
}
