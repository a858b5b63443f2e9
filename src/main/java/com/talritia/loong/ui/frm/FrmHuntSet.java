/*
 * Shows a settings panel built from the stored "frmHuntSet" form. It holds a close button, an OK
 * button and three tick boxes, and each box's checked state lives in the shared bolDown array. The
 * constructor builds the container, disables the other UI, wires every widget in initFrm, then
 * registers for messages and pushes the panel on screen. Each tick-box handler flips its flag on
 * click and draws the duiGou image over the box on paint, so the picture always follows the flags.
 * close re-enables the UI and clears the static instance.
 */
package com.talritia.loong.ui.frm;

import com.talritia.loong.image.ImageManager;
import com.talritia.loong.ui.UIContainer;
import com.talritia.loong.ui.widget.Event;
import com.talritia.loong.ui.widget.EventHandler;
import com.sumsharp.loong.common.CommonComponent;
import com.sumsharp.loong.common.CommonProcessor;
import com.sumsharp.loong.common.IMessageHandler;
import com.sumsharp.loong.net.UWAPSegment;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FrmHuntSet implements IMessageHandler {

	/**
	 * Set to the live panel by the constructor and cleared by close, so other code can reach the
	 * panel while it is open.
	 */
	public static FrmHuntSet instance;
	private UIContainer con = null;
	/**
	 * One flag per tick box, with index 0 to 2 matching kuang0 to kuang2. All start false, so
	 * every box opens unchecked.
	 */
	private boolean[] bolDown;
	private Image duiGou;

	public FrmHuntSet() {
		instance = this;
		byte[] formData = CommonComponent.getUIPanel().loadForm("frmHuntSet");
		con = CommonComponent.getUIPanel().createFromFile(formData, null, null);
		// The other UI parts stay switched off while this panel is open, and close turns all four
		// back on.
		CommonComponent.getUIPanel().switchUIEnable(false, false, false, false);
		// Must run after con is built, since every widget lookup in initFrm goes through con.
		initFrm();
		con.setTransparent(true);
		// Registering is what routes incoming segments to handleSegment.
		CommonProcessor.registerMessageHandler(this);
		CommonComponent.getUIPanel().pushUI(con);
	}

	private void initFrm() {
		bolDown = new boolean[3];
		duiGou = ImageManager.getImage("duigou");
		con.findWidget("btnTitleText").setbackgroudImage("hunt_title");

		con.findWidget("btnClose").setbackgroudImage("cha");
		con.findWidget("btnClose").addEventHandler(new EventHandler() {
			public boolean handleEvent(Event e) {
				switch (e.event) {
				case Event.CLICK:
					// A click closes the panel the same way as btnOK does.
					close();
					break;
				// PRESS and RELEASE swap between the alternate and the normal image, the same as for
				// btnOK.
				case Event.PRESS:
					if (con != null) {
						con.findWidget("btnClose").setbackgroudImage(
								"cha_anxia");
					}
					break;
				case Event.RELEASE:
					if (con != null) {
						con.findWidget("btnClose").setbackgroudImage("cha");
					}
					break;
				}
				return false;
			}

		});

		con.findWidget("btnOK").setbackgroudImage("queding");
		con.findWidget("btnOK").addEventHandler(new EventHandler() {
			public boolean handleEvent(Event e) {
				switch (e.event) {
				case Event.CLICK:
					close();
					break;
				case Event.PRESS:
					if (con != null) {
						con.findWidget("btnOK").setbackgroudImage("queding_x");
					}
					break;
				case Event.RELEASE:
					if (con != null) {
						con.findWidget("btnOK").setbackgroudImage("queding");
					}
					break;
				}
				return false;
			}

		});

		con.findWidget("colorTest")
				.setTitle("选秀栏满时，自动收取并合成哪种品质以"
				+ "下的仙器。");
		con.findWidget("colorTestSet0").setTitle("紫色");
		con.findWidget("colorTestSet1").setTitle("橙色");
		con
				.findWidget("colorTest2")
				.setTitle("选秀栏满时，自动出售灰色仙器");
		
		// kuang0 and kuang1 are mutually exclusive; kuang2 toggles on its own
		con.findWidget("kuang0").setbackgroudImage("kuang");
		con.findWidget("kuang0").addEventHandler(new EventHandler() {
			public boolean handleEvent(Event e) {
				switch (e.event) {
				case Event.CLICK:
					// A click toggles the flag. Checking this box clears kuang1, and unchecking it
					// leaves kuang1 as it is.
					bolDown[0] = !bolDown[0];
					if (bolDown[0]) {
						bolDown[1] = false;
					}
					break;
				case Event.PAINT:
					// A paint event carries a Graphics. The tick is drawn at the widget's top-left
					// only while the box is checked.
					Graphics g = (Graphics) e.param.eventParam;
					if (bolDown[0]) {
						g.drawImage(duiGou,
										con.findWidget("kuang0").getX(),
										con.findWidget("kuang0").getY());
					}
					break;
				}
				return false;
			}

		});
		con.findWidget("kuang1").setbackgroudImage("kuang");
		con.findWidget("kuang1").addEventHandler(new EventHandler() {
			public boolean handleEvent(Event e) {
				switch (e.event) {
				case Event.CLICK:
					// Mirror of kuang0: checking this box clears kuang0. For example, starting
					// from {true, false, false}, a click here gives {false, true, false}.
					bolDown[1] = !bolDown[1];
					if (bolDown[1]) {
						bolDown[0] = false;
					}
					break;
				case Event.PAINT:
					Graphics g = (Graphics) e.param.eventParam;
					if (bolDown[1]) {
						g.drawImage(duiGou,
										con.findWidget("kuang1").getX(),
										con.findWidget("kuang1").getY());
					}
					break;
				}
				return false;
			}

		});
		
		con.findWidget("kuang2").setbackgroudImage("kuang");
		con.findWidget("kuang2").addEventHandler(new EventHandler() {
			public boolean handleEvent(Event e) {
				switch (e.event) {
				case Event.CLICK:
					// Toggled on its own. A click from {true, false, false} gives {true, false,
					// true}, leaving the other two flags unchanged.
					bolDown[2] = !bolDown[2];
					break;
				case Event.PAINT:
					Graphics g = (Graphics) e.param.eventParam;
					if (bolDown[2]) {
						g.drawImage(duiGou,
										con.findWidget("kuang2").getX(),
										con.findWidget("kuang2").getY());
					}
					break;
				}
				return false;
			}

		});
		
	}

	public void close() {
		CommonComponent.getUIPanel().switchUIEnable(true, true, true, true);
		// The UI is re-enabled before the container closes, and instance is cleared last.
		con.close();
		instance = null;
	}

	@Override
	public boolean handleSegment(UWAPSegment segment) {
		// Declines every segment by returning false, so no message changes this panel.
		return false;
	}

}
