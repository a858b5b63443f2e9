package com.talritia.loong.ui.widget;

public interface EventHandler
{

	/**
	 * true when the event is used up and the handlers after this one are not asked.
	 */
	boolean handleEvent( Event e );
}
