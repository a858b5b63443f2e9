/*
 * Stand-in for the loong engine (the game's host program): a pack of resource files, read from a
 * folder of the app's assets; a file the pack lacks reads as null.
 */
package com.sumsharp.loong.image;

import com.sumsharp.loong.LoongActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ResourcePack {

	private final String folder;

	public ResourcePack(String folder) {
		this.folder = folder;
	}

	public byte[] getResourceData(String name) throws IOException {
		return read(folder + "/" + name + ".png");
	}

	/** The bytes of a file of the app's assets, or null when there is none. */
	public static byte[] read(String path) throws IOException {
		InputStream in;
		try {
			in = LoongActivity.instance.getAssets().open(path);
		} catch (FileNotFoundException e) {
			return null;
		}
		try (InputStream open = in) {
			return open.readAllBytes();
		}
	}
}
