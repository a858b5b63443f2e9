/*
 * Checks the update check that BaseGameProxy.login runs before the channel's doLogin. A server
 * release newer than the installed apk shows an update dialog. Declining the update logs in, and a
 * forced release turns the decline button into exit. Taking the update starts XMDownloadService,
 * which fetches either the full apk or, when the server has the installed release, a patch applied
 * to the installed file. The result is handed to the installer as an ACTION_VIEW intent. A failed
 * download shows a retry dialog, and either of its buttons then logs in.
 */
package com.torberio.game.proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.torberio.R;

import example.gameproxy.GameProxyServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Update before login, through a channel's BaseGameProxy and the server stand-in's releases. */
@RunWith(RobolectricTestRunner.class)
public class UpdaterLoginTest {

	/**
	 * setUp writes OLD_APK as the installed file before each test; the releases published in each
	 * test use these same bytes.
	 */
	private static final byte[] OLD_APK = apk(30000, 0);
	private static final byte[] NEW_APK = apk(32000, 7);

	private GameProxyServer server;
	private Activity activity;
	/**
	 * Set only by ChannelGameProxy.doLogin, so it tells whether login went through or stopped at a
	 * dialog.
	 */
	private boolean loggedIn;

	/** A channel build's game proxy: its login is where the loginer ends. */
	static class ChannelGameProxy extends BaseGameProxy {
		private final UpdaterLoginTest test;

		ChannelGameProxy(UpdaterLoginTest test) {
			this.test = test;
		}

		boolean doLogin(Activity context, XMLoginCallBack loginCallBack, String channel) {
			// The callback is ignored; marking the flag is all the test needs from a finished
			// login.
			test.loggedIn = true;
			return true;
		}

		boolean doRelogin(Activity context, XMLoginCallBack loginCallBack, String channel) {
			return false;
		}

		public Class<?> getPayActivityClass() {
			return null;
		}
	}

