/*
 * Shows a standard purchase screen from the charge parameters: item name, unit price and currency,
 * a quantity field and a live total. The pay button passes the quantity and total to the
 * subclass's onPay. The return button reports "user cancel" through the pay callback and closes
 * the screen.
 */
package com.torberio.game.proxy;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torberio.R;

import java.math.BigDecimal;

public abstract class BasePayActivity extends ActivityWithChargeParams {
    /**
     * Sets the starting quantity shown in the field and used for the first total. It is a mutable
     * static, so a change affects screens created afterwards.
     */
    public static int DEFAULT_NUMS = 300;
    /**
     * Quantity used by the pay button; the watcher below keeps it in step with the text field.
     */
    private int buyNum = DEFAULT_NUMS;

    @Override
    public final void onCreateWithChargeParams(Bundle savedInstanceState, final XMChargeParams params) {
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xm_layout_base_pay_v2);


        TextView textViewItemName = (TextView) findViewById(R.id.textView_itemName);
        textViewItemName.setText(getString(R.string.xm_string_pay_item_name,params.getItemName()));

        TextView textViewUnitPrice = (TextView) findViewById(R.id.textView_unitPrice);
        XMCurrency currency = params.getChargeFromCurrency();

        textViewUnitPrice.setText(getUnitPriceText(params));


        final EditText editText_num = (EditText) findViewById(R.id.editText_num);
        editText_num.setText(Integer.toString(DEFAULT_NUMS));

        TextView youShouldpayTextView = (TextView) findViewById(R.id.xm_id_you_should_poy);
        youShouldpayTextView.setText(getString(R.string.xm_string_pay_total_title)+currency.getCurrencyName());

        final TextView textView_rmb = (TextView) findViewById(R.id.textView_rmb);
        TextView payCurrencyUnitTextView = (TextView) findViewById(R.id.xm_id_pay_unit_name);
        payCurrencyUnitTextView.setText(currency.getUnitname());
        System.out.println(currency.getCurrencyName());
        // The first total is in the display currency: the unit price in that currency times
        // DEFAULT_NUMS, e.g. 0.1 × 300 = 30.0.
        textView_rmb.setText(params.getUnitPriceInChargeFromCurrency().multiply(new BigDecimal(DEFAULT_NUMS)).toString());
        Button btn_pay = (Button)findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The charged total is built from the XMMoney unit price, not the displayed
                // currency amount, so onPay gets the money amount for buyNum items.
                onPay(params, buyNum, params.getUnitPriceMoney().multiply(new BigDecimal(buyNum)));
            }
        });

        editText_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editNum = editText_num.getText().toString();
                // An empty field means zero items. Text that does not parse, such as a number too
                // large for an int, resets the quantity to DEFAULT_NUMS while the field keeps the
                // typed text.
                if ("".equals(editNum)) {
                     buyNum = 0;
                } else {
                    try {
                        buyNum =    Integer.valueOf(editText_num.getText().toString());
                    } catch (Exception e) {

                        buyNum = DEFAULT_NUMS;
                    }
                }
                    // The displayed total is recomputed on every edit, including when the quantity
                    // drops to 0.
                    textView_rmb.setText(params.getUnitPriceInChargeFromCurrency().multiply(new BigDecimal(buyNum))
                            .toString());

            }
        });

        Button returnButton = (Button) findViewById(R.id.btn_return);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("XM", "params:" + params.getUnitPriceMoney().valueOfRMBFen());
                Log.d("XM", "callback:" + params.getPayCallBack());
                Log.d("XM", "callback static:" + payCallBack );
                // Cancellation goes to the callback stored in the params before the screen closes.
                params.getPayCallBack().onFail("user cancel");
                finish();
            }
        });

        doOnCreate(savedInstanceState);
    }

    /**
     * Joins currency name, unit price in that currency and unit name into one formatted string,
     * e.g. name + "0.1" + unit name.
     */
    public String getUnitPriceText(XMChargeParams params) {
        XMCurrency currency = params.getChargeFromCurrency();
        return getString(R.string.xm_string_pay_item_price_in_rmb,currency.getCurrencyName() + params.getUnitPriceInChargeFromCurrency() + currency.getUnitname());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        System.out.println("onConfigurationChanged");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Subclass hook run after the layout and all listeners are set up.
     */
    abstract  void doOnCreate(Bundle savedInstanceState);

    /**
     * Called from the pay button with the quantity and total; num can be 0 when the field is
     * empty.
     */
    abstract void onPay(XMChargeParams params, int num, XMMoney totalMoney);

}
