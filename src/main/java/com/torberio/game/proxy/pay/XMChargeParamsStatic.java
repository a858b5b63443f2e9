package com.torberio.game.proxy.pay;

import com.torberio.game.proxy.XMChargeParams;

/**
 * Holds the charge params of the pay screen for the fragments that are built without them.
 */
public class XMChargeParamsStatic {

	private static XMChargeParams chargeParams;

	public static void regist(XMChargeParams params) {
		chargeParams = params;
	}

	public static XMChargeParams getChargeParams() {
		return chargeParams;
	}
}
