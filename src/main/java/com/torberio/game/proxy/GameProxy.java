package com.torberio.game.proxy;

import android.app.Activity;

public class GameProxy extends CommonGameProxy {
	private GameProxy(XMLoginer xmLoginer,XMCharger xmCharger){
		super(xmLoginer,xmCharger);
	}

	private static GameProxy  instance  = null;
	public static XinMeiGameProxy  getInstance(){
		
		if (instance  == null){
			synchronized (GameProxy.class) {
				if (instance == null ){
					 instance = new GameProxy(new XMLoginerImpl(),new XMChargerImpl());
				}
				
			}
		
		}
		return instance ;
	}
	@Override
	public void onResume(Activity context) {
       super.onResume(context);
	}
	
	@Override
	public void onPause(Activity context) {
       super.onPause(context);
	}
}
