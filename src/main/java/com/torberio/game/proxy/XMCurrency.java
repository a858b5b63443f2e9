/*
 * Read-only description of a currency: its name, the name of its unit, and what one unit is worth
 * as an XMMoney amount.
 */
package com.torberio.game.proxy;

public class XMCurrency {

	private String currencyName;

	private String unitname;

	private XMMoney unitValue;

	public XMCurrency(String currencyName, String unitname, XMMoney unitValue) {
		this.currencyName = currencyName;
		this.unitname = unitname;
		this.unitValue = unitValue;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public String getUnitname() {
		return unitname;
	}

	public XMMoney getUnitValue() {
		return unitValue;
	}
}
