/*
 * Draws an on-screen keypad of 18 keys and lets directional commands move a highlight between
 * them. While the panel is shown, onChanged lays out one Rect per key code in a Hashtable. canMove
 * finds a neighbouring key by probing a point just past the selected key's edge. paintWithPrevious
 * draws each key with its normal, focus or pressed skin and a label. A press marks the selected
 * key and reports its code to the listener, and isFinished clears that state.
 */
package app.ui;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import app.element.Drawable;
import geometry.Point;
import geometry.Rect;
import input.KeyMap;
import app.layout.FontStyle;
import app.layout.LayoutBlock;
import listener.StateCheck;
import painting.Localizer;
import painting.Painter;

public final class KeypadPanel extends Container implements KeyDelegate {
	private Sprite normalSkin, focusSkin, pressedSkin;
	private KeyMap keyLabels;
	private FontStyle labelFont;
	private Hashtable keyRects;
	private int selectedKey;
	private StateCheck keyListener;
	private boolean selecting;
	
    public KeypadPanel() {
		this.labelFont = FontStyle.DEFAULT;
		// 53 is the middle key of the fourth grid row, so the highlight starts there.
		this.selectedKey = 53;
		setReady(true);
	}
	
	// lays the keys out as a 3 x 6 grid over the content area
	protected final void onChanged() {
		super.onChanged();
		if (isShown()) {
			// Rects are created on the first layout and reused afterwards, so later layouts only
			// move them.
			if (this.keyRects == null) this.keyRects = new Hashtable();
			Rect area = getContentBounds();
			area.advance(1);
			// The first row holds keys 2, 1 and 5 and the second holds -1, 6 and -8; each cell is
			// a third of the width and a sixth of the height, less a pixel or two of gap.
			putKeyRect(2, area.x, area.y, area.width / 3, area.height / 6 - 1);
			putKeyRect(1, area.x + area.width / 3 + 1, area.y, area.width / 3 - 2, area.height / 6 - 1);
			putKeyRect(5, area.x + 2 * area.width / 3, area.y, area.width / 3, area.height / 6 - 2);
			putKeyRect(-1, area.x, area.y + area.height / 6 + 1, area.width / 3, area.height / 6 - 2);
			putKeyRect(6, area.x + area.width / 3 + 1, area.y + area.height / 6 + 1, area.width / 3 - 2, area.height / 6 - 2);
			putKeyRect(-8, area.x + 2 * area.width / 3 + 1, area.y + area.height / 6 + 1, area.width / 3 - 1, area.height / 6 - 2);
			putKeyRect(49, area.x, area.y + 2 * area.height / 6 + 1, area.width / 3 - 1, area.height / 6 - 2);
			putKeyRect(50, area.x + area.width / 3 + 1, area.y + 2 * area.height / 6 + 1, area.width / 3 - 2, area.height / 6 - 2);
			putKeyRect(51, area.x + 2 * area.width / 3 + 1, area.y + 2 * area.height / 6 + 1, area.width / 3 - 1, area.height / 6 - 2);
			putKeyRect(52, area.x, area.y + 3 * area.height / 6 + 1, area.width / 3 - 1, area.height / 6 - 2);
			putKeyRect(53, area.x + area.width / 3 + 1, area.y + 3 * area.height / 6 + 1, area.width / 3 - 2, area.height / 6 - 2);
			putKeyRect(54, area.x + 2 * area.width / 3 + 1, area.y + 3 * area.height / 6 + 1, area.width / 3 - 1, area.height / 6 - 2);
			putKeyRect(55, area.x, area.y + 4 * area.height / 6 + 1, area.width / 3 - 1, area.height / 6 - 2);
			putKeyRect(56, area.x + area.width / 3 + 1, area.y + 4 * area.height / 6 + 1, area.width / 3 - 2, area.height / 6 - 2);
			putKeyRect(57, area.x + 2 * area.width / 3 + 1, area.y + 4 * area.height / 6 + 1, area.width / 3 - 1, area.height / 6 - 2);
			putKeyRect(42, area.x, area.y + 5 * area.height / 6 + 1, area.width / 3 - 1, area.height / 6 - 2);
			putKeyRect(48, area.x + area.width / 3 + 1, area.y + 5 * area.height / 6 + 1, area.width / 3 - 2, area.height / 6 - 2);
			putKeyRect(35, area.x + 2 * area.width / 3 + 1, area.y + 5 * area.height / 6 + 1, area.width / 3 - 1, area.height / 6 - 2);
		}
	}
	
	private void putKeyRect(int key, int x, int y, int width, int height) {
		Integer id = new Integer(key);
		Rect r;
		// An existing Rect for the key is updated in place.
		if ((r = (Rect) this.keyRects.get(id)) == null) {
			r = new Rect();
			this.keyRects.put(id, r);
		}
		r.set(x, y, width, height);
	}
	
	/**
	 * Returns the code of a key whose Rect contains the point, or 0 when none does or before the
	 * first layout.
	 */
	private int findKeyAt(int x, int y) {
		if (this.keyRects != null) {
			for (Enumeration e = this.keyRects.keys(); e.hasMoreElements(); ) {
				Integer id = (Integer) e.nextElement();
				Rect r;
				if ((r = (Rect) this.keyRects.get(id)).contains(x, y)) return id.intValue();
			}
		}
		return 0;
	}
	
