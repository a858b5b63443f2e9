/*
 * Fetches the list of charge points for a game from a fixed URL. The request carries the game, the
 * channel from XMUtils, the package and the category. The response body is decoded as UTF-8 into a
 * JSONArray whose elements are strings of JSON object text. Each element becomes a ChargePointItem
 * holding its chargeName and chargePointID plus an object of the remaining fields.
 */
package com.torberio.game.proxy;

import android.content.Context;
import android.util.Log;

import com.torberio.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XMChargePointClient extends
		BaseHttpClient<ChargePointReceiveParams, List<ChargePointItem>, JSONArray> {

	private Context context;
	private static final String url = "http://gameproxy.example/game_proxy/getChargePoint";

	public XMChargePointClient(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	Map<String, String> collectParameters(ChargePointReceiveParams r) {
		Map<String, String> resultMap = new HashMap<String, String>();
		resultMap.put("game", r.getGame());
		// The channel comes from XMUtils.getChannel, not from the receive params, so the channel
		// id held in the charge params is not sent here.
		resultMap.put("channelCode", XMUtils.getChannel(context));
		resultMap.put("packageName", r.getPackageName());
		resultMap.put("categoryCode", r.getCategoryCode());
		return resultMap;
	}

	@Override
	List<ChargePointItem> getResult(JSONArray json) {
		List<ChargePointItem> lists=new ArrayList<ChargePointItem>();
		JSONObject obj;
		try {
			for(int i=0;i<json.length();i++){
				// Each element is cast to String and parsed a second time as an object, so an
				// array element must be JSON text inside a string.
				obj = new JSONObject((String)json.get(i));
				System.out.println(obj);
				String chargeName=obj.getString("chargeName");
				String chargePointID=obj.getString("chargePointID");
				// Removing the two copied keys leaves only the other fields in the object handed
				// to the item.
				obj.remove("chargeName");
				obj.remove("chargePointID");
				System.out.println(obj);
				lists.add(new ChargePointItem(chargeName,chargePointID,obj));
		}
	} catch (JSONException e) {
		e.printStackTrace();
		Log.e("JSONException", "JSONException");
	}
		return lists;
}

@Override
JSONArray parseResponse(byte[] content) {
	// Returns null when the bytes cannot be decoded or are not JSON array text.
	String str = null;
	JSONArray jsonArray = null;
	try {
		str = new String(content, "UTF-8");
		jsonArray= new JSONArray(str);
	} catch (UnsupportedEncodingException e) {
		Log.e("XM", "error when parse response to String");
	} catch (JSONException e) {
		Log.e("XM", "error when parse string to json");
	}
	return jsonArray;
}

@Override
String getLoadingMessage() {
	return this.context
			.getString(R.string.xm_receive_chargePoint_loding);
}

@Override
String getFailedMessage() {
	return this.context
			.getString(R.string.xm_receive_chargePoint_failed);
}

@Override
String getUrl() {
	return url;
}

}
