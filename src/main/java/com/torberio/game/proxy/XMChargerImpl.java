/*
 * Implements XMCharger by forwarding each charge unchanged to a single SelfXMChargerImpl that this
 * instance creates.
 */
package com.torberio.game.proxy;

import android.content.Context;

import com.torberio.game.proxy.pay.SelfXMChargerImpl;

public class XMChargerImpl implements XMCharger {

	private XMCharger selfCharger=new SelfXMChargerImpl();
	
	@Override
	public void charge(final Context context, final XMChargeParams params) {
		selfCharger.charge(context, params);
	}

}
