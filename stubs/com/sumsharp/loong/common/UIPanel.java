/*
 * Stand-in for the loong engine (the game's host program): the UI panel. It reads a form from the
 * app's assets (form/NAME, one widget a line: name x y width height), keeps the forms pushed on it,
 * paints them and hands pointer presses to their widgets as the engine does.
 */
package com.sumsharp.loong.common;

import com.sumsharp.loong.image.ResourcePack;
import com.talritia.loong.image.ImageManager;
import com.talritia.loong.ui.UIContainer;
import com.talritia.loong.ui.widget.Event;
import com.talritia.loong.ui.widget.Widget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class UIPanel {

	/** The forms pushed, the top one last. */
	public final List<UIContainer> stack = new ArrayList<UIContainer>();

	/** Which of the panel's four parts take input. */
	public final boolean[] enabled = { true, true, true, true };

	private Widget pressed;

	public byte[] loadForm(String name) {
		try {
			return ResourcePack.read("form/" + name);
		} catch (IOException e) {
			throw new IllegalArgumentException("no form " + name, e);
		}
	}

	public UIContainer createFromFile(byte[] data, Object parent, Object listener) {
		UIContainer container = new UIContainer();
		for (String line : new String(data).split("\n")) {
			String[] f = line.trim().split("\\s+");
			if (f.length == 5 && !f[0].startsWith("#")) {
				container.addWidget(new Widget(f[0], Integer.parseInt(f[1]), Integer.parseInt(f[2]),
						Integer.parseInt(f[3]), Integer.parseInt(f[4])));
			}
		}
		return container;
	}

	public void switchUIEnable(boolean a, boolean b, boolean c, boolean d) {
		enabled[0] = a;
		enabled[1] = b;
		enabled[2] = c;
		enabled[3] = d;
	}

	public void pushUI(UIContainer container) {
		stack.add(container);
	}

	public void removeUI(UIContainer container) {
		stack.remove(container);
	}

	/** Paints the forms from the lowest that shows: each widget's image, then a PAINT event. */
	public void paint(Graphics g) {
		int first = stack.size() - 1;
		while (first > 0 && stack.get(first).isTransparent()) {
			first--;
		}
		for (int i = Math.max(first, 0); i < stack.size(); i++) {
			for (Widget widget : new ArrayList<Widget>(stack.get(i).getWidgets())) {
				if (widget.getBackgroundImage() != null) {
					Image image = ImageManager.getImage(widget.getBackgroundImage());
					if (image != null) {
						g.drawImage(image, widget.getX(), widget.getY());
					}
				}
				widget.handleEvent(new Event(Event.PAINT, g));
			}
		}
	}

	/** A press on the top form: a PRESS event to the widget under it. */
	public void pointerPressed(int x, int y) {
		pressed = widgetAt(x, y);
		if (pressed != null) {
			pressed.handleEvent(new Event(Event.PRESS, null));
		}
	}

	/** The release: a RELEASE event, then a CLICK when it is on the widget pressed. */
	public void pointerReleased(int x, int y) {
		Widget widget = pressed;
		pressed = null;
		if (widget != null) {
			widget.handleEvent(new Event(Event.RELEASE, null));
			if (widget == widgetAt(x, y)) {
				widget.handleEvent(new Event(Event.CLICK, null));
			}
		}
	}

	private Widget widgetAt(int x, int y) {
		if (stack.isEmpty()) {
			return null;
		}
		for (Widget widget : stack.get(stack.size() - 1).getWidgets()) {
			if (widget.contains(x, y)) {
				return widget;
			}
		}
		return null;
	}
}
