/*
 * Check-style button: a square box as tall as the content sits at the left, or at the right when
 * highlighted, and the label fills the rest. For content 100x20 at x 0, the box covers 0..20 and
 * the label starts at 20 with width 80, then shrinks by 1 pixel on each side. FIRE checks the
 * item, and setChecked sends notification 32 on check or 64 on uncheck, only when the state
 * actually changes.
 */
package app.ui;

import geometry.Rect;
import javax.microedition.lcdui.Canvas;

public final class ToggleItem extends Button implements KeyDelegate {

    boolean checked = false;

    public ToggleItem(int index) {
        super(index);
    }

    public final boolean isChecked() {
        return checked;
    }

    protected final Rect getBoundsForLabel() {
        Rect result = getContentBounds();
        if (isHighlighted()) {
            result.x = result.getRight() - result.height;
        }
        result.width = result.height;
        return result;
    }

    protected final Rect getInnerBounds() {
        Rect result = getLabelBounds();
        result.inset(1, 0, 1, 0);
        return result;
    }

    protected final Rect getLabelBounds() {
        Rect result = getContentBounds();
        result.width -= getBoundsForLabel().width;
        if (!isHighlighted()) {
            result.x = getBoundsForLabel().getRight();
        }
        result.resize(-1, 0, -1, 0);
        return result;
    }

    /**
     * FIRE only ever checks the item. Other keys go to Button.
     */
    public final boolean canMove(int keyCode) {
        switch (keyCode) {
            case Canvas.FIRE:
                setChecked(true);
                return true;
            default:
                return super.canMove(keyCode);
        }
    }

    public final void onEnter() {
        super.onEnter();
    }

    /**
     * Repeating the current state fires nothing and does not repaint.
     */
    public final void setChecked(boolean checked) {
        if (checked == this.checked) {
            return;
        }
        this.checked = checked;
        if (this.checked) {
            notifyListeners(32, this.kind);
        } else {
            notifyListeners(64, this.kind);
        }
        repaintSelf();
    }
}
