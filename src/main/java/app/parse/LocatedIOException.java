package app.parse;

import java.io.IOException;

// IOException that reports a line:column position and prints an optional underlying exception
public class LocatedIOException extends IOException {
	private Exception cause;
	public LocatedIOException(String message, Exception cause, int line, int column) {
		
		// A null message becomes "ParseException"; line 3, column 7 gives "ParseException @3:7".
		super((message == null ?"ParseException" : message)+ " @" + line + ":" + column );
		this.cause = cause;
	}
	/**
	 * Only this no-argument overload also prints the stored cause.
	 */
	public void printStackTrace() {
		super.printStackTrace();
		if (cause != null) {
			cause.printStackTrace();
		}
	}
}
