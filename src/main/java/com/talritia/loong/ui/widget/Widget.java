package com.talritia.loong.ui.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A widget of a form: its place, title, background image and event handlers.
 */
public class Widget
{

	private final String name;
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private String title;
	private String backgroundImage;
	private final List<EventHandler> handlers = new ArrayList<EventHandler>();

	public Widget( String name, int x, int y, int width, int height )
	{
		this.name = name;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public String getName()
	{
		return name;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public boolean contains( int px, int py )
	{
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	public void setTitle( String title )
	{
		this.title = title;
	}

	/**
	 * The name of the image the widget is painted with.
	 */
	public String getBackgroundImage()
	{
		return backgroundImage;
	}

	public void setbackgroudImage( String image )
	{
		this.backgroundImage = image;
	}

	public void addEventHandler( EventHandler handler )
	{
		handlers.add( handler );
	}

	/**
	 * Hands the event to the handlers in order until one uses it up.
	 */
	public boolean handleEvent( Event e )
	{
		for ( EventHandler handler : handlers )
		{
			if ( handler.handleEvent( e ) )
			{
				return true;
			}
		}
		return false;
	}
}
