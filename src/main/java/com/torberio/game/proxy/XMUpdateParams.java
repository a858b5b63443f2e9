/*
 * Carries the four values an update check sends: package name, channel, version name and version
 * code. The version code is kept as a string, like every form field.
 */
package com.torberio.game.proxy;

public class XMUpdateParams {

	private String pkg;

	private String channel;

	private String versionName;

	private String versionCode;

	public XMUpdateParams(String pkg, String channel, String versionName, String versionCode) {
		this.pkg = pkg;
		this.channel = channel;
		this.versionName = versionName;
		this.versionCode = versionCode;
	}

	public String getPkg() {
		return pkg;
	}

	public String getChannel() {
		return channel;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getVersionCode() {
		return versionCode;
	}
}
