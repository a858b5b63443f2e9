/*
 * Declares the lifecycle hooks an implementation receives along with the hosting Activity:
 * application setup and teardown, the standard Activity callbacks, and forwarded activity results.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.content.Intent;

public interface XMActivityStub {
	
	void applicationInit(Activity activity);
	
	void applicationDestroy(Activity activity);
	
	void onCreate(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);
	
	void onRestart(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);
	
	void onActivityResult(Activity activity,
			int requestCode, int resultCode, Intent data);
}
