package com.torberio.games.xiaojiang.jjsg;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