	public final boolean canMove(int direction) {
		Rect r;
		int key;
		switch (direction) {
		// Direction 8 presses the selected key: it sets selecting, which switches that key to the
		// pressed skin, and passes its code to the listener.
		case 8:
			if (this.selectedKey != 0) {
				this.selecting = true;
				if (this.keyListener != null)
					this.keyListener.canMove(this.selectedKey);
				if ((r = (Rect) this.keyRects.get(new Integer(this.selectedKey))) != null)
					repaintBounds(r);
			}
			return true;
		case 1:
			// Up probes 5 pixels above the selected key at its horizontal centre; if no key is
			// there the selection stays, otherwise both old and new Rects are repainted so the
			// highlight moves.
			r = (Rect) this.keyRects.get(new Integer(this.selectedKey));
			if ((key = findKeyAt(r.centerX(true), r.y - 5)) != 0) {
				this.selectedKey = key;
				repaintBounds(r);
				repaintBounds((Rect) this.keyRects.get(new Integer(this.selectedKey)));
			}
			return true;
		case 6:
			r = (Rect) this.keyRects.get(new Integer(this.selectedKey));
			// Down probes 5 pixels below the bottom edge.
			if ((key = findKeyAt(r.centerX(true), r.bottom() + 5)) != 0) {
				this.selectedKey = key;
				repaintBounds(r);
				repaintBounds((Rect) this.keyRects.get(new Integer(this.selectedKey)));
			}
			return true;
		case 2:
			r = (Rect) this.keyRects.get(new Integer(this.selectedKey));
			// Left probes 5 pixels to the left of the key.
			if ((key = findKeyAt(r.x - 5, r.centerY(true))) != 0) {
				this.selectedKey = key;
				repaintBounds(r);
				repaintBounds((Rect) this.keyRects.get(new Integer(this.selectedKey)));
			}
			return true;
		case 5:
			r = (Rect) this.keyRects.get(new Integer(this.selectedKey));
			// Right probes 5 pixels past the right edge.
			if ((key = findKeyAt(r.right() + 5, r.centerY(true))) != 0) {
				this.selectedKey = key;
				repaintBounds(r);
				repaintBounds((Rect) this.keyRects.get(new Integer(this.selectedKey)));
			}
			return true;
		default:
			// Other directions are handled by Container.
			return super.canMove(direction);
		}
	}
	
	/**
	 * Ends a press by clearing selecting and repainting the key, so it goes back to the focus
	 * skin; always reports true.
	 */
	public final boolean isFinished() {
		this.selecting = false;
		Rect selectedKey;
		if ((selectedKey = (Rect) this.keyRects.get(new Integer(this.selectedKey))) != null)
			repaintBounds(selectedKey);
		return true;
	}
	
	protected final void paintWithPrevious(Graphics g, Point clip) {
		super.paintWithPrevious(g, clip);
		if (this.keyRects == null) return;
		getContentBounds().origin().add(clip);
		Rect r = new Rect();
		for (Enumeration e = this.keyRects.keys(); e.hasMoreElements(); ) {
			Integer id = (Integer) e.nextElement();
			r.set((Rect) this.keyRects.get(id));
			// Stored Rects are relative to the panel; this copy is shifted by clip for drawing and
			// the stored Rect stays unchanged.
			r.offset(clip);
			int key = id.intValue();
			// The highlight needs focusSkin; without it the selected key is drawn with the normal
			// skin.
			if (this.selectedKey == key && this.focusSkin != null) {
				if (this.selecting && this.pressedSkin != null) this.pressedSkin.draw(g, r);
				else this.focusSkin.draw(g, r);
			} else if (this.normalSkin != null) this.normalSkin.draw(g, r);
			// Labels appear only once a KeyMap is set; the arrow, clear, star and hash keys, among
			// others, get fixed localized names, and all other keys take their text from the
			// KeyMap.
			if (this.keyLabels != null) {
				String keyName;
				switch (key) {
				case 1:
					keyName = Localizer.localize("Up");
					break;
				case 6:
					keyName = Localizer.localize("Down");
					break;
				case 2:
					keyName = Localizer.localize("Left");
					break;
				case 5:
					keyName = Localizer.localize("Right");
					break;
				case -8:
					keyName = Localizer.localize("clear");
					break;
				case -6:
				case -7:
					keyName = Localizer.localize("-");
					break;
				case -11:
					keyName = Localizer.localize("Close");
					break;
				case 42:
					keyName = Localizer.localize("*");
					break;
				case 35:
					keyName = Localizer.localize("#");
					break;
				default:
					keyName = this.keyLabels.getText(key);
					break;
				}
				// The label is clipped to its key, and the previous clip is restored afterwards.
				Rect clipOld = Painter.getClip(g);
				Painter.clipTo(g, r);
				LayoutBlock.create(g, keyName, r, (byte) 4, this.labelFont, false, 2);
				Painter.setClipTo(g, clipOld);
			}
		}
	}
	
	public final void setKeyLabels(KeyMap keyLabels) {
		this.keyLabels = keyLabels;
		repaintSelf();
	}
	
	public final void setSkins(Drawable normal, Drawable focus, Drawable pressed) {
		// Sprites are created on the first call and given the new image on later calls.
		if (this.normalSkin == null) this.normalSkin = new Sprite(normal); else this.normalSkin.setImage(normal);
		if (this.focusSkin == null) this.focusSkin = new Sprite(focus); else this.focusSkin.setImage(focus);
		if (this.pressedSkin == null) this.pressedSkin = new Sprite(pressed); else this.pressedSkin.setImage(pressed);
		repaintSelf();
	}
	
	public final void setKeyListener(StateCheck listener) {
		this.keyListener = listener;
	}
	
	public final void setLabelFont(FontStyle font) {
		this.labelFont = font;
		repaintSelf();
	}
}
