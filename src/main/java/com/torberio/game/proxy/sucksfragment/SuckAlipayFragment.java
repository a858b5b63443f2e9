/*
 * Alipay payment fragment that can be built without arguments, because its constructor passes the
 * parameters held in XMChargeParamsStatic to the parent and logs them under tag XM.
 */
package com.torberio.game.proxy.sucksfragment;

import android.util.Log;

import com.torberio.game.proxy.pay.AlipayFragment;
import com.torberio.game.proxy.pay.XMChargeParamsStatic;

public class SuckAlipayFragment extends AlipayFragment {
	
	/** 直接使用XMChargeParams中的属性*/
	public SuckAlipayFragment() {
		super(XMChargeParamsStatic.getChargeParams());
		Log.d("XM", "chargeparam : " + XMChargeParamsStatic.getChargeParams());
	}

	
}
