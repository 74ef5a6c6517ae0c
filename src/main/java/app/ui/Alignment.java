package app.ui;

public final class Alignment {
	
	/** alignment rule
	 */
	byte alignment;
	
	/** item offset
	 * @see setAlignment()
	 */
	int offset;
	
	/** create new alignment
	 * @param parent - owner
	 * @param widthPx - number of pixels to shift
	 * @param axis - axes
	 * @param sign - sign of alignment
	 */
	public Alignment(LoadingList parent, int widthPx, byte axis, byte sign) {
		// parent is not stored.
		setAlignment (widthPx, axis, sign);
	}
	
	/** set new alignment
	 * @param widthPx - number of pixels to shift
	 * @param axis - axes
	 * @param sign - sign of alignment
	 */
	public final void setAlignment (int widthPx, byte axis, byte sign) {
		/* set new alignment */
		alignment = axis;
		// Only the axis is kept. widthPx and sign are not stored, and offset is always reset to 0.
		offset = 0;
	}
}
