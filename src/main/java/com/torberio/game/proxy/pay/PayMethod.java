/*
 * Pairs a pay method's display name with the fragment that shows it; toString returns the name, so
 * anything that displays objects by toString shows the name.
 */
package com.torberio.game.proxy.pay;

import android.support.v4.app.Fragment;

public class PayMethod {

	private String name;

	private Fragment fragment;

	public PayMethod(String name, Fragment fragment) {
		this.name = name;
		this.fragment = fragment;
	}

	public Fragment getFragment() {
		return fragment;
	}

	@Override
	public String toString() {
		return name;
	}
}
