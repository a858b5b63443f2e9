package com.talritia.loong.image;

import android.util.Log;

import com.sumsharp.loong.LoongActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.lcdui.Image;

/**
 * The images of the app's assets, by name, loaded once.
 */
public class ImageManager
{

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
				InputStream in = LoongActivity.instance.getAssets().open( "image/" + name + ".png" );
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int read;
				while ( ( read = in.read( buffer ) ) > 0 )
				{
					out.write( buffer, 0, read );
				}
				in.close();
				image = Image.createImage( out.toByteArray(), 0, out.size() );
				images.put( name, image );
			}
			catch ( IOException e )
			{
				Log.e( "ImageManager", "no image " + name, e );
			}
		}
		return image;
	}
}
