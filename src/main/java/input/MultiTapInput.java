package input;

import app.ui.Caption;
import listener.StepListener;
import timer.TimerHandle;

/**
 * Multi-tap text entry: repeated presses of one key within the timeout cycle through that key's
 * characters.
 */
public final class MultiTapInput implements StepListener {
    private KeyMap keyMap;
    private int lastKey, tapIndex, timeout;
    private TimerHandle timer;
    private Caption display;

    //
    // Constructor
    //

    public MultiTapInput(String mapName) {
        KeyMap result;
        // If the name is not registered, keyMap stays null and every press returns mode 1.
        if ((result = KeyMap.lookup(mapName)) != null) { keyMap = result; }
        lastKey = -1;
        tapIndex = 0;
        timeout = 1000;
        timer = new TimerHandle(32, this);
        display = null;
    }

    //
    // Methods
    //

    public final char currentChar() { return (keyMap != null) ? keyMap.charAt(lastKey, tapIndex) : '\0'; }
    public final KeyMap getKeyMap() { return keyMap; }

    /**
     * Returns 1 when a new character should be inserted and 2 when the last one should be
     * replaced. Example with "abc": the first tap gives 'a' (1), a tap within 1000 ms gives 'b'
     * (2), and the fourth tap wraps back to 'a'.
     */
    public final int pressKey(int keyId) {
        int mode = 1;

        // Test whether the keyPress input mode should be TEXT (2) or SELECT (1)
        if (keyMap != null) {
            int length = keyMap.getLength(keyId);

            // If the keyPress maps to a single character, input mode is SELECT,
            // else count multiple taps and determine mode based on count and length
            // of the current mapping.
            if (length == 1) {
                tapIndex = 0;
                updateTimer(false);
            } else {
                // If the keyPress occured within the timeout interval and maps to the
                // same character, the character should be replaced (mode 2, TEXT)
                // else a keyPress of a different character or a timed-out keyPress
                // should cause text to be inserted (mode 1, SELECT).

                // Repeated taps cycle tapIndex through the mapping and roll it
                // back to zero after the last character.

                if ((keyId == lastKey) && timer.isRunning()) {
                    mode = 2;
                    if (length != 1) {
                        tapIndex = (tapIndex == length-1) ? 0 : tapIndex + 1;
                    }
                } else {
                    tapIndex = 0;
                }
                // The timer restarts on every tap, so the timeout counts from the latest press.
                updateTimer(true);
            }
        } else {
            updateTimer(false);
        }
        // This is set only after the comparison above, so the next press is compared with this
        // one.
        lastKey = keyId;
        if ((display != null) && (keyMap != null)) {
            display.setText(keyMap.getText(lastKey));
            display.setHighlightIndex(tapIndex);
        }
        return mode;
    }

    /**
     * A timer firing ends the tap sequence. A later press of the same key then starts again at
     * index 0.
     */
    public final void onStep(int timerId) { updateTimer(false); }
    public final void setDisplay(Caption display) { this.display = display; }

    private void updateTimer(boolean active) {
        if (active) {
            if (timer.isRunning()) { timer.cancel(); }
            if (display != null) { display.setSelected(true); }
            timer.scheduleRepeating(timeout);
        } else {
            timer.cancel();
            if (display != null) { display.setSelected(false); }
        }
    }
}
