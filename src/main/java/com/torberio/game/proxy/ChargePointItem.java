/*
 * Holds a charge point's name, ID and remaining JSON fields; only the name can be read, through
 * getChargeName.
 */
package com.torberio.game.proxy;

import org.json.JSONObject;

public class ChargePointItem {

	private String chargeName;

	private String chargePointID;

	private JSONObject rest;

	public ChargePointItem(String chargeName, String chargePointID, JSONObject rest) {
		this.chargeName = chargeName;
		this.chargePointID = chargePointID;
		this.rest = rest;
	}

	public String getChargeName() {
		return chargeName;
	}
}
