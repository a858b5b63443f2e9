package com.talritia.loong.ui.widget;

/**
 * An event handed to a widget: 3 a click, 13 a paint with the Graphics as its parameter, 32768 a
 * press and 32769 a release.
 */
public class Event
{

	public static final int CLICK = 3;
	public static final int PAINT = 13;
	public static final int PRESS = 32768;
	public static final int RELEASE = 32769;

	public static class Param
	{
		public Object eventParam;
	}

	public int event;

	public Param param = new Param();

	public Event( int event, Object eventParam )
	{
		this.event = event;
		this.param.eventParam = eventParam;
	}
}
