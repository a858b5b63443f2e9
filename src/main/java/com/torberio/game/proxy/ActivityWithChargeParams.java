/*
 * Base class for payment screens. onCreate unpacks the extras that PayXMCharger packed, rebuilds
 * an XMChargeParams together with its currency, and hands it to the subclass through
 * onCreateWithChargeParams.
 */
package com.torberio.game.proxy;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.math.BigDecimal;

public abstract class ActivityWithChargeParams extends FragmentActivity {

    /**
     * The extras carry only strings and a float, so the callback reaches the activity through this
     * static; PayXMCharger sets it just before startActivity.
     */
    public static PayCallBack payCallBack;

    /**
     * Declared final so every subclass gets the same parsing; subclasses build their UI in
     * onCreateWithChargeParams.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        String itemName = bundle.getString("itemName");
        float unitPrice = bundle.getFloat("unitPrice");
        // The yuan price is turned into whole fen by rounding, e.g. 6.5 yuan becomes 650 fen.
        int price = Math.round(unitPrice*100);
        String callBackInfo = bundle.getString("callBackInfo");
        // chargeID arrives as a string and must parse as an int; a non-numeric value throws
        // NumberFormatException here.
        Integer chargeID= Integer.parseInt(bundle.getString("chargeID"));
        String chargeName = bundle.getString("chargeName");
        String chargeDesc = bundle.getString("chargeDesc");
        String channel = bundle.getString("channel");
        String packageName = bundle.getString("packageName");

        String currencyName = bundle.getString("currency_name");
        String currencyUnitName = bundle.getString("currency_unitname");
        String currencyUnitValue = bundle.getString("currency_unitprice");
        // currency_unitprice holds a yuan amount as text, e.g. "1", which BigDecimal parses
        // exactly.
        XMCurrency rmbCurrency = new XMCurrency(currencyName, currencyUnitName, XMMoney.createFromRMBYuan(new BigDecimal(currencyUnitValue)));
        XMChargeParams params = new XMChargeParams(callBackInfo,
                XMMoney.createFromRMBFen(new BigDecimal(price)),chargeID,
                chargeName, chargeDesc, itemName, channel, packageName, payCallBack, rmbCurrency);
        System.out.println("price:"+params.getUnitPriceMoney().valueOfRMBYuan());
        onCreateWithChargeParams(savedInstanceState, params);
        System.out.println("oncreate : "+params.getPayCallBack());
    }

    protected abstract void onCreateWithChargeParams(Bundle savedInstanceState, XMChargeParams params);

}
