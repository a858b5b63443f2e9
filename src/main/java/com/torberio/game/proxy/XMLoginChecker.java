/*
 * Checks a login with the server by sending the user's channel id, token and user id. It builds
 * the result from the userId the server returns, together with the channel, token and username of
 * the user that was sent. It returns null when the response has no userId.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.torberio.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XMLoginChecker extends BaseJSONClient<XMUser, XMUser>{
	
	private static final String URL="https://gameproxy.example/game_proxy/checkLoginV2";
	
	private XMUser user;
	
	private Activity context;

	public XMLoginChecker(Activity context) {
		super(context);
		this.context=context;
	}

	@Override
	Map<String, String> collectParameters(XMUser r) {
		// The request's user is stored here so getResult can copy its fields. collectParameters
		// must therefore run before getResult on the same instance.
		this.user=r;
		Map<String, String> resultMap=new HashMap<String, String>();
		resultMap.put("channelId",r.getChannelID());
		resultMap.put("token", r.getToken());
		resultMap.put("userId", r.getUserID());
		return resultMap;
	}

	@Override
	XMUser getResult(JSONObject json) {
		String uid=null;
		try {
			uid=json.getString("userId");
		} catch (JSONException e) {
			Log.e("XM", "login check failed ",e);
		}
		// The server's userId replaces the one that was sent, and every other field comes from the
		// stored request.
		return uid!=null?new XMUser(uid, user.getChannelID(), user.getToken(),user.getUsername()):null;
	}

	@Override
	String getUrl() {
		return URL;
	}

	@Override
	String getLoadingMessage() {
		return this.context.getString(R.string.xm_check_login_loading);
	}

	@Override
	String getFailedMessage() {
		return this.context.getString(R.string.xm_check_login_failed);
	}

}
