/*
 * Fills in BaseHttpClient's parse step: the body is decoded as UTF-8 and read as a single JSON
 * object. Either failure is logged and returns null, which the base class treats as a failed
 * request.
 */
package com.torberio.game.proxy;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJSONClient<R, T> extends BaseHttpClient<R, T, JSONObject> {

	public BaseJSONClient(Context context) {
		super(context);
	}

	@Override
	JSONObject parseResponse(byte[] content) {
		try {
			return new JSONObject(new String(content, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Log.e("XM", "error when parse response to String", e);
		} catch (JSONException e) {
			Log.e("XM", "error when parse string to json", e);
		}
		return null;
	}
}
