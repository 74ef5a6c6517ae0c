package app.ui;

/** Marks the widgets that take keys themselves. */
public interface KeyDelegate {
}
