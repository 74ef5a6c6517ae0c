package input;

/**
 * Key map without letters: each digit key types its own digit, every other key types nothing.
 */
public final class EmptyKeyMap extends KeyMap {
    private static boolean isDigit(int keyId) { return keyId >= '0' && keyId <= '9'; }

    public final int getLength(int keyId) { return isDigit(keyId) ? 1 : 0; }

    public final char charAt(int keyId, int tapIndex) { return isDigit(keyId) ? (char) keyId : '\0'; }

    public final String getText(int keyId) { return isDigit(keyId) ? String.valueOf((char) keyId) : ""; }
}
