package com.torberio.game.proxy;

import android.content.Context;
import android.util.Log;

import com.torberio.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a server-side order. The request sends the callback info, the total price in whole fen,
 * the channel id, the package name under the "game" key, and any extra entries. The response's
 * xinMeiOrderId and signedOrder go into an XMOrder, which keeps the whole JSON for further
 * lookups. The URL can be replaced through its setter. createOwnOrderAndDo adapts the generic
 * DoAfter callback to AfterOrderCreation.
 */
public class XMOrderCreator extends BaseJSONClient<XMOrderCreateParmas, XMOrderCreator.XMOrder>{
	
    private static final String URL_ENCODING = "utf8";
    
	@Override
	Map<String, String> collectParameters(XMOrderCreateParmas r) {
		XMChargeParams xmparams=r.getChargeParams();
		XMMoney total=r.getTotal();
		Map<String, String> paramsMap=new HashMap<String, String>();
		paramsMap.put("callBackInfo",xmparams.getCallbackInfo());
		// intValue drops any fraction, so 1999.5 fen is sent as "1999".
		paramsMap.put("price",""+total.valueOfRMBFen().intValue());
		paramsMap.put("channel",xmparams.getChannelId());
		paramsMap.put("game",xmparams.getPackageName());
		// Extras are added last, so an extra with the same key, such as "price", replaces the
		// computed value.
		for(Map.Entry<String, String> entry:extraMap.entrySet()){
			paramsMap.put(entry.getKey(), entry.getValue());
		}
		return paramsMap;
	}

	@Override
	XMOrder getResult(JSONObject json) {
		String ownOrderId=null;
		String signedOrderString=null;
		try {
			// A missing signedOrder still yields an order with a null signed string, because the
			// id is already set. A missing xinMeiOrderId makes the result null.
			ownOrderId=json.getString("xinMeiOrderId");
			signedOrderString=json.getString("signedOrder");
		} catch (JSONException e) {
			Log.e("XM", "own order id not found",e);
		}
		return ownOrderId!=null?new XMOrder(ownOrderId,signedOrderString,json):null;
	}

	@Override
	String getLoadingMessage() {
		return this.context.getString(R.string.xm_create_xm_order_loading);
	}

	@Override
	String getFailedMessage() {
		return this.context.getString(R.string.xm_create_xm_order_failed);
	}
	
	private String createOrderUrl="http://gameproxy.example/game_proxy/createOrder";
	
	public String getCreateOrderUrl() {
		return createOrderUrl;
	}

	public void setCreateOrderUrl(String createOrderUrl) {
		this.createOrderUrl = createOrderUrl;
	}

	@Override
	String getUrl() {
		return this.createOrderUrl;
	}

	private Context context;
	
	/**
	 * Filled only by the constructors and sent with every request from this creator.
	 */
	private Map<String, String> extraMap=new HashMap<String, String>();

	public XMOrderCreator(Context context) {
		super(context);
		this.context=context;
	}
	
	public XMOrderCreator(Context context,Map<String, String> extra) {
		this(context);
		// Entries are copied, so later changes to the caller's map do not reach this creator.
		for(Map.Entry<String, String> entry:extra.entrySet()){
			extraMap.put(entry.getKey(), entry.getValue());
		}
	}
	
	public XMOrderCreator(Context context,String payType) {
		this(context);
		extraMap.put("payType", payType);
	}

	public static class XMOrder {

		private String xmOrderId;
		
		private String signedOrder;
		
		private JSONObject json;

		public String getXMOrderId() {
			return xmOrderId;
		}

		public String getSignedOrder() {
			return signedOrder;
		}

		public XMOrder(String id,String signedOrder, JSONObject json) {
			this.xmOrderId = id;
			this.signedOrder=signedOrder;
			this.json = json;
		}

		/**
		 * Reads any other field of the order response, and returns null and logs when the key is
		 * absent.
		 */
		public String getExtraString(String key) {
			String result = null;
			try {
				result = json.getString(key);
			} catch (JSONException e) {
				Log.e("XM", "no key found in xmorder json:" + key, e);
			}
			return result;
		}
	}
	
	public static interface AfterOrderCreation{
		
		void afterOrderCreationSuccess(XMOrder order);
		
		void afterOrderCreationFailed(String msg,Exception e);
	}

	/**
	 * The price that is sent comes from XMOrderCreateParmas.getTotal, which multiplies xmparams'
	 * unit price by num.
	 */
	public void createOwnOrderAndDo(XMChargeParams xmparams,int num,
			final XMMoney total,final AfterOrderCreation after) {

		this.fetchDataAndDo(new XMOrderCreateParmas(xmparams, num), new DoAfter<XMOrder>() {

			@Override
			public void afterSuccess(XMOrder t) {
				after.afterOrderCreationSuccess(t);
			}

			@Override
			public void afterFailed(String msg,Exception e) {
				after.afterOrderCreationFailed(msg, e);
			}
			
		});
	}
	
	

}
