/*
 * Acts as the tip placeholder for a player's fortune sign and works like FateDownload, but it is
 * keyed by the player alone in GameItemDownload.downloadSigns. Each player therefore has at most
 * one cached sign, and the request carries 0 in place of an item id. The constructor asks for the
 * sign when it is not cached. toTip rechecks the cache on every call and, once the sign appears,
 * swaps the loading text for the sign's own tip and sets needUpdate.
 */
package com.talritia.loong.ui;

import com.sumsharp.loong.common.CommonData;
import com.sumsharp.loong.common.Tool;
import com.sumsharp.loong.common.Utilities;
import com.sumsharp.loong.common.data.AbstractUnit;
import com.sumsharp.loong.image.ImageSet;
import com.sumsharp.loong.item.FortuneSign;
import com.sumsharp.loong.item.GameItem;
import com.torberio.games.xiaojiang.jjsg.R;

import java.io.IOException;

public class FortuneSignDownload implements IShowable
{

	private int player;
	private String itemName;
	private int iconId;
	private int quality;

	private FortuneSign showItem;
	private ImageSet icon;

	private boolean needUpdate = false;

	public FortuneSignDownload( int player, String itemName, int iconId, int quality )
	{
		super();
		this.player = player;
		this.itemName = itemName;
		this.iconId = iconId;
		this.quality = quality;

		FortuneSign si = GameItemDownload.downloadSigns.get( player );
		if ( si == null )
		{
			Utilities.sendRequest( ( byte )56, ( byte )6, player, 2, 0 );
		}
		else
		{
			showItem = si;
		}
	}

	@Override
	public ShowObjectTip toTip( AbstractUnit owner )
	{
		FortuneSign si = GameItemDownload.downloadSigns.get( player );
		if ( showItem == null && si != null )
		{
			showItem = si;
			// Raised only on the first call that finds the sign; the caller clears it through
			// setNeedUpdate.
			needUpdate = true;
		}

		ShowObjectTip tip;

		if ( showItem == null )
		{
			tip = new ShowObjectTip();
			tip.icon = getIcon();

			// 名字颜色按品质
			final int color = Tool.getQuanlityColor( quality );

			tip.addItem( itemName, Utilities.fontBig, color, 0, 5 );

			tip.addSeparator( 5 );

			tip.addItem( Utilities.getLocalizeString( R.string.Common_Loading ), Utilities.font, 0xffffff, 0, 2 );
		}
		else
		{
			tip = showItem.toTip( CommonData.player );
		}

		return tip;
	}

	public ImageSet getIcon()
	{
		if ( showItem != null )
		{
			if ( icon != null )
			{
				icon = null;
			}
			return showItem.icon;
		}
		else if ( icon != null )
		{
			return icon;
		}
		else
		{
			// A null result or an IOException leaves icon null, so later calls retry the resource
			// read until the sign arrives.
			try
			{
				byte[] b = GameItem.itemIcon.getResourceData( String.valueOf( iconId ) );
				if ( b != null )
				{
					icon = new ImageSet( b, String.valueOf( iconId ) );
				}

			}
			catch ( IOException e )
			{
			}
			return icon;
		}
	}

	@Override
	public boolean isNeedUpdate()
	{
		return needUpdate;
	}

	@Override
	public void setNeedUpdate( boolean needUpdate )
	{
		this.needUpdate = needUpdate;
	}

}
