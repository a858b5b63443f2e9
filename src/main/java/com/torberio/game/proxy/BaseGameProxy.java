package com.torberio.game.proxy;

import android.app.Activity;

/**
 * 游戏的通用游戏代理
 */
@Deprecated
public abstract class BaseGameProxy extends CommonGameProxy {
    BaseGameProxy() {
        super(null,null);
        setXMCharger(new PayXMCharger() {
            @Override
            public Class<?> getPayActivityClass() {
                return BaseGameProxy.this.getPayActivityClass();
            }
        });
        setXMLoginer(new AbstractUpdaterXMLoginer() {
            @Override
             void doRelogin(Activity context, XMLoginCallBack loginCallBack, String channel) {
                BaseGameProxy.this.doRelogin(context, loginCallBack, channel);
            }
            @Override
            void doLogin(Activity context, XMLoginCallBack loginCallBack,
                    String channel) {
                BaseGameProxy.this.doLogin(context, loginCallBack, channel);
            }
        });
    }
    
    /**
     * Logs the user in; called by the loginer once no update is pending.
     * @param context
     * @param loginCallBack
     * @param channel
     */
    abstract boolean doLogin(Activity context, XMLoginCallBack loginCallBack , String channel);

    /**
     * Logs the user in again.
     * @param context
     * @param loginCallBack
     * @param channel
     */
    abstract boolean doRelogin(Activity context, XMLoginCallBack loginCallBack, String channel);
    public abstract Class<?> getPayActivityClass();
}
