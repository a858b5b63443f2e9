/*
 * Base of the pay screens: it keeps the charge parameters given at construction and passes them to
 * the subclass's doOnActivityCreated once the hosting activity exists and its views can be looked
 * up.
 */
package com.torberio.game.proxy.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torberio.game.proxy.XMChargeParams;

@SuppressLint("ValidFragment")
public abstract class BasePayFragment extends Fragment {

	private XMChargeParams params;

	public BasePayFragment(XMChargeParams params) {
		this.params = params;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		doOnActivityCreated(savedInstanceState, params);
	}

	abstract void doOnActivityCreated(Bundle savedInstanceState, XMChargeParams params);
}
