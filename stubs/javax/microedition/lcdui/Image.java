/*
 * Stand-in for the J2ME lcdui layer that the loong engine draws with: an image keeps its bytes.
 */
package javax.microedition.lcdui;

public class Image {

	private final byte[] data;

	private Image(byte[] data) {
		this.data = data;
	}

	public static Image createImage(byte[] data, int offset, int length) {
		byte[] copy = new byte[length];
		System.arraycopy(data, offset, copy, 0, length);
		return new Image(copy);
	}
}
