/*
 * Hosts the payment screen. It registers the charge params in XMChargeParamsStatic, picks a layout
 * by screen size, and installs PayMethodFragment in the method list container. The back button
 * closes the activity. Activity results are not handled here but passed to a single replaceable
 * handler, which UnionPayFragment sets when it starts a payment.
 */
package com.torberio.game.proxy.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.torberio.game.proxy.ActivityWithChargeParams;
import com.torberio.game.proxy.XMChargeParams;
import com.torberio.games.xiaojiang.R;

public class XinMeiPayActivity extends ActivityWithChargeParams {
	/**
	 * Single handler slot; a later setOnActivityResult call replaces the previous one.
	 */
	private OnActivityResult onActivityResult = null;
	private Button bt_back_to_game;
	@Override
	public void onCreateWithChargeParams(Bundle savedInstanceState, XMChargeParams params) {
		// Must run before PayMethodFragment is created below, since that fragment reads the params
		// from this static registration.
		XMChargeParamsStatic.regist(params);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Both limits must hold. A 720 by 1280 display gets the HD layout, while 1280 by 720 fails
        // the height check and gets the regular one.
        if (width >=700 && height >= 1100) {
        	setContentView(R.layout.xm_activity_pay_hd);
        
        }else{
        	setContentView(R.layout.xm_activity_pay);
        }
        
        // The button id must exist in both layouts, or findViewById returns null here.
        bt_back_to_game = (Button) findViewById(R.id.bt_back_to_game);
        bt_back_to_game.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
        // The method list fragment then fills the pay container with its default selection.
        FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.replace(R.id.xm_pay_method_list_fragment_id, new PayMethodFragment());
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
        setTitle(getString(R.string.xm_pay_title, params.getItemName()));
        System.out.println("onCreateWithChargeParams : " + params.getPayCallBack());
	}

	/**
	 * Pass null to stop forwarding results.
	 */
	public void setOnActivityResult(OnActivityResult onActivityResult) {
		this.onActivityResult = onActivityResult;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// With no handler set, results are dropped, and super.onActivityResult is not called.
		if (onActivityResult != null) {
			onActivityResult.onActivityResult(requestCode, resultCode, intent,this);
		}
	}

	/**
	 * The hosting activity is passed in so the handler can act on it directly.
	 */
	public static interface OnActivityResult {
		public void onActivityResult(int requestCode, int resultCode, Intent intent,Activity activity);
	}
}
