/*
 * Stand-in for the J2ME lcdui layer that the loong engine draws with: a font is its size.
 */
package javax.microedition.lcdui;

public class Font {

	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_LARGE = 16;

	private final int size;

	private Font(int size) {
		this.size = size;
	}

	public static Font getFont(int face, int style, int size) {
		return new Font(size);
	}
}
