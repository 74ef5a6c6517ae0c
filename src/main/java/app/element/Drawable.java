/*
 * Contract for objects that paint themselves into a supplied rectangle.
 */
package app.element;

import geometry.Rect;

import javax.microedition.lcdui.Graphics;

public abstract interface Drawable
{
    public abstract void draw(Graphics paramGraphics, Rect paramRect);
}
