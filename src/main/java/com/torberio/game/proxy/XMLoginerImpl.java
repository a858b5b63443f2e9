/*
 * Runs login and relogin through the XMLoginProxy singleton. It turns the provider's userID and
 * token into an XMUser whose id is the manifest channel joined to the userID with "_". For
 * example, channel "abc" and userID "42" give "abc_42". The channel argument goes into the user's
 * channel field, and the username is left empty.
 */
package com.torberio.game.proxy;

import android.app.Activity;

import com.torberio.game.proxy.login.XMLoginProxy;
import com.torberio.game.proxy.login.XMLoginSuccessListener;

public class XMLoginerImpl implements XMLoginer{

	@Override
	public void login(final Activity context,final XMLoginCallBack loginCallBack,final String channel) {
		XMLoginProxy.getInstance().login(context, new XMLoginSuccessListener(){

			@Override
			public void onLoginSuccess(String userID, String token) {
				String s=XMUtils.getChannel(context)+"_"+userID;
				XMUser user=new XMUser(s, channel, token, "");
				loginCallBack.onSuccess(user);
			}
			
		}, false);
	}

	@Override
	public void relogin(final Activity context,final XMLoginCallBack loginCallBack,final String channel) {
		// Relogin calls getUsername before logging in and passes true to login, where the first
		// login passes false.
		XMLoginProxy.getInstance().getUsername(context);
		XMLoginProxy.getInstance().login(context, new XMLoginSuccessListener(){
			
			@Override
			public void onLoginSuccess(String userID, String token) {
				String s=XMUtils.getChannel(context)+"_"+userID;
				XMUser user=new XMUser(s, channel, token, "");
				loginCallBack.onSuccess(user);
			}
			
		}, true);
	}

}
