/*
 * Full-screen canvas that holds a root StackedScreen plus a list of overlay ScreenItems. Key
 * events go first to the current widget and its parents, where StateCheck widgets may consume
 * them. Directional keys climb the parent chain; other keys stop after the first widget.
 * Unconsumed keys then go to the root panel and finally to the base canvas. Showing and hiding the
 * canvas activates or blurs every on-screen overlay and the panel, and painting draws the panel
 * above the overlays.
 */
package app.ui;

import geometry.Rect;
import java.util.Enumeration;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import listener.StateCheck;
import painting.Painter;
import tasks.CanvasTask;

public class MainCanvas extends BaseCanvas implements Navigator {
	/**
	 * Overlay ScreenItems, painted and notified in order before the panel.
	 */
	Vector overlays;
	/**
	 * Root panel that receives keys not consumed by widgets, menu calls and the final paint.
	 */
	StackedScreen currentPanel;

	public MainCanvas() {
		this(null);
	}

	private MainCanvas(CanvasTask task) {
		super(null);
		setFullScreenMode(true);
		overlays = new Vector();
		StackedScreen panel = new StackedScreen();
		panel.pushOnto(this);
	}

	/**
	 * Re-lays out every overlay and then the panel. The result of each relayout is not used.
	 */
	public final void refreshOverlays(boolean force) {
		Enumeration e = overlays.elements();
		while (e.hasMoreElements()) {
			ScreenItem i;
			if ((i = (ScreenItem) e.nextElement()).relayout(force)) {

			}
		}
		if (currentPanel != null) currentPanel.relayout(force);
	}

	public final boolean tryMove(boolean forward, boolean wrap) {
		if (currentPanel == null) {
			return false;
		}
		return currentPanel.tryMove(forward, wrap);
	}

	public final Widget getMenu() {
		if (currentPanel == null) {
			return null;
		}
		return currentPanel.getMenu();
	}

	public final StackedScreen getRootPanel() {
		return currentPanel;
	}

	/**
	 * Blurs only items still on screen, overlays first, then the panel.
	 */
	protected final void hideNotify() {
		super.hideNotify();
		Enumeration e = overlays.elements();
		while (e.hasMoreElements()) {
			ScreenItem item;
			if ((item = (ScreenItem) e.nextElement()).isOnScreen()) {
				item.onBlur();
			}
		}
		if (currentPanel != null && currentPanel.isOnScreen()) {
			currentPanel.onBlur();
		}
	}

	/**
	 * Each widget is offered three forms of the key: raw code, normalized key and game action. Any
	 * one returning true consumes the event.
	 */
	protected final void keyPressed(int keyCode) {
		Widget current = ScreenManager.getCurrent();
		while (current != null) {
			if (current instanceof StateCheck && (
					((StateCheck) current).canMove(keyCode) ||
							((StateCheck) current).canMove(normalizeKey(keyCode)) ||
							((StateCheck) current).canMove(getGameAction(keyCode)))) {
				return;
			}
			// Only directional game actions move up to the parent widget. For example, FIRE left
			// unconsumed by the current widget skips its parents and goes straight to the panel.
			switch (getGameAction(keyCode)) {
				case Canvas.UP:
				case Canvas.DOWN:
				case Canvas.RIGHT:
				case Canvas.LEFT:
					break;
				default:
					current = null;
					break;
			}
			if (current == null) {
				break;
			}
			if (current != null) {
				current = current.parent;
			}
		}
		// The panel gets the same three tries before the base canvas handles the key.
		if (currentPanel != null && (currentPanel.canMove(keyCode) || currentPanel.canMove(normalizeKey(keyCode)) ||
				currentPanel.canMove(getGameAction(keyCode)))) {
			return;
		}
		super.keyPressed(keyCode);
	}

