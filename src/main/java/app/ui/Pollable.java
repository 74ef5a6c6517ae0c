package app.ui;

/** Something that can say whether it is ready to take focus. */
public interface Pollable {
  boolean isReady();
}
