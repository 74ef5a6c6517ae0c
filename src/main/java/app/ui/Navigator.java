/*
 * Gets and sets a menu widget and tries forward or backward moves.
 */
package app.ui;

public interface Navigator {
    Widget getMenu();
    
    boolean setMenu(Widget menu);
    
    boolean tryMove(boolean forward, boolean wrap);
}
