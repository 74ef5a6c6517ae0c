package graphics;

/** Writing direction of a text: 1 left-to-right, 2 right-to-left, 0 neither (no letter). */
public final class TextDirection {
	private TextDirection() {
	}

	/** The direction of the first letter: 2 for Hebrew or Arabic, 1 for any other letter, 0 when there is none. */
	public static byte detect(String s) {
		for (int i = 0; s != null && i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 0x0590 && c <= 0x08FF) || (c >= 0xFB1D && c <= 0xFDFF) || (c >= 0xFE70 && c <= 0xFEFF)) return 2;
			if (Character.isUpperCase(c) || Character.isLowerCase(c)) return 1;
		}
		return 0;
	}
}
