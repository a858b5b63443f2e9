/*
 * What the game calls for platform services: sign-in and repeated sign-in, a BBS URL, three charge
 * overloads that take more or fewer item details and an optional game name, and lifecycle hooks.
 * LoongActivity calls applicationInit and then onCreate at start, forwards its later lifecycle
 * callbacks and activity results, and calls onDestroy and then applicationDestroy at the end.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface XinMeiGameProxy {

	void login(Activity context, XMLoginCallBack loginCallBack);

	void relogin(Activity context, XMLoginCallBack loginCallBack);

	String getBBSURL(Context context);

	void charge(Context context, String chargeID, String chargeName, String chargeDesc, String itemName, float unitPrice,
			String callBackInfo, PayCallBack payCallBack);

	void charge(Context context, String chargeID, String chargeName, String chargeDesc, String itemName, float unitPrice,
			String callBackInfo, PayCallBack payCallBack, String gameName);

	void charge(Context context, String itemName, float unitPrice, String callBackInfo, PayCallBack payCallBack);

	void applicationInit(Activity context);

	void applicationDestroy(Activity context);

	void onCreate(Activity context);

	void onStop(Activity context);

	void onResume(Activity context);

	void onPause(Activity context);

	void onRestart(Activity context);

	void onDestroy(Activity context);

	void onActivityResult(Activity context, int requestCode, int resultCode, Intent data);
}
