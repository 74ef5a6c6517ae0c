/*
 * Declares something that reports its pixel size; PageLayout reads it to place items.
 */
package app.ui;

import geometry.Dimension;

public interface Sized {
  Dimension getSize();
}
