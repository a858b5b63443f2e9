/*
 * Checks a login against a separate endpoint with the same three fields as XMLoginChecker. It
 * returns the response body as a string without parsing it, so getResult is a pass-through of
 * parseResponse.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.torberio.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class XMLoginCheckerV1 extends BaseHttpClient<XMUser, String, String>{
	
	private static final String URL="https://gameproxy.example/game_proxy/checkLogin";
	
	private XMUser user;
	
	private Activity context;

	public XMLoginCheckerV1(Activity context) {
		super(context);
		this.context=context;
	}

	@Override
	Map<String, String> collectParameters(XMUser r) {
		// Stored as in the newer checker, but getResult never reads it.
		this.user=r;
		Map<String, String> resultMap=new HashMap<String, String>();
		resultMap.put("channelId",r.getChannelID());
		resultMap.put("token", r.getToken());
		resultMap.put("userId", r.getUserID());
		return resultMap;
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

	@Override
	String getResult(String json) {
		return json;
	}

	@Override
	String parseResponse(byte[] content) {
		String str=null;
		try {
			// "utf8" is an alias Java accepts for UTF-8. If decoding fails, the method returns
			// null after logging.
			str=new String(content,"utf8");
		} catch (UnsupportedEncodingException e) {
			Log.e("XM", "",e);
		}
		return str;
	}

}
