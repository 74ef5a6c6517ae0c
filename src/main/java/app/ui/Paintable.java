/*
 * Contract for objects that draw themselves onto a Graphics at a translation.
 */
package app.ui;

import geometry.Point;
import javax.microedition.lcdui.Graphics;

public interface Paintable {

    void paint(Graphics graphics, Point translation);
}
