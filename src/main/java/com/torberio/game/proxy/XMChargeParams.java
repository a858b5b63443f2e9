/*
 * Holds the inputs of one charge: the callback info, the unit price as XMMoney, identifiers and
 * names, the package, the pay callback and the currency to charge from. The constructor sets every
 * field, and only the charge-from currency can be replaced afterwards. The price stays in fen so
 * it can be re-expressed in units of any charge-from currency.
 */
package com.torberio.game.proxy;

import java.math.BigDecimal;

public class XMChargeParams {
	
	private String callbackInfo;
	
	private XMMoney unitPrice;
	
	private XMCurrency chargeFromCurrency;
	
	private String channelId;
	
	private int chargeId;
	
	private String chargeName;
	
	private String itemName;
	
	private String chargeDesc;
	
	private String packageName;
	
	private PayCallBack payCallback;

	public String getCallbackInfo() {
		return callbackInfo;
	}
	
	public XMMoney getUnitPriceMoney() {
		return unitPrice;
	}
	
	/**
	 * Uses XMMoney.divide(XMMoney), which divides the price's fen amount by the fen value of one
	 * currency unit. For example, a 600 fen price with a 100 fen unit gives 6. Both the price and
	 * the currency must be non-null, and a non-terminating quotient such as 100 by 300 throws
	 * ArithmeticException.
	 */
	public BigDecimal getUnitPriceInChargeFromCurrency(){
		return unitPrice.divide(this.chargeFromCurrency.getUnitValue());
	}

	public String getChargeName() {
		return chargeName;
	}

	public String getItemName() {
		return itemName;
	}

	public String getChargeDesc() {
		return chargeDesc;
	}

	public int getChargeId() {
		return chargeId;
	}

	public String getChannelId() {
		return channelId;
	}

	public PayCallBack getPayCallBack() {
		return payCallback;
	}

	public String getPackageName() {
		return packageName;
	}
	
	public XMCurrency getChargeFromCurrency() {
		return chargeFromCurrency;
	}
	
	/**
	 * Replaces the currency that getUnitPriceInChargeFromCurrency divides by.
	 */
	public void setChargeFromCurrency(XMCurrency currency) {
		this.chargeFromCurrency = currency;
	}

	public XMChargeParams(String callbackInfo, XMMoney unitPrice, int chargeId, String chargeName,
			String chargeDesc, String itemName, String channelId,
			String packageName,PayCallBack paycb,XMCurrency chargeFromCurrency) {
		this.callbackInfo = callbackInfo;
		this.unitPrice = unitPrice;
		this.channelId = channelId;
		this.chargeId = chargeId;
		this.chargeName = chargeName;
		this.chargeDesc = chargeDesc;
		this.payCallback=paycb;
		this.itemName = itemName;
		this.packageName = packageName;
		this.chargeFromCurrency=chargeFromCurrency;
	}
}
