/*
 * Stand-in for the loong engine (the game's host program): an item, its icon and its tip.
 */
package com.sumsharp.loong.item;

import com.sumsharp.loong.common.Tool;
import com.sumsharp.loong.common.Utilities;
import com.sumsharp.loong.common.data.AbstractUnit;
import com.sumsharp.loong.image.ImageSet;
import com.sumsharp.loong.image.ResourcePack;
import com.talritia.loong.ui.ShowObjectTip;

public class GameItem {

	public static ResourcePack itemIcon = new ResourcePack("icon");

	public int id;
	public String name;
	public int quality;
	private ImageSet icon;

	public GameItem(int id, String name, int quality, ImageSet icon) {
		this.id = id;
		this.name = name;
		this.quality = quality;
		this.icon = icon;
	}

	public ImageSet getIcon() {
		return icon;
	}

	public ShowObjectTip toTip(AbstractUnit owner) {
		return tip(icon, name, quality);
	}

	/** The tip of a known thing: its icon and its name in the quality's colour. */
	static ShowObjectTip tip(ImageSet icon, String name, int quality) {
		ShowObjectTip tip = new ShowObjectTip();
		tip.icon = icon;
		tip.addItem(name, Utilities.fontBig, Tool.getQuanlityColor(quality), 0, 5);
		return tip;
	}
}
