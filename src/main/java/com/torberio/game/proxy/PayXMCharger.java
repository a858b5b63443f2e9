/*
 * Starts the subclass's payment activity by flattening the charge parameters into Intent extras
 * under the keys that ActivityWithChargeParams reads back; the callback travels through that
 * class's static field.
 */
package com.torberio.game.proxy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PayXMCharger implements XMCharger {
	@Override
	public void charge(Context context, XMChargeParams params) {
        // This must be set before startActivity so that the new screen's onCreate finds it.
        ActivityWithChargeParams.payCallBack = params.getPayCallBack();
        Intent intent = new Intent(context,getPayActivityClass()); 
        Bundle  bundle =new  Bundle();
        bundle.putString("itemName", params.getItemName());
        // The price travels as a float yuan value, which the receiving screen rounds back to fen.
        bundle.putFloat("unitPrice",params.getUnitPriceMoney().valueOfRMBYuan().floatValue());
        bundle.putString("callBackInfo", params.getCallbackInfo());
        bundle.putString("chargeID", Integer.toString(params.getChargeId()));
        bundle.putString("chargeName", params.getChargeName());
        bundle.putString("chargeDesc", params.getChargeDesc());
        bundle.putString("channel", XMUtils.getChannel(context));
        bundle.putString("packageName", params.getPackageName());
        bundle.putString("currency_name", params.getChargeFromCurrency().getCurrencyName());
        bundle.putString("currency_unitname", params.getChargeFromCurrency().getUnitname());
        bundle.putString("currency_unitprice", params.getChargeFromCurrency().getUnitValue().valueOfRMBYuan().toString());
        intent.putExtras(bundle);
        // NEW_TASK allows the start from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
	}
	
	abstract public Class<?> getPayActivityClass();
}
