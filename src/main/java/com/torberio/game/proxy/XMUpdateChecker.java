/*
 * Asks the update server whether a newer build exists. collectParameters sends the package,
 * channel, version name and version code as form fields, and the JSON reply becomes an
 * XMUpdateResult. The dialog text and the failure text come from string resources.
 */
package com.torberio.game.proxy;

import android.content.Context;

import com.torberio.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class XMUpdateChecker extends BaseJSONClient<XMUpdateParams, XMUpdateResult> {

	private static final String URL = "http://gameproxy.example/game_proxy/checkUpdate";

	/**
	 * A separate copy of the context, because the base class keeps its own field private; it is
	 * used to load the resource strings.
	 */
	private Context context;

	public XMUpdateChecker(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	Map<String, String> collectParameters(XMUpdateParams r) {
		Map<String, String> resultMap = new HashMap<String, String>();
		resultMap.put("pkg", r.getPkg());
		resultMap.put("channel", r.getChannel());
		resultMap.put("versionName", r.getVersionName());
		resultMap.put("versionCode", r.getVersionCode());
		return resultMap;
	}

	@Override
	XMUpdateResult getResult(JSONObject json) {
		return new XMUpdateResult(json);
	}

	@Override
	String getUrl() {
		return URL;
	}

	@Override
	String getLoadingMessage() {
		return context.getString(R.string.xm_check_update_loading);
	}

	@Override
	String getFailedMessage() {
		return context.getString(R.string.xm_check_update_failed);
	}
}
