/*
 * Runs one download per intent on the IntentService worker thread. onHandleIntent reads the
 * extras, download streams the body to the file, and each outcome goes back through the
 * ResultReceiver. A progress message is sent only when the whole-percent value changes. When
 * onDestroy runs during a download, it sets stopped; that ends the read loop early, suppresses the
 * done message and leaves a partial file.
 */
package com.torberio.game.proxy;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the extra "url" to "savePath" and reports to the "receiver": 8344 with the progress
 * (0 to 100), 8345 when done, 8346 with the "exception" when it failed.
 */
public class XMDownloadService extends IntentService {

	/**
	 * volatile because onDestroy sets it on the main thread while the worker thread polls it in
	 * the read loop.
	 */
	private volatile boolean stopped = false;

	public XMDownloadService() {
		super("XMDownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent.getStringExtra("url");
		String savePath = intent.getStringExtra("savePath");
		ResultReceiver receiver = intent.getParcelableExtra("receiver");
		try {
			download(url, savePath, receiver);
			// A stopped download sends neither the done message nor the failure message.
			if (!stopped) {
				receiver.send(8345, new Bundle());
			}
		} catch (IOException e) {
			Log.e("XM", "download " + url + " failed", e);
			Bundle data = new Bundle();
			data.putSerializable("exception", e);
			receiver.send(8346, data);
		}
	}

	private void download(String url, String savePath, ResultReceiver receiver) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = conn.getInputStream();
			long length = conn.getContentLength();
			// Creates any missing parent folders; the stream then creates or truncates the file
			// itself.
			new File(savePath).getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(savePath);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int lastProgress = -1;
				int read;
				while (!stopped && (read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
					done += read;
					// getContentLength gives -1 when the length is unknown, and then progress
					// stays 0; with a known length, 2,500 of 10,000 bytes gives 25.
					int progress = length > 0 ? (int) (done * 100 / length) : 0;
					if (progress != lastProgress) {
						Bundle data = new Bundle();
						data.putInt("progress", progress);
						receiver.send(8344, data);
						lastProgress = progress;
					}
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	@Override
	public void onDestroy() {
		stopped = true;
		super.onDestroy();
	}
}
