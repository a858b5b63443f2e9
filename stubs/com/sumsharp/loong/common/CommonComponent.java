/*
 * Stand-in for the loong engine (the game's host program): its shared components.
 */
package com.sumsharp.loong.common;

public class CommonComponent {

	private static UIPanel panel = new UIPanel();

	public static UIPanel getUIPanel() {
		return panel;
	}
}
