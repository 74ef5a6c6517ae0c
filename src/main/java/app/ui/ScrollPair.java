/*
 * Pairs two BoundedValue range models chosen by a boolean axis, true for the first and false for
 * the second; every getter and setter forwards to the chosen model's value or maximum.
 */
package app.ui;

public final class ScrollPair {
    private RangeModel first;
    private RangeModel second;

    public ScrollPair() {
        this.first = new BoundedValue();
        this.second = new BoundedValue();
    }

    private RangeModel select(boolean pick)
    {
	if (pick)
	    return first;
	return second;
    }

    public final int getRange(boolean axis)
    {
	return select(axis).getMaximum();
    }

    public final int getPosition(boolean axis)
    {
	return select(axis).getValue();
    }

    public final void setRange(boolean axis, int max, boolean silent)
    {
	select(axis).setMaximum(max, silent);
    }

    public final void setPosition(boolean axis, int value)
    {
	select(axis).setValue(value);
    }
}
