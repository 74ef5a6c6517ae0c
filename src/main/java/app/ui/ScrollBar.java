/*
 * Scroll bar container that keeps its value and maximum in a BoundedValue and draws a thumb sized
 * in proportion to them through a Sprite set by setLabel. Each value change goes through
 * applyStep. applyStep stores the new value, notifies listeners with 8 for horizontal or 4 for
 * vertical plus the step kind, and repaints. Orientation is fixed in the constructor by flag 32.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import app.element.Util;
import geometry.Dimension;
import geometry.Point;
import geometry.Rect;

public final class ScrollBar
extends Container
implements KeyDelegate, RangeModel
{
    private Sprite thumbPainter;
    private RangeModel scrollModel;
    /**
     * Line step for step kinds 1 and 2; the page step starts at twice this value, 40, for kinds 3
     * and 4.
     */
    int stepSize;
    int pageSize;
    private int origin;
    private int minThumbSize;
    private int maxThumbSize;

    public ScrollBar(boolean horizontal) {
        if (horizontal) {
            flags.updateFlags(32, 0);
        }
        this.thumbPainter = new Sprite();
        this.scrollModel = new BoundedValue();
        this.stepSize = 20;
        this.pageSize = 2 * this.stepSize;
        this.origin = 0;
        this.minThumbSize = 4;
        this.maxThumbSize = 1000;
    }

    public final int getValue() {
        return this.scrollModel.getValue();
    }

    public final int getMaximum() {
        return this.scrollModel.getMaximum();
    }

    private Rect computeThumbBounds() {
        Rect rawBounds = new Rect();
        // A maximum of 0 or less gives an empty thumb and avoids dividing by it.
        if (this.getMaximum() > 0) {
            Dimension size = this.getSize();
            if (this.isHorizontal()) {
                // When isHorizontal() holds, the thumb runs along the width. Its length is
                // w*w/(w+max), clamped to the thumb limits. Width 100 and maximum 300 give 25, and
                // value 300 puts the thumb at offset 75, flush with the end.
                int n = Util.clamp(size.width * size.width / (size.width + this.getMaximum()), this.minThumbSize, this.maxThumbSize);
                rawBounds.setBounds(0, 0, n - 1, size.height - 1);
                rawBounds.offset(0 + this.getValue() * (size.width - n) / this.getMaximum(), 0);
            } else {
                // The vertical thumb follows the same formula along the height.
                int n = Util.clamp(size.height * size.height / (size.height + this.getMaximum()), this.minThumbSize, this.maxThumbSize);
                rawBounds.setBounds(0, 0, size.width - 1, n - 1);
                rawBounds.offset(0, 0 + this.getValue() * (size.height - n) / this.getMaximum());
            }
        }
        return rawBounds;
    }

    private boolean isHorizontal() {
        return flags.hasFlag(32);
    }

    protected final void paintWithPrevious(Graphics g, Point offset) {
        super.paintWithPrevious(g, offset);
        if (!this.isShown()) {
            return;
        }
        Rect rawBounds;
        (rawBounds = this.computeThumbBounds()).offset(offset);
        this.thumbPainter.draw(g, rawBounds);
    }

    /**
     * Kind 0 sets the given value, kinds 1 and 2 add or take a line step, and kinds 3 and 4 a page
     * step. Kind 5 jumps to the maximum and kind 6 to 0; other kinds keep the value but still
     * notify and repaint. The computed value is returned without rereading the model, so value 30
     * with kind 4 returns -10.
     */
    private int applyStep(byte n, int value)
    {
	int max = this.getValue();
	switch(n)
	    {
	    case 0:
		max = value;
		break;

	    case 1:
		max += stepSize;
		break;
	    case 2:
		max -= stepSize;
		break;
	    case 3:
		max += pageSize;
		break;
	    case 4:
		max -= pageSize;
		break;
	    case 5:
		max = getMaximum();
		break;
	    case 6:
		max = 0;
		break;
	    }

	scrollModel.setValue(max);
	notifyListeners(isHorizontal() ? 8 : 4, n);
	repaintSelf();
	return max;
    }

    public final void setValue(int n)
    {
	applyStep((byte) 0, n);
    }

    public final void setMaximum(int n, boolean b)
    {
	scrollModel.setMaximum(n, b);
	// The current value is pushed through kind 0, so listeners are notified after the maximum
	// changes.
	applyStep((byte) 0, getValue());
    }

    public final void setLabel(String label)
    {
	thumbPainter.setImageName(label);
	repaintSelf();
    }

    public final void setThumbSize(int min, int max)
    {
	minThumbSize = min;
	maxThumbSize = max;
	repaintSelf();
    }
}
