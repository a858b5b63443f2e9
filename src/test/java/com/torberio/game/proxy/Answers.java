package com.torberio.game.proxy;

import java.util.ArrayList;

/** A game's PayCallBack that keeps each answer of a charge, as "success msg" or "fail msg". */
public class Answers extends ArrayList<String> implements PayCallBack {

	public void onSuccess(String msg) {
		add("success " + msg);
	}

	public void onFail(String msg) {
		add("fail " + msg);
	}
}
