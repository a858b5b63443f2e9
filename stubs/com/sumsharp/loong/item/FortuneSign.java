/*
 * Stand-in for the loong engine (the game's host program): a fortune sign, its icon and its tip,
 * kept as a fate is.
 */
package com.sumsharp.loong.item;

import com.sumsharp.loong.image.ImageSet;

public class FortuneSign extends Fate {

	public FortuneSign(int id, String name, int quality, ImageSet icon) {
		super(id, name, quality, icon);
	}
}
