/*
 * Packs and unpacks 0xAARRGGBB colour ints; every named colour comes from rgb, so each is fully
 * opaque.
 */
package geometry;

/** Colours as int values 0xAARRGGBB. 16777215 (0x00FFFFFF) means "no colour", so no name here has it. */
public final class Color {
	public static final int white = rgb(255, 255, 255);
	public static final int black = rgb(0, 0, 0);
	public static final int gray = rgb(128, 128, 128);
	public static final int lightGray = rgb(192, 192, 192);
	public static final int blue = rgb(0, 0, 255);
	public static final int text = black;
	public static final int DEFAULT = black;
	public static final int LINE = gray;
	public static final int HIGHLIGHT = rgb(255, 140, 0);

	private Color() {
	}

	public static int rgb(int r, int g, int b) {
		return argb(0xFF, r, g, b);
	}

	public static int argb(int a, int r, int g, int b) {
		// Each part is masked to 8 bits first, so rgb(300, 0, 0) keeps red 300 & 0xFF = 44.
		return (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
	}

	public static int alpha(int c) {
		return (c >>> 24) & 0xFF;
	}

	public static int red(int c) {
		// The 0xFF mask clears sign bits that >> brings in from an opaque alpha.
		return (c >> 16) & 0xFF;
	}

	public static int green(int c) {
		return (c >> 8) & 0xFF;
	}

	public static int blue(int c) {
		return c & 0xFF;
	}
}
