/*
 * Callback that receives the new index whenever an index changes.
 */
package app.ui;

public interface IndexListener {

    void onIndexChanged(int index);
}
