/*
 * A signed-in player as the proxy reports it: user ID, channel ID, token and user name, set at
 * construction and read through getters.
 */
package com.torberio.game.proxy;

public class XMUser {

	private String userID;

	private String channelID;

	private String token;

	private String username;

	public XMUser(String userID, String channelID, String token, String username) {
		this.userID = userID;
		this.channelID = channelID;
		this.token = token;
		this.username = username;
	}

	public String getUserID() {
		return userID;
	}

	public String getChannelID() {
		return channelID;
	}

	public String getToken() {
		return token;
	}

	public String getUsername() {
		return username;
	}
}
