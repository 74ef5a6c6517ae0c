/*
 * Holds an int value kept between 0 and a non-negative maximum; changing the maximum either resets
 * the value to 0 or clamps the current value under the new bound.
 */
package app.ui;

import app.element.Util;

public final class BoundedValue implements RangeModel {

    private int maximum;
    private int value;

    public BoundedValue() {
        setMaximum(0, true);
    }

    public final int getValue() {
        return value;
    }

    public final int getMaximum() {
        return maximum;
    }

    public final void setValue(int value) {
        this.value = Util.clamp(value, 0, maximum);
    }
    
    public final void setMaximum(int maximum, boolean allowResize) {
        // Negative maxima are raised to 0 before the value is clamped against the new bound.
        this.maximum = Math.max(0, maximum);
        if (allowResize) {
            setValue(0);
        } else {
            setValue(Math.min(value, maximum));
        }
    }
}
