/*
 * Stands in for a player's fate in a tip until its data arrives. The constructor reads the shared
 * fate cache in GameItemDownload under makeId(player, itemId) and sends a request when it misses,
 * and toTip checks the cache again on every call. Until a fate is found, the tip shows the name
 * coloured by quality over a loading line, with an icon read from local resources. Once a fate is
 * found, its own tip and icon replace these and needUpdate turns true.
 */
package com.talritia.loong.ui;

import com.sumsharp.loong.common.CommonData;
import com.sumsharp.loong.common.Tool;
import com.sumsharp.loong.common.Utilities;
import com.sumsharp.loong.common.data.AbstractUnit;
import com.sumsharp.loong.image.ImageSet;
import com.sumsharp.loong.item.Fate;
import com.sumsharp.loong.item.GameItem;
import com.torberio.games.xiaojiang.jjsg.R;

import java.io.IOException;

public class FateDownload implements IShowable
{

	private int player;
	private int itemId;
	private String itemName;
	private int iconId;
	private int quality;

	private Fate showItem;
	private ImageSet icon;

	private boolean needUpdate = false;

	public FateDownload( int player, int itemId, String itemName, int iconId, int quality )
	{
		super();
		this.player = player;
		this.itemId = itemId;
		this.itemName = itemName;
		this.iconId = iconId;
		this.quality = quality;

		Fate si = GameItemDownload.downloadFates.get( GameItemDownload.makeId( player, itemId ) );
		if ( si == null )
		{
			Utilities.sendRequest( ( byte )56, ( byte )6, player, 1, itemId );
		}
		else
		{
			showItem = si;
		}
	}

	@Override
	public ShowObjectTip toTip( AbstractUnit owner )
	{
		Fate si = GameItemDownload.downloadFates.get( GameItemDownload.makeId( player, itemId ) );
		// The flag is raised only on the change from placeholder to real fate, and it stays set
		// until setNeedUpdate(false) is called.
		if ( showItem == null && si != null )
		{
			showItem = si;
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
			// If the resource is missing or the read throws IOException, icon stays null, so the
			// next call tries the read again.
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
