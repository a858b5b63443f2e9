/*
 * A lazily created, process-wide proxy wired to XMLoginerImpl and XMChargerImpl, built at most
 * once by a null check repeated inside a lock on the class.
 */
package com.torberio.game.proxy;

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
}
