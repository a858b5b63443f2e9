package com.talritia.loong.ui;

import com.sumsharp.loong.common.CommonComponent;
import com.talritia.loong.ui.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A form of the UI panel: its widgets, found by name.
 */
public class UIContainer
{

	private final List<Widget> widgets = new ArrayList<Widget>();

	private boolean transparent = false;

	public void addWidget( Widget widget )
	{
		widgets.add( widget );
	}

	public List<Widget> getWidgets()
	{
		return widgets;
	}

	/**
	 * The widget of that name, or null.
	 */
	public Widget findWidget( String name )
	{
		for ( Widget widget : widgets )
		{
			if ( widget.getName().equals( name ) )
			{
				return widget;
			}
		}
		return null;
	}

	/**
	 * A transparent form lets the forms under it show.
	 */
	public void setTransparent( boolean transparent )
	{
		this.transparent = transparent;
	}

	public boolean isTransparent()
	{
		return transparent;
	}

	/**
	 * Takes the form off the panel.
	 */
	public void close()
	{
		CommonComponent.getUIPanel().removeUI( this );
	}
}
