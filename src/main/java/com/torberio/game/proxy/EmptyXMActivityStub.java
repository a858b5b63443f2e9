/*
 * Implements XMActivityStub with callbacks that all do nothing, so CommonGameProxy can forward
 * lifecycle events without a null check.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.content.Intent;

public class EmptyXMActivityStub implements XMActivityStub {

    @Override
    public void onCreate(Activity context) {

    }

    @Override
    public void onStop(Activity context) {

    }

    @Override
    public void onResume(Activity context) {

    }

    @Override
    public void onPause(Activity context) {

    }

    @Override
    public void onRestart(Activity context) {

    }

    @Override
    public void onDestroy(Activity context) {

    }

    @Override
    public void applicationInit(Activity context) {

    }

    @Override
    public void applicationDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity context, int requestCode,
            int resultCode, Intent data) {

    }

}
