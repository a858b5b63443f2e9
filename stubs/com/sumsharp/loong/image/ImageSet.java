/*
 * Stand-in for the loong engine (the game's host program): a named set of images from one file.
 */
package com.sumsharp.loong.image;

public class ImageSet {

	public final byte[] data;
	public final String name;

	public ImageSet(byte[] data, String name) {
		this.data = data;
		this.name = name;
	}
}
