/*
 * Builds LoongActivity under Robolectric and checks three effects of starting it. NotifyService
 * must be the next service started. The login must have left user ID 10001 in the xm_login_proxy
 * preferences. A resume:LoongActivity event must be in MobclickAgent.events.
 */
package com.sumsharp.loong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talritia.loong.service.NotifyService;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the README's start command runs this test and prints what the game did. */
@RunWith(RobolectricTestRunner.class)
public class LoongActivityTest {

	@Test
	public void startSignsInAndStartsTheNotifyService() {
		// setup takes the activity through create, start and resume and makes it visible before
		// the checks run.
		LoongActivity activity = Robolectric.buildActivity(LoongActivity.class).setup().get();

		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NotifyService.class.getName(), service.getComponent().getClassName());
		assertEquals("10001", activity.getSharedPreferences("xm_login_proxy", 0).getString("userId", null));
		assertTrue(MobclickAgent.events.contains("resume:LoongActivity"));
	}
}
