/*
 * Ties the game proxy to the activity's lifecycle: onCreate saves the activity in instance, gets
 * the proxy, runs applicationInit and then onCreate on it, starts NotifyService and begins
 * sign-in, whose callback only prints the user and channel IDs. Each later callback runs the
 * superclass method first and then the proxy method of the same name. onDestroy ends with
 * applicationDestroy, undoing the start-up steps in reverse order.
 */
package com.sumsharp.loong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talritia.loong.service.NotifyService;
import com.torberio.game.proxy.GameProxy;
import com.torberio.game.proxy.XMLoginCallBack;
import com.torberio.game.proxy.XMUser;
import com.torberio.game.proxy.XinMeiGameProxy;

/**
 * The game's start: it sets the game proxy going, starts the notify service and signs the player
 * in. The engine reads the app's resources through instance.
 */
public class LoongActivity extends Activity {

	public static LoongActivity instance;

	/**
	 * Set in onCreate; the other callbacks rely on Android calling onCreate before any of them.
	 */
	private XinMeiGameProxy proxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		proxy = GameProxy.getInstance();
		proxy.applicationInit(this);
		proxy.onCreate(this);
		startService(new Intent(this, NotifyService.class));
		System.out.println("started NotifyService");
		proxy.login(this, new XMLoginCallBack() {
			@Override
			public void onSuccess(XMUser user) {
				System.out.println("signed in: user " + user.getUserID() + " of channel " + user.getChannelID());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		proxy.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		proxy.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		proxy.onRestart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		proxy.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		proxy.onDestroy(this);
		proxy.applicationDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		proxy.onActivityResult(this, requestCode, resultCode, data);
	}
}
