/*
 * Pairs a charge with a quantity. The total is the unit price times num, so 600 fen times 3 gives
 * 1800 fen.
 */
package com.torberio.game.proxy;

import java.math.BigDecimal;

public class XMOrderCreateParmas {
	
	private XMChargeParams chargeParams;
	
	private int num;

	public XMChargeParams getChargeParams() {
		return chargeParams;
	}

	public int getNum() {
		return num;
	}
	
	public XMMoney getTotal(){
		return this.chargeParams.getUnitPriceMoney().multiply(new BigDecimal(num));
	}

	public XMOrderCreateParmas(XMChargeParams chargeParams,int num) {
		this.num=num;
		this.chargeParams = chargeParams;
	}
}
