/*
 * Pays for the chosen quantity through the UnionPay plugin. onPay collects gameMark, payType and
 * ext into extra order parameters, asks XMOrderCreator for a signed order, and launches the plugin
 * with that order as UTF-8 XML. It also sets a result handler on the host XinMeiPayActivity. The
 * handler reads the plugin's returned XML and reports success or failure through the charge
 * params' pay callback. Every path through the handler finishes the activity before it invokes the
 * callback.
 */
package com.torberio.game.proxy.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.unionpay.upomp.lthj.util.PluginHelper;
import com.torberio.game.proxy.XMChargeParams;
import com.torberio.game.proxy.XMMoney;
import com.torberio.game.proxy.XMOrderCreator;
import com.torberio.game.proxy.XMUtils;
import com.torberio.games.xiaojiang.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

@SuppressLint("ValidFragment")
public class UnionPayFragment extends PayForAmountFragment {
	/**
	 * Sent to the plugin under the "action_cmd" key to start a payment.
	 */
	public static final String CMD_PAY_PLUGIN = "cmd_pay_plugin";

	public UnionPayFragment(XMChargeParams params) {
		super(params);
	}

	@Override
	void onPay(final XMChargeParams params, int num, final XMMoney total) {
		// payType is always "unionpay"; ext stays empty if the manifest has no "ext" entry.
		String gameMark, payType = "unionpay", ext = "";
		Map<String, String> extParams = new HashMap<String, String>();
		try {
			// Any failure to read the manifest value falls back to "xj".
			gameMark = XMUtils.getManifestMeta(getActivity(), "gameMark");
		} catch (Exception e) {
			e.printStackTrace();
			gameMark = "xj";
		}
		extParams.put("gameMark", gameMark);
		extParams.put("payType", payType);
		try {
			ext = XMUtils.getManifestMeta(getActivity(), "ext");
		} catch (Exception e1) {
			Log.e("Create order param ext", "metadata ext not exist");
		}
		extParams.put("ext", ext);
		XMOrderCreator creator = new XMOrderCreator(getActivity(), extParams);
		// The result of order creation arrives through the callback below.
		creator.createOwnOrderAndDo(params, num, total, new XMOrderCreator.AfterOrderCreation() {
			@Override
			public void afterOrderCreationSuccess(XMOrderCreator.XMOrder ownOrder) {
				// With no signed order there is nothing to hand the plugin, so this case goes to
				// the failure path.
				if (ownOrder.getSignedOrder() == null) {
					afterOrderCreationFailed("no signed order", null);
				} else {
					Bundle mBundle = new Bundle();
					try {
						// The plugin reads the signed order from the "xml" key as bytes.
						mBundle.putByteArray("xml", ownOrder.getSignedOrder().getBytes("utf8"));
					} catch (UnsupportedEncodingException e) {
						afterOrderCreationFailed("get bytes error", e);
						// Stops here so the plugin is not launched with a bundle that lacks the
						// order.
						return;
					}
					mBundle.putString("action_cmd", CMD_PAY_PLUGIN);
					PluginHelper.LaunchPlugin(getActivity(), mBundle);
				}
			}

			@Override
			public void afterOrderCreationFailed(String err, Exception e) {
				// Only a toast is shown; the activity stays open so the user can try again.
				Toast.makeText(getActivity(), R.string.xm_create_xm_order_failed, Toast.LENGTH_LONG).show();
			}
		});

		((XinMeiPayActivity) getActivity()).setOnActivityResult(new XinMeiPayActivity.OnActivityResult() {

			// Registered on every onPay call, replacing any earlier handler. This happens even if
			// order creation later fails; the activity forwards all its results here.
			@SuppressLint("NewApi")
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent intent, Activity activity) {
				// The plugin returns its response XML under the same "xml" key.
				byte[] array = intent.getExtras().getByteArray("xml");
				try {
					// new String uses the platform default charset, and only for logging.
					Log.d("XM", "return xml:" + new String(array));
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					// the returned xml comes from outside, so entities are not expanded
					factory.setExpandEntityReferences(false);
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document document = builder.parse(new ByteArrayInputStream(array));
					// Uses the first respCode element. If there is none, item(0) is null and the
					// NullPointerException lands in the last catch as "no respcode found".
					Node respCodeNode = document.getElementsByTagName("respCode").item(0);
					String respCodeString = respCodeNode.getTextContent();
					// "0000" is the only code treated as success; the message reports the total in
					// fen.
					if ("0000".equals(respCodeString)) {
						getActivity().finish();
						params.getPayCallBack().onSuccess("success:" + total.valueOfRMBFen() + " fen");
					} else {
						getActivity().finish();
						params.getPayCallBack().onFail("fail: " + respCodeString);
					}
				} catch (ParserConfigurationException e) {
					getActivity().finish();
					params.getPayCallBack().onFail("xml builder error: " + e);
				} catch (SAXException e) {
					getActivity().finish();
					params.getPayCallBack().onFail("xml parse error: " + e);
				} catch (IOException e) {
					getActivity().finish();
					params.getPayCallBack().onFail("xml parse error: " + e);
				} catch (Exception e) {
					getActivity().finish();
					params.getPayCallBack().onFail("no respcode found: " + e);
				}
			}
		});
	}
}
