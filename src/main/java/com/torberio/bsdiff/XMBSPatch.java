package com.torberio.bsdiff;

import android.util.Log;

import io.sigpipe.jbsdiff.Patch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Applies a BSDIFF40 patch to a file.
 */
public class XMBSPatch {

	/**
	 * Writes newPath from oldPath and the patch at patchPath; 0 on success, negative on failure.
	 */
	public int patch(String oldPath, String patchPath, String newPath) {
		try {
			byte[] old = Files.readAllBytes(new File(oldPath).toPath());
			byte[] patch = Files.readAllBytes(new File(patchPath).toPath());
			OutputStream out = new FileOutputStream(newPath);
			try {
				Patch.patch(old, patch, out);
			} finally {
				out.close();
			}
			return 0;
		} catch (Exception e) {
			Log.e("XM", "bspatch failed", e);
			return -1;
		}
	}
}
