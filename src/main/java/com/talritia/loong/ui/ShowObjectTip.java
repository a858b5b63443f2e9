package com.talritia.loong.ui;

import com.sumsharp.loong.image.ImageSet;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Font;

/**
 * A tip: an icon and its lines in order, each text in a font and colour, or a separator.
 */
public class ShowObjectTip
{

	public static class Line
	{
		/** null for a separator */
		public final String text;
		public final Font font;
		public final int color;
		public final int x;
		public final int space;

		Line( String text, Font font, int color, int x, int space )
		{
			this.text = text;
			this.font = font;
			this.color = color;
			this.x = x;
			this.space = space;
		}
	}

	public ImageSet icon;

	public final List<Line> lines = new ArrayList<Line>();

	/**
	 * A line of text at x, with space below it.
	 */
	public void addItem( String text, Font font, int color, int x, int space )
	{
		lines.add( new Line( text, font, color, x, space ) );
	}

	public void addSeparator( int space )
	{
		lines.add( new Line( null, null, 0, 0, space ) );
	}
}
