/*
 * Reads app identity and checks files: the package name, the channel from the manifest's meta-data
 * under the key CHANNEL, and a file's MD5 as lowercase hex. Meta-data lookups fail with an
 * unchecked exception rather than returning null. The MD5 helper returns null when the file can't
 * be read.
 */
package com.torberio.game.proxy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class XMUtils {

	private static final String CHANNEL_KEY = "CHANNEL";

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getChannel(Context context) {
		return getManifestMeta(context, CHANNEL_KEY);
	}

	/**
	 * The application's meta-data value of the key; an absent key throws.
	 */
	public static String getManifestMeta(Context context, String key) {
		ApplicationInfo info;
		try {
			info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		// metaData is null when the application declares no meta-data; toString also returns
		// numeric values, so a channel written as 123 comes back as "123".
		Object value = info.metaData == null ? null : info.metaData.get(key);
		if (value == null) {
			throw new IllegalArgumentException("no meta-data " + key);
		}
		return value.toString();
	}

	/**
	 * The md5 of the file in hex, or null when it can not be read.
	 */
	public static String getMD5HexOfFile(String path) {
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(path);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0) {
				digest.update(buffer, 0, read);
			}
			// %032x pads with leading zeros so the result always has 32 digits; BigInteger alone
			// would drop them, so a digest starting with byte 0x0a gives "0a..." and not "a...".
			// Signum 1 keeps the number non-negative.
			return String.format("%032x", new BigInteger(1, digest.digest()));
		} catch (IOException e) {
			Log.e("XM", "can not read " + path, e);
			return null;
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e("XM", "", e);
				}
			}
		}
	}
}
