package com.talritia.loong.image;

import android.util.Log;

import com.sumsharp.loong.image.ResourcePack;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.lcdui.Image;

/**
 * The images of the app's assets, by name, loaded once.
 */
public class ImageManager
{

	private static final ResourcePack pack = new ResourcePack( "image" );

	private static final Map<String, Image> images = new HashMap<String, Image>();

	/**
	 * The image image/name.png of the app's assets, or null when there is none.
	 */
	public static Image getImage( String name )
	{
		Image image = images.get( name );
		if ( image == null )
		{
			try
			{
				byte[] data = pack.getResourceData( name );
				if ( data != null )
				{
					image = Image.createImage( data, 0, data.length );
					images.put( name, image );
				}
			}
			catch ( IOException e )
			{
				Log.e( "ImageManager", "no image " + name, e );
			}
		}
		return image;
	}
}
