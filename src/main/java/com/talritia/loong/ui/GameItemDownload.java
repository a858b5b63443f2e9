/*
 * Holds the static caches of downloaded items, fates and fortune signs that the download tips
 * share, and itself serves as the tip for a plain game item. Received data enters through
 * updateItem, updateFate and updateSign. Each tip instance requests its data in the constructor
 * when the cache misses and picks it up on a later toTip call, showing a name and a loading line
 * in the meantime.
 */
package com.talritia.loong.ui;

import android.util.SparseArray;

import com.sumsharp.loong.common.CommonData;
import com.sumsharp.loong.common.Tool;
import com.sumsharp.loong.common.Utilities;
import com.sumsharp.loong.common.data.AbstractUnit;
import com.sumsharp.loong.image.ImageSet;
import com.sumsharp.loong.item.Fate;
import com.sumsharp.loong.item.FortuneSign;
import com.sumsharp.loong.item.GameItem;
import com.torberio.games.xiaojiang.jjsg.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载数据的Tip
 */
public class GameItemDownload implements IShowable
{

	protected static Map<Long, GameItem> downloaditems = new HashMap<Long, GameItem>();
	protected static Map<Long, Fate> downloadFates = new HashMap<Long, Fate>();
	protected static SparseArray<FortuneSign> downloadSigns = new SparseArray<FortuneSign>();

	protected static long makeId( int player, int itemId )
	{
		// Packs the player into the high 32 bits and itemId into the low 32 bits; the mask stops a
		// negative itemId from sign-extending over the player bits. Example: player 3 with itemId
		// -1 gives 0x00000003FFFFFFFF, not -1.
		return ( long )player << 32 | ( itemId & 0xffffffffL );
	}

	public static void updateItem( int player, GameItem gi )
	{
		// The entry is keyed by gi.id, so a tip finds the item only if the itemId it was built
		// with equals that id.
		downloaditems.put( makeId( player, gi.id ), gi );
	}

	public static void updateFate( int player, Fate gi )
	{
		downloadFates.put( makeId( player, gi.id ), gi );
	}

	public static void updateSign( int player, FortuneSign fortuneSign )
	{
		downloadSigns.put( player, fortuneSign );
	}

	public static void clearCache()
	{
		// Instances that already hold a showItem keep it; only instances created afterwards miss
		// the cache and request again.
		downloaditems.clear();
		downloadFates.clear();

		downloadSigns.clear();
	}

	private int player;
	private int itemId;
	private String itemName;
	private int iconId;
	private int quality;

	private GameItem showItem;
	private ImageSet icon;

	private boolean needUpdate = false;

	public GameItemDownload( int player, int itemId, String itemName, int iconId, int quality )
	{
		super();
		this.player = player;
		this.itemId = itemId;
		this.itemName = itemName;
		this.iconId = iconId;
		this.quality = quality;

		GameItem si = downloaditems.get( makeId( player, itemId ) );
		if ( si == null )
		{
			Utilities.sendRequest( ( byte )56, ( byte )6, player, 0, itemId );
		}
		else
		{
			showItem = si;
		}
	}

	@Override
	public ShowObjectTip toTip( AbstractUnit owner )
	{
		GameItem si = downloaditems.get( makeId( player, itemId ) );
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
			// Once the item is known, its own icon is used and the fallback icon is released.
			return showItem.getIcon();
		}
		else if ( icon != null )
		{
			return icon;
		}
		else
		{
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
