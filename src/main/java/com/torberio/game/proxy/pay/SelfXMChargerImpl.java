/*
 * Supplies XinMeiPayActivity as the activity the payment flow opens.
 */
package com.torberio.game.proxy.pay;

import com.torberio.game.proxy.PayXMCharger;

public class SelfXMChargerImpl extends PayXMCharger {
	@Override
	public Class<?> getPayActivityClass() {
		return XinMeiPayActivity.class;
	}
}
