/*
 * Stand-in for the loong engine (the game's host program): a fortune sign, its icon and its tip.
 */
package com.sumsharp.loong.item;

import com.sumsharp.loong.common.data.AbstractUnit;
import com.sumsharp.loong.image.ImageSet;
import com.talritia.loong.ui.ShowObjectTip;

public class FortuneSign {

	public int id;
	public String name;
	public int quality;
	public ImageSet icon;

	public FortuneSign(int id, String name, int quality, ImageSet icon) {
		this.id = id;
		this.name = name;
		this.quality = quality;
		this.icon = icon;
	}

	public ShowObjectTip toTip(AbstractUnit owner) {
		return GameItem.tip(icon, name, quality);
	}
}
