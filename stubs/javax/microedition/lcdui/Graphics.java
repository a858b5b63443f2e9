/*
 * Stand-in for the J2ME lcdui layer that the loong engine draws with: it draws nothing and keeps a
 * line for each image drawn, so that a run can see what was painted.
 */
package javax.microedition.lcdui;

import java.util.ArrayList;
import java.util.List;

public class Graphics {

	public final List<String> drawn = new ArrayList<String>();

	public final List<Image> images = new ArrayList<Image>();

	public void drawImage(Image image, int x, int y) {
		images.add(image);
		drawn.add("image at " + x + "," + y);
	}
}
