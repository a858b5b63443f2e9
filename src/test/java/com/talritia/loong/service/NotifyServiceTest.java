/*
 * Creates NotifyService under Robolectric, waits for its first notification, then destroys it and
 * checks the result. The service's thread must have ended, and exactly one toast with the expected
 * text must have been shown. Exactly one notification must exist: id 1, number 1, the app icon,
 * and a content intent that opens LoongActivity.
 */
package com.talritia.loong.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.example.testloginsdk1.R;
import com.sumsharp.loong.LoongActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotifyServiceTest {

	@Test
	public void postsAToastThenANotificationOpeningTheGame() throws Exception {
		ServiceController<NotifyService> controller = Robolectric.buildService(NotifyService.class).create();
		ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
		long end = System.currentTimeMillis() + 8000;
		// Polls for up to 8 seconds, idling the main looper every 50 ms so work posted to it runs;
		// it stops as soon as a notification appears.
		while (notifications.size() == 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		controller.destroy();
		// Waits up to one second for the service's thread to end after destroy; the assert below
		// fails if it is still running.
		controller.get().thread.join(1000);
		assertFalse(controller.get().thread.isAlive());

		assertEquals("小将NotifyService:0", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(1, notifications.size());
		Notification n = notifications.getNotification(1);
		assertEquals(R.drawable.icon, n.icon);
		assertEquals(1, n.number);
		assertEquals(LoongActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
