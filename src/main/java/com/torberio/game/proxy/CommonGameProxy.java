/*
 * Facade a game calls for login, payment and lifecycle events. Login and relogin go to the
 * XMLoginer with the channel from XMUtils.getChannel. Each charge overload builds an RMB
 * XMChargeParams and hands it to the XMCharger. Lifecycle calls are forwarded to an
 * XMActivityStub, and resume and pause are also reported to MobclickAgent. The protected setters
 * let subclasses supply the loginer and charger after construction, which must happen before login
 * or charge is called.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.torberio.R;

import java.math.BigDecimal;

public class CommonGameProxy implements XinMeiGameProxy {

    private XMLoginer loginer;
    private XMCharger charger;
    private XMActivityStub stub;
    protected void setXMLoginer(XMLoginer loginer) {
        this.loginer = loginer;
    }

    protected void setXMCharger(XMCharger charger) {
        this.charger = charger;
    }
    CommonGameProxy(XMLoginer loginer, XMCharger charger) {
        // The two-argument form uses a stub that ignores every lifecycle event.
        this(loginer,charger,new EmptyXMActivityStub());

    }
    CommonGameProxy(XMLoginer loginer,XMCharger charger, XMActivityStub stub) {
        this.loginer = loginer;
        this.charger = charger;
        this.stub = stub;
    }

    @Override
    public void login(Activity context, XMLoginCallBack loginCallBack) {
    	 Log.e("XM", "Login called");
    	loginer.login(context, loginCallBack,XMUtils.getChannel(context));
    }

    @Override
    public String getBBSURL(Context context) {
        // The forum URL is looked up by XMUtils.getManifestMeta under the key "BBSURL".
        return XMUtils.getManifestMeta(context,"BBSURL");
    }


    @Override
    public void relogin(Activity context, XMLoginCallBack loginCallBack) {
    	Log.e("XM", "reLogin called");
    	loginer.relogin(context,loginCallBack,XMUtils.getChannel(context));
    }

    @Override
    public void charge(Context context, String chargeID, String chargeName, String chargeDesc,  String itemName, float unitPrice,
            String callBackInfo,  PayCallBack payCallBack) {
        // With no game name given, the package name fills that slot.
        charge(context, chargeID, chargeName, chargeDesc, itemName, unitPrice, callBackInfo,  payCallBack,XMUtils.getPackageName(context));
    }
    @Override
	public void charge(Context context, String chargeID, String chargeName, String chargeDesc, String itemName, float unitPrice,
			String callBackInfo, PayCallBack payCallBack, String gameName) {
        // The pay screen's currency is RMB with a unit value of one yuan, so displayed prices
        // equal yuan prices.
        XMCurrency  rmbCurrency =  new XMCurrency(context.getString(R.string.xm_string_currency_rmb_name), context.getString(R.string.xm_string_currency_rmb_unitname), XMMoney.createFromRMBYuan(new BigDecimal(1)));

        // The float price goes through Float.toString before BigDecimal so it keeps its short
        // decimal form, e.g. 0.1f gives 0.1 rather than 0.100000001490116…; chargeID must parse as
        // an int.
        XMChargeParams params  = new XMChargeParams(callBackInfo, XMMoney.createFromRMBYuan(new BigDecimal(Float.toString(unitPrice))), Integer.parseInt(chargeID), chargeName, chargeDesc, itemName, XMUtils.getChannel(context), gameName, payCallBack,rmbCurrency);
        
        charger.charge(context,params );
	}

	@Override
    public void onCreate(Activity context) {
    	stub.onCreate(context);
    }

    @Override
    public void onStop(Activity context) {
        stub.onStop(context);
    }

    @Override
    public void onResume(Activity context) {
        stub.onResume(context);
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Activity context) {
        stub.onPause(context);
        MobclickAgent.onPause(context);
    }

    @Override
    public void onRestart(Activity context) {
        stub.onRestart(context);
    }

    @Override
    public void onDestroy(Activity context) {
        stub.onDestroy(context);
    }

    @Override
    public void applicationInit(Activity context) {
        stub.applicationInit(context);
    }

    @Override
    public void applicationDestroy(Activity context) {
        stub.applicationDestroy(context);
    }

    @Override
    public void onActivityResult(Activity context, int requestCode,
            int resultCode, Intent data) {
        stub.onActivityResult(context,requestCode,resultCode,data);

    }
    
    @Override
    public void charge(Context context, String itemName, float unitPrice,
            String callBackInfo, PayCallBack payCallBack) {
    	// This short form uses the fixed charge id "1015" and the xm_item_name string for both the
    	// charge name and the description.
    	charge(context,"1015",context.getString(R.string.xm_item_name),context.getString(R.string.xm_item_name),itemName,unitPrice,callBackInfo,payCallBack,XMUtils.getPackageName(context));
    }
}
