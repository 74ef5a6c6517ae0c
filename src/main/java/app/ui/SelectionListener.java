/*
 * Callback told which container was selected and at which point.
 */
package app.ui;

public interface SelectionListener {
	void onSelect(Container container, int mx, int my);
}
