/*
 * Interface extending Handler that supplies label, description and value strings.
 */
package app.ui;

import listener.Handler;

public interface Labeled extends Handler {
	public String getLabel ();
	public String getDescription ();
	public String getValue ();
}
