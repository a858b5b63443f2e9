/*
 * Runs an update check before login. It reads the installed package's version, asks an
 * XMUpdateChecker whether a newer build exists, and then either goes straight to the subclass's
 * doLogin or shows an update dialog. Accepting the update tries a binary patch first: download the
 * patch, verify the installed APK and the patch by MD5, apply the patch, then verify the result.
 * Any failed step falls back to downloading the full APK, and both paths end by launching the
 * system package installer. Steps are chained through DoAfter callbacks, and the MD5 and patch
 * work runs in AsyncTasks whose results arrive back on the UI thread.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

import com.torberio.R;
import com.torberio.bsdiff.XMBSPatch;

public abstract class AbstractUpdaterXMLoginer implements XMLoginer {
	@Override
	public void login(final Activity context, final XMLoginCallBack loginCallBack, String channel) {
		final String pkg = XMUtils.getPackageName(context);
		PackageInfo pinfo = null;
		try {
			pinfo = context.getPackageManager().getPackageInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException e1) {
			Log.e("XM", "can not get packageManager ",e1);
		}
		
		// Without package info there is no version to compare, so login goes ahead with no update
		// check.
		if (pinfo == null){
			doLogin(context, loginCallBack, XMUtils.getChannel(context));
		}else{
			final int versionNumber = pinfo.versionCode;  
			final String versionName = pinfo.versionName;
			final XMUpdateChecker checker  = new XMUpdateChecker(context);
			// The version code is sent to the checker as a decimal string, e.g. 42 becomes "42".
			XMUpdateParams params  = new XMUpdateParams(pkg, XMUtils.getChannel(context), versionName, Integer.toString(versionNumber));
			checker.fetchDataAndDo(params, new DoAfter<XMUpdateResult>() {
				
				@Override
				public void afterSuccess(final XMUpdateResult t) {
					if (!t.isHasUpdate()){
						doLogin(context, loginCallBack, XMUtils.getChannel(context));
					}else{
						// The dialog is not cancelable, so the back key cannot dismiss it and the
						// user must pick one of its two buttons.
						AlertDialog.Builder builder = new AlertDialog.Builder(context)
						.setTitle(R.string.xm_update_title)
						.setMessage(t.getUpdateDesciption())	
						.setCancelable(false)
						.setPositiveButton(R.string.xm_update_ok, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {					
								dialog.dismiss();
								// A patch URL selects the binary-patch path; without one the full
								// APK is downloaded.
								if (t.getBspatchUrl() != null){
									doBSPatchUpdate(context,t,loginCallBack);
								}else{
									doRegularUpdate(context, t,loginCallBack);
								}						
								
							}
						});
						// A forced update replaces Cancel with Exit, which ends the process
						// instead of continuing to login; an optional update lets Cancel go on to
						// doLogin.
						if (t.isForce()){							
							builder = builder.setNegativeButton(R.string.xm_update_exit, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {					
									dialog.dismiss();
									System.exit(0);
								}
							});	
						}else{
							builder = builder.setNegativeButton(R.string.xm_update_cancel, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {					
									dialog.dismiss();
									doLogin(context, loginCallBack, XMUtils.getChannel(context));
									
								}
							});								
						}
						
						builder.show();		
						

					}
				}
				
				// A failed update check does not block the player: login proceeds as if there were
				// no update.
				@Override
				public void afterFailed(String msg, Exception e) {	
					
					doLogin(context, loginCallBack, XMUtils.getChannel(context));
				}
			});

			
		}
		
	}
	
	/**
	 * The running APK at getPackageCodePath is the base the patch is applied to, and the patch and
	 * rebuilt APK are written under the app's files directory. Any failure from the patch download
	 * to the final checksum falls back to doRegularUpdate, so a failed patch still ends in the
	 * full download.
	 */
	private void doBSPatchUpdate(final Activity context, final XMUpdateResult result,final XMLoginCallBack loginCallBack) {
		final String bspatchPath = getUpdateDirPath(context) + "/1015.patch";
        final String oldApkPath = context.getPackageCodePath();
        
        // The rebuilt APK uses the same file name that doRegularUpdate downloads to, so either
        // path leaves its result at one location.
        final String newApkPath = getUpdateDirPath(context) + "/1015.apk";
        
		XMDownloader downloader = new XMDownloader();
		Log.d("XM", "doBsPatchUpdate");
		downloader.download(context, result.getBspatchUrl(), bspatchPath, new DoAfter<String>() {

			@Override
			public void afterSuccess(String bspatchPathSucess) {
				// A non-cancelable progress dialog covers both MD5 checks and the patch step; each
				// failure branch dismisses it before falling back.
				final ProgressDialog progress = new ProgressDialog(context);
				progress.setCancelable(false);
				progress.setMessage(context.getString(R.string.xm_string_check_download_file));
				progress.show();
				Log.d("XM", "check old apk md5");
				// The installed APK must match the hash the patch was built against, since
				// patching a different base would give a wrong file; a mismatch skips to the full
				// download.
				checkMd5(oldApkPath, result.getOldApkMD5(),new DoAfter<String>(){

					@Override
					public void afterSuccess(String t) {
						// Second check: the downloaded patch itself must match its expected hash.
						checkMd5(bspatchPath, result.getBspatchMD5(), new DoAfter<String>(){

							@Override
							public void afterSuccess(String t) {
								progress.setMessage(context.getString(R.string.xm_string_patching));
								// bspatch verifies the rebuilt APK's MD5 itself before it reports
								// success.
								bspatch(oldApkPath, bspatchPath, newApkPath, result.getNewApkMD5(),new DoAfter<String>() {									
									@Override
									public void afterSuccess(String t) {
										progress.dismiss();
										install(context, newApkPath);										
									}									
									@Override
									public void afterFailed(String msg, Exception e) {
										progress.dismiss();
										Log.e("XM", "patching error");
										doRegularUpdate(context, result,loginCallBack);
										
									}
								});
							}
							@Override
							public void afterFailed(String msg, Exception e) {
								progress.dismiss();
								Log.e("XM", "bspatch  md5 error");
								doRegularUpdate(context, result,loginCallBack);	
								
							}
							
						});
						
					}

					@Override
					public void afterFailed(String msg, Exception e) {
						progress.dismiss();
						Log.e("XM", "oldapk md5 error");
						doRegularUpdate(context, result,loginCallBack);	
						
					}
					
				});			
			}
			@Override
			public void afterFailed(String msg, Exception e) {
				// When the patch download fails no progress dialog is open yet, so this goes
				// straight to the full download.
				doRegularUpdate(context, result,loginCallBack);				
			}
			});		
	
	}

	/**
	 * Hashes the file off the UI thread, then compares on the UI thread ignoring case; a null hash
	 * or a null expected value counts as failure. The callback only receives "success" or
	 * "failed", with no detail.
	 */
	private void checkMd5(final String path,final String md5, final DoAfter<String> doAfter) {
		new AsyncTask<String,Integer,String>(){
			protected String doInBackground(String...params ) {  
				 String str = XMUtils.getMD5HexOfFile(params[0]);
				 return str.toLowerCase();
                
            }  
			
			
			protected void onPostExecute(String str) {  
				Log.d("XM", "file:"+path+" md5: " + str);
				Log.d("XM", "md5shouldbe: " + md5);
				if (str == null || md5 == null ||  !str.equals(md5.toLowerCase())){
					doAfter.afterFailed("failed", null);
				}else{
					doAfter.afterSuccess("success");
				}
			}
			
			                     
			
				
		}.execute(path);
	}

	/**
	 * Runs XMBSPatch off the UI thread. A negative return code, an output checksum mismatch or any
	 * exception yields false, which onPostExecute turns into afterFailed.
	 */
	private void bspatch(final String oldApkPath,final String patchPath, final String newApkPath, final String newApkMd5,final DoAfter<String> doAfter) {
		new AsyncTask<String,Integer,Boolean>(){   
			
			@Override
			protected Boolean doInBackground(String... params) {
				boolean b  =false;
				try {
					XMBSPatch patcher  = new XMBSPatch();
					int result = patcher.patch(oldApkPath, patchPath, newApkPath);
					Log.d("XM", "patchresult:" + result);
					// Only a negative result counts as a patch failure; zero or a positive value
					// goes on to the checksum check.
					if (result < 0){
						b = false;
					}else{
						String md5 = XMUtils.getMD5HexOfFile(newApkPath).toLowerCase();					
						Log.d("XM", "new file md5:" + md5);
						Log.d("XM", "new file md5 shoudl be:" + newApkMd5.toLowerCase());
						if (md5 != null && md5.equals(newApkMd5.toLowerCase())){
							b = true;
						}else{
							b = false;
						}
					}
					
				} catch (Exception e) {
					b = false;
				}
				
		
				return b ;
				
			}
			
			protected void onPostExecute(Boolean bool) { 
				if (bool){
					doAfter.afterSuccess("success");
				}else{
					doAfter.afterFailed("failed", null);
				}
			}

				
		}.execute(oldApkPath,patchPath, newApkPath);
	}

	/**
	 * Downloads the full APK and installs from the path the downloader reports. If the download
	 * fails, a forced update ends the process, while an optional one continues to login.
	 */
	private void doRegularUpdate(final Activity context, final XMUpdateResult result, final XMLoginCallBack loginCallBack) {
		XMDownloader downloader = new XMDownloader();
		String apkPath = getUpdateDirPath(context) + "/1015.apk";
		
		downloader.download(context, result.getUpdateUrl(),apkPath, new DoAfter<String>() {			
			@Override
			public void afterSuccess(String path) {				
				Log.d("XM", "path : "+ path);
				install( context, path);
			}

			
			@Override
			public void afterFailed(String msg, Exception e) {
				if(result.isForce()){
					System.exit(0);
				}
				doLogin(context,loginCallBack,XMUtils.getChannel(context));
			}

			
		});		
	}

	/**
	 * This is the app's internal files directory, and both update paths write here.
	 */
	private String getUpdateDirPath(Activity context) {
		return context.getFilesDir().getPath();
	}

	private void install(Activity context, String apkPath) {
		File apkFile = new File(apkPath);
		apkFile.setReadable(true, false);
		Intent promptInstall = new Intent(Intent.ACTION_VIEW)
		.setDataAndType(Uri.parse("file://"+apkPath), "application/vnd.android.package-archive");
		promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
		context.startActivity(promptInstall);		
	}


	/**
	 * Relogin skips the update check and passes the caller's channel through unchanged, unlike
	 * login.
	 */
	@Override
	public void relogin(Activity context, XMLoginCallBack loginCallBack, String channel) {
		doRelogin(context, loginCallBack, channel);
	}
	/**
	 * Subclass hook for relogin, reached directly from relogin with no update step.
	 */
	abstract void doRelogin(Activity context, XMLoginCallBack loginCallBack,
			String channel);
	/**
	 * Subclass hook that performs the real sign-in once the update flow has finished, been
	 * declined or been skipped.
	 */
	abstract void doLogin(Activity context, XMLoginCallBack loginCallBack, String channel);

}
