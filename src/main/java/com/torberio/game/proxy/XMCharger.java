package com.torberio.game.proxy;

import android.content.Context;

public interface XMCharger {
	
	/**
	 * 
	 * @param context 支付依托的context
	 * @param params 一些支付参数 比如说价格等
	 */
	 void charge(final Context context,final XMChargeParams params) ;

}
