/*
 * Downloads a URL to a save path through XMDownloadService, passing the service a ResultReceiver.
 * A non-cancelable horizontal progress dialog shows progress, and its button stops the download.
 * The receiver turns the service's result codes into progress updates, failure or completion. The
 * service is stopped before the caller's DoAfter is told the outcome. An exception-based failure
 * first shows an error dialog, and either button still ends in afterFailed.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

import com.torberio.R;

public class XMDownloader {
	
	/**
	 * Reason strings passed to afterFailed. REASON_EXCEPTION also decides whether the error dialog
	 * appears.
	 */
	private static final String REASON_EXCEPTION="exception";
	private static final String REASON_USER_CANCEL="user canceled";
	

	public void download(final Activity context,String url, final String savePath,
			final DoAfter<String> doafter) {
		Log.d("XM", "download : " + url + " to: " + savePath);
		
		final ProgressDialog progress = new ProgressDialog(context);
		progress.setTitle(R.string.xm_update_downloading);
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Back-press and outside taps cannot dismiss the dialog, so it ends only through its
		// button or a result from the service.
		progress.setCancelable(false);
		progress.setButton(context.getString(R.string.xm_download_cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				stopDownloadService(context);
				// Reports "user cancel", which is a different string from REASON_USER_CANCEL, the
				// reason the error dialog sends.
				doafter.afterFailed("user cancel", null);
			}
		});
		Intent intent = new Intent(context,
				XMDownloadService.class);
		intent.putExtra("url", url);
		intent.putExtra("savePath", savePath);
		// The receiver gets a Handler bound to the calling thread, so its results arrive on that
		// thread and can update the dialogs. That thread needs a looper, such as the UI thread.
		intent.putExtra("receiver", new XMDownloadReceiver(context, new Handler(),
				progress, new DoAfter<String>(){

					@Override
					public void afterSuccess(String t) {
						stopDownloadService(context);
						doafter.afterSuccess(t);
					}

					@Override
					public void afterFailed(final String msg, final Exception e) {
						System.out.println("reason:"+msg);
						stopDownloadService(context);
						// Only REASON_EXCEPTION shows the dialog. Cancel reports
						// REASON_USER_CANCEL, and confirm passes the original reason and exception
						// through.
						if(REASON_EXCEPTION.equals(msg)){
							System.out.println("exception");
							AlertDialog.Builder builder=new AlertDialog.Builder(context);
							builder.setTitle(R.string.xm_download_error_title);
							builder.setMessage(R.string.xm_download_error_retry);
							builder.setCancelable(false);
							builder.setNegativeButton(R.string.xm_cancel, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									doafter.afterFailed(REASON_USER_CANCEL, e);
								}
							});
							builder.setPositiveButton(R.string.xm_confirm, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									doafter.afterFailed(msg, e);
								}
							});
							builder.show();
						}else{
							System.out.println("else");
							doafter.afterFailed(msg, e);
						}
					}
		},savePath));
		// The dialog is shown before the service starts, so the first progress result already has
		// a visible dialog to update.
		progress.show();
		context.startService(intent);
	}
	
	/**
	 * Stops the service by its component. This runs on every outcome, whether success, failure or
	 * cancel.
	 */
	private void stopDownloadService(Context context){
		Log.d("XM", "stop the fucking service");
		Intent intent = new Intent(context,
				XMDownloadService.class);
		context.stopService(intent);
	}

	static class XMDownloadReceiver extends ResultReceiver {

		private ProgressDialog progressDialog;
		private DoAfter<String> doAfter;
		private String savePath;
		private Activity context;
		/**
		 * Set after the first finished result so that later finished results are ignored.
		 */
		private boolean complete=false;
		/**
		 * Create a new ResultReceive to receive results. Your
		 * {@link #onReceiveResult} method will be called from the thread running
		 * <var>handler</var> if given, or from an arbitrary thread if null.
		 * 
		 * @param handler
		 */
		public XMDownloadReceiver(Activity context,Handler handler, ProgressDialog dialog,
				DoAfter<String> doAfter, String savePath) {
			super(handler);
			this.progressDialog = dialog;
			this.doAfter = doAfter;
			this.savePath = savePath;
			this.context=context;
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			super.onReceiveResult(resultCode, resultData);
			// 8344: progress update, 8346: download failed, 8345: download finished
			if (resultCode == 8344) {
				// Sets the dialog's value directly. With ProgressDialog's default maximum of 100,
				// a value of 50 shows half.
				int progress = resultData.getInt("progress");
				progressDialog.setProgress(progress);
			} else if (resultCode == 8346) {
				// Unlike the finished path, this path has no one-time guard. The exception is read
				// from the "exception" extra and is null if that extra is absent.
				progressDialog.dismiss();
					System.out.println("error in download receiver");
					Exception e = (Exception) resultData
							.getSerializable("exception");
					doAfter.afterFailed(REASON_EXCEPTION, e);
			} else if (resultCode == 8345) {
				// Together, the lock and the flag make afterSuccess run at most once, even when
				// the finished code arrives more than once.
				synchronized (this) {
					if(!complete){
						System.out.println("complete");
						progressDialog.dismiss();
						doAfter.afterSuccess(savePath);
						complete=true;
					}
				}


			}
		}
	}
}
