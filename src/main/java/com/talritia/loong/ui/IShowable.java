package com.talritia.loong.ui;

import com.sumsharp.loong.common.data.AbstractUnit;

/**
 * Something that shows a tip, and tells when the tip it showed has changed.
 */
public interface IShowable
{

	ShowObjectTip toTip( AbstractUnit owner );

	boolean isNeedUpdate();

	void setNeedUpdate( boolean needUpdate );
}