	/** The installed (old) apk: Robolectric's code path is the resource table target/resources.ap_, kept intact. */
	public static class InstalledActivity extends Activity {
		@Override
		public String getPackageCodePath() {
			// setUp writes the installed bytes here; the updater reads this file, as the mismatch
			// test shows by writing different bytes.
			return getFilesDir() + "/installed.apk";
		}
	}

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		activity = Robolectric.buildActivity(InstalledActivity.class).setup().get();
		write(activity.getPackageCodePath(), OLD_APK);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void logsInUnlessTheUpdateIsTaken() throws Exception {
		server.release(1, OLD_APK, "v1", false);
		// The server's newest release matches the installed one, so no dialog is shown and login
		// goes straight through.
		assertNull(login());
		server.release(2, NEW_APK, "Version 2", false);
		AlertDialog dialog = login();
		// The update dialog ignores the back key.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(loggedIn);
		server.release(2, NEW_APK, "Version 2", true);
		// A forced release relabels the decline button with the exit string.
		assertEquals(activity.getString(R.string.xm_update_exit),
				login().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		server.stop();
		// With the server down the check fails and login still goes through.
		assertNull(login());
	}

	@Test
	public void downloadsAndInstallsTheApk() throws Exception {
		server.release(2, NEW_APK, "Version 2", false);
		AlertDialog dialog = login();
		assertEquals("Version 2", shadowOf(dialog).getMessage().toString());
		click(dialog);
		// The server has no release matching the installed apk, so the whole new apk is fetched.
		// Taking the update does not log in.
		assertTrue(runDownload().endsWith(".apk"));
		assertInstalled();
		assertFalse(loggedIn);
	}

	@Test
	public void patchesTheOldApkAndInstalls() throws Exception {
		server.release(1, OLD_APK, "v1", false);
		server.release(2, NEW_APK, "Version 2", false);
		// Release 1 matches the installed bytes, so a patch is fetched and applied, and the result
		// equals NEW_APK.
		click(login());
		assertTrue(runDownload().endsWith(".patch"));
		assertInstalled();
		// No second download is started once the patch works.
		assertNull(shadowOf(activity).getNextStartedService());
	}

	@Test
	public void wrongOldApkMd5FallsBackToTheFullDownload() throws Exception {
		server.release(1, OLD_APK, "v1", false);
		server.release(2, NEW_APK, "Version 2", false);
		// The installed file no longer matches release 1: the patch is fetched first, then a
		// second download service fetches the full apk.
		write(activity.getPackageCodePath(), apk(30000, 3));
		click(login());
		assertTrue(runDownload().endsWith(".patch"));
		TestServer.waitUntil(() -> shadowOf(activity).peekNextStartedService() != null);
		assertTrue(runDownload().endsWith(".apk"));
		assertInstalled();
	}

	@Test
	public void failedDownloadLogsInAfterTheRetryDialog() throws Exception {
		AlertDialog retry = failedDownload();
		retry.onBackPressed();
		assertTrue(retry.isShowing());
		click(retry);
		assertTrue(loggedIn);
	}

	@Test
	public void cancelOnTheRetryDialogLogsInToo() throws Exception {
		click(failedDownload(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(loggedIn);
	}

	/** Takes the update and loses the server: the retry dialog that the failed download shows. */
	private AlertDialog failedDownload() throws Exception {
		server.release(2, NEW_APK, "Version 2", false);
		click(login());
		// Stopping the server after the update is taken makes the download itself fail.
		server.stop();
		runDownload();
		// The progress dialog stays up until the failure replaces it with the retry dialog.
		TestServer.waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.xm_download_error_retry), shadowOf(retry).getMessage().toString());
		return retry;
	}

	/** Logs in through the proxy; the update dialog, or null once logged in. */
	private AlertDialog login() throws Exception {
		// Reset so each call sees only its own login.
		loggedIn = false;
		new ChannelGameProxy(this).login(activity, null);
		// Waits for either outcome: the login flag, or an alert that is not the progress dialog.
		TestServer.waitUntil(() -> loggedIn || (ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
		return loggedIn ? null : ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog) {
		click(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the download service that the app started; the url it downloads. */
	private String runDownload() {
		Intent intent = shadowOf(activity).getNextStartedService();
		final ResultReceiver downloader = intent.getParcelableExtra("receiver");
		// Robolectric's ResultReceiver.send skips the receiver's Handler: post to the main thread as Android does
		intent.putExtra("receiver", new ResultReceiver(null) {
			protected void onReceiveResult(int code, Bundle data) {
				new Handler(Looper.getMainLooper()).post(() -> downloader.send(code, data));
			}
		});
		// The service is run directly: created, then started with flags 0 and start id 1. Its url
		// extra ends in .apk for a full download or .patch for a patch.
		Robolectric.buildService(XMDownloadService.class, intent).create().startCommand(0, 1);
		return intent.getStringExtra("url");
	}

	private void assertInstalled() throws Exception {
		TestServer.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// The install intent views the file as an Android package, and the file holds NEW_APK
		// whether it was downloaded whole or patched.
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(NEW_APK, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	private static byte[] apk(int size, int seed) {
		byte[] apk = new byte[size];
		for (int i = 0; i < size; i++) {
			// Each 100-byte block is shifted by the seed, e.g. i = 250 and seed 7 gives (2 + 7) ×
			// 31 + 250 % 7 = 284, stored as byte 28.
			apk[i] = (byte) ((i / 100 + seed) * 31 + i % 7);
		}
		// The run of seed bytes from 1000 to 1200 + seed makes apks of different seeds differ in
		// length of that run as well as content.
		Arrays.fill(apk, 1000, 1200 + seed, (byte) seed);
		return apk;
	}

	private static void write(String path, byte[] data) throws Exception {
		// Parent folders are created first because the files folder may not hold the path yet; an
		// existing file is overwritten.
		new File(path).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(path);
		out.write(data);
		out.close();
	}
}
