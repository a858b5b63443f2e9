/*
 * Holds four strings — game, channel code, package name and category code — set once in the
 * constructor and read through getters.
 */
package com.torberio.game.proxy;

public class ChargePointReceiveParams {

	public String getGame() {
		return game;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	private String game;
	// 渠道编号
	private String channelCode;

	private String packageName;
	// 类目编号
	private String categoryCode;

	public ChargePointReceiveParams(String game, String channelCode,
			String packageName, String categoryCode) {
		this.game = game;
		this.channelCode = channelCode;
		this.packageName = packageName;
		this.categoryCode = categoryCode;
	}

}