	/**
	 * Stops at the first StateCheck widget that reports finished. The check is repeated after the
	 * normalized key and after the game action are computed, and the panel is checked the same way
	 * before the base canvas.
	 */
	protected final void keyReleased(int keyCode) {
		Widget current = ScreenManager.getCurrent();
		while (current != null) {
			if (current instanceof StateCheck) {
				if (((StateCheck) current).isFinished()) {
					return;
				}
				normalizeKey(keyCode);
				if (((StateCheck) current).isFinished()) {
					return;
				}
				getGameAction(keyCode);
				if (((StateCheck) current).isFinished()) {
					return;
				}
			}
			switch (getGameAction(keyCode)) {
				case Canvas.UP:
				case Canvas.DOWN:
				case Canvas.RIGHT:
				case Canvas.LEFT:
					break;
				default:
					current = null;
					break;
			}
			if (current == null) {
				break;
			}
			if (current != null) {
				current = current.parent;
			}
		}
		if (currentPanel != null) {
			if (currentPanel.isFinished()) {
				return;
			}
			normalizeKey(keyCode);
			if (currentPanel.isFinished()) {
				return;
			}
			getGameAction(keyCode);
			if (currentPanel.isFinished()) {
				return;
			}
		}
		super.keyReleased(keyCode);
	}

	/**
	 * Same routing as keyPressed, but widgets and the panel are asked through canSelect.
	 */
	protected final void keyRepeated(int keyCode) {
		Widget current = ScreenManager.getCurrent();
		while (current != null) {
			if (current instanceof StateCheck && (
					((StateCheck) current).canSelect(keyCode) ||
							((StateCheck) current).canSelect(normalizeKey(keyCode)) ||
							((StateCheck) current).canSelect(getGameAction(keyCode)))) {
				return;
			}
			switch (getGameAction(keyCode)) {
				case Canvas.UP:
				case Canvas.DOWN:
				case Canvas.RIGHT:
				case Canvas.LEFT:
					break;
				default:
					current = null;
			}
			if (current == null) {
				break;
			}
			if (current != null) {
				current = current.parent;
			}
		}
		if (currentPanel != null && (currentPanel.canSelect(keyCode) ||
				currentPanel.canSelect(normalizeKey(keyCode)) ||
				currentPanel.canSelect(getGameAction(keyCode)))) {
			return;
		}
		super.keyRepeated(keyCode);
	}

	public void onOverlayAdded(ScreenItem item) {

	}

	/**
	 * The background is painted first and the panel last, so the panel is on top. An overlay is
	 * painted only when it meets the clip. currentPanel must not be null here.
	 */
	protected final void paintContent(Graphics graphics) {
		if (getMessages() != null) {
			getMessages().draw(graphics, getBounds());
		}
		// Overlays outside the current clip are skipped to save drawing.
		Rect clip = Painter.getClip(graphics);
		Enumeration e = overlays.elements();
		while (e.hasMoreElements()) {
			ScreenItem item;
			if ((item = (ScreenItem) e.nextElement()).isOnScreen() &&
					clip.intersects(item.getBounds())) {
				item.paint(graphics);
			}
		}
		currentPanel.paint(graphics);
	}

	protected void pointerDragged(int x, int y) {

	}

	protected void pointerPressed(int x, int y) {

	}

	protected void pointerReleased(int x, int y) {

	}

	/**
	 * Returns whether the overlay was in the list.
	 */
	public final boolean removeOverlay(ScreenItem overlay) {
		return overlays.removeElement(overlay);
	}

	public final boolean setMenu(Widget widget) {
		if (currentPanel == null) {
			return false;
		}
		return currentPanel.setMenu(widget);
	}

	/**
	 * Does nothing when the panel is unchanged.
	 */
	protected final void setCurrentPanel(StackedScreen newPanel) {
		if (currentPanel != newPanel) {
			// The panel is removed from the overlays so it is not painted twice: once as an
			// overlay and once on top.
			removeOverlay(newPanel);
			currentPanel = newPanel;
			if (newPanel != null) {
				onOverlayAdded(newPanel);
			}
			// Registers this canvas again with ScreenManager after a panel change.
			ScreenManager.setHandler(this);
		}
	}

	/**
	 * Registers as handler before activating children, so activated items find this canvas
	 * current.
	 */
	protected final void showNotify() {
		super.showNotify();
		ScreenManager.setHandler(this);
		Enumeration e = overlays.elements();
		while (e.hasMoreElements()) {
			ScreenItem item;
			if ((item = (ScreenItem) e.nextElement()).isOnScreen()) {
				item.onActivate();
			}
		}
		if (currentPanel != null && currentPanel.isOnScreen()) {
			currentPanel.onActivate();
		}
	}
}
