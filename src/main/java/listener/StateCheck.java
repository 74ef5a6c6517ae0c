package listener;

/**
 * The meaning of direction values is agreed between implementers and their callers.
 */
public interface StateCheck
{

	/**
	 * @return whether it could move in the given direction or not
	 */
	boolean canMove(int direction);

	/**
	 * @return whether the task has finished or not.
	 */
	boolean isFinished();

	/**
	 * @param direction
	 * @return whether an item could be selected or not
	 */
	boolean canSelect(int direction);

}
