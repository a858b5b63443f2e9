/*
 * Checks the hunt settings form on the shared UIPanel. Opening the form pushes one transparent
 * container, turns off all four panel switches and registers the form with CommonProcessor. Its
 * three boxes toggle a tick image, and kuang0 and kuang1 exclude each other. The close and OK
 * buttons show a pressed image while held and close the form only on a full click, which restores
 * the panel. The panel stack, switches, handlers and FrmHuntSet.instance are reset before each
 * test so that nothing from a previous test is left behind.
 */
package com.talritia.loong.ui.frm;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sumsharp.loong.LoongActivity;
import com.sumsharp.loong.common.CommonComponent;
import com.sumsharp.loong.common.CommonProcessor;
import com.sumsharp.loong.common.UIPanel;
import com.talritia.loong.image.ImageManager;
import com.talritia.loong.ui.UIContainer;
import com.talritia.loong.ui.widget.Widget;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrmHuntSetTest {

	private final UIPanel panel = CommonComponent.getUIPanel();

	@Before
	public void start() {
		Robolectric.buildActivity(LoongActivity.class).setup();
		panel.stack.clear();
		// All four are switched on first so the form can be seen turning them off and back on.
		panel.switchUIEnable(true, true, true, true);
		CommonProcessor.handlers.clear();
		FrmHuntSet.instance = null;
	}

	@Test
	public void opensTicksSwapsButtonImagesAndClosesByEitherButton() {
		// Each row is a button name, its normal image and its pressed image; both buttons close
		// the form, so each pass opens a new one.
		for (String[] button : new String[][] { { "btnClose", "cha", "cha_anxia" }, { "btnOK", "queding", "queding_x" } }) {
			FrmHuntSet frm = new FrmHuntSet();
			assertSame(frm, FrmHuntSet.instance);
			assertEquals(1, panel.stack.size());
			UIContainer con = panel.stack.get(0);
			assertTrue(con.isTransparent());
			assertArrayEquals(new boolean[4], panel.enabled);
			assertTrue(CommonProcessor.handlers.contains(frm));
			assertEquals("hunt_title", con.findWidget("btnTitleText").getBackgroundImage());
			assertEquals("kuang", con.findWidget("kuang2").getBackgroundImage());

			// The tick for kuang2 is drawn at 16,100, four pixels up and left of the click; a
			// second click removes it.
			click(20, 104); // kuang2, on its own
			assertEquals(asList("image at 16,100"), ticks());
			click(20, 104);
			assertEquals(asList(), ticks());

			Widget w = con.findWidget(button[0]);
			assertEquals(button[1], w.getBackgroundImage());
			// Pressing one pixel inside the button swaps in the pressed image. Releasing off it
			// restores the image and leaves the form open.
			panel.pointerPressed(w.getX() + 1, w.getY() + 1);
			assertEquals(button[2], w.getBackgroundImage());
			panel.pointerReleased(0, 0); // released off the button: no click
			assertEquals(button[1], w.getBackgroundImage());
			assertSame(frm, FrmHuntSet.instance);

			// A press and release on the button closes the form: the stack empties, the switches
			// come back on and the instance is cleared.
			click(w.getX() + 1, w.getY() + 1);
			assertTrue(panel.stack.isEmpty());
			assertArrayEquals(new boolean[] { true, true, true, true }, panel.enabled);
			assertNull(FrmHuntSet.instance);
		}
	}

	@Test
	public void kuang0AndKuang1ExcludeEachOther() {
		new FrmHuntSet();
		// Ticking kuang1 clears kuang0's tick and the reverse, so at most one of the two shows.
		click(20, 74); // kuang0
		assertEquals(asList("image at 16,70"), ticks());
		click(116, 74); // kuang1
		assertEquals(asList("image at 112,70"), ticks());
		click(20, 74);
		assertEquals(asList("image at 16,70"), ticks());
		click(20, 74); // unticking kuang0 leaves kuang1 off
		assertEquals(asList(), ticks());
	}

	private void click(int x, int y) {
		// A click is a press and a release at the same point.
		panel.pointerPressed(x, y);
		panel.pointerReleased(x, y);
	}

	/** Where the panel's paint drew the tick image. */
	private List<String> ticks() {
		// Paints the panel into a recording Graphics and keeps the drawn positions of the images
		// that are the very tick image. This relies on images and drawn being parallel lists.
		Graphics g = new Graphics();
		panel.paint(g);
		List<String> ticks = new ArrayList<String>();
		for (int i = 0; i < g.images.size(); i++) {
			if (g.images.get(i) == ImageManager.getImage("duigou")) {
				ticks.add(g.drawn.get(i));
			}
		}
		return ticks;
	}
}
