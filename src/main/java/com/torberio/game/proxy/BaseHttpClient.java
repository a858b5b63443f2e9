/*
 * A request runs in three stages. collectParameters turns the request object into form fields on
 * the calling thread, post sends them and reads the whole body on a background thread, and
 * onPostExecute parses and converts the body back on the main thread. The progress dialog is shown
 * before the task starts and dismissed first in onPostExecute, so it closes on both outcomes. An
 * I/O error, a body that can't be parsed and a null result all end in the same log, toast and
 * afterFailed call.
 */
package com.torberio.game.proxy;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts the parameters of R form-encoded to getUrl() off the main thread, parses the answer into J
 * and hands the result T to a DoAfter, with a progress dialog meanwhile.
 */
public abstract class BaseHttpClient<R, T, J> {

	/**
	 * Fifteen seconds, used as both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	private Context context;

	public BaseHttpClient(Context context) {
		this.context = context;
	}

	abstract Map<String, String> collectParameters(R r);

	abstract T getResult(J json);

	abstract J parseResponse(byte[] content);

	abstract String getUrl();

	abstract String getLoadingMessage();

	abstract String getFailedMessage();

	public void fetchDataAndDo(R r, final DoAfter<T> doAfter) {
		final Map<String, String> params = collectParameters(r);
		final ProgressDialog progress = new ProgressDialog(context);
		progress.setMessage(getLoadingMessage());
		progress.setCancelable(false);
		progress.show();
		new AsyncTask<Void, Void, byte[]>() {
			// Set on the background thread and read in onPostExecute; it stays null when the
			// failure came from parsing or getResult, so afterFailed can receive a null exception.
			private IOException error;

			@Override
			protected byte[] doInBackground(Void... v) {
				try {
					return post(params);
				} catch (IOException e) {
					error = e;
					return null;
				}
			}

			@Override
			protected void onPostExecute(byte[] content) {
				progress.dismiss();
				T result = null;
				if (content != null) {
					J parsed = parseResponse(content);
					result = parsed == null ? null : getResult(parsed);
				}
				if (result == null) {
					Log.e("XM", "request to " + getUrl() + " failed", error);
					Toast.makeText(context, getFailedMessage(), Toast.LENGTH_LONG).show();
					doAfter.afterFailed(getFailedMessage(), error);
				} else {
					doAfter.afterSuccess(result);
				}
			}
		}.execute();
	}

	private byte[] post(Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// The separator goes only between pairs, so two fields come out as a=1&b=x+y, with a
			// space encoded as a plus sign; a null value is sent as an empty value.
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(getUrl()).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) > 0) {
				content.write(buffer, 0, read);
			}
			in.close();
			return content.toByteArray();
		} finally {
			// Runs in finally, so the connection is released even when writing or reading throws.
			conn.disconnect();
		}
	}
}
