package com.torberio.game.proxy;

import org.json.JSONObject;

public class XMUpdateResult {

	private JSONObject json;

	/**
	 * Reads the server's answer to an update check; a key the server leaves out reads as no
	 * update, not forced, and no file (null).
	 */
	public XMUpdateResult(JSONObject json) {
		this.json = json;
	}

	public boolean isHasUpdate() {
		return json.optBoolean("hasUpdate");
	}

	public boolean isForce() {
		return json.optBoolean("force");
	}

	public String getUpdateDesciption() {
		return get("updateDescription");
	}

	public String getUpdateUrl() {
		return get("updateUrl");
	}

	public String getBspatchUrl() {
		return get("bspatchUrl");
	}

	public String getOldApkMD5() {
		return get("oldApkMD5");
	}

	public String getBspatchMD5() {
		return get("bspatchMD5");
	}

	public String getNewApkMD5() {
		return get("newApkMD5");
	}

	private String get(String key) {
		return json.isNull(key) ? null : json.optString(key);
	}
}
