/*
 * Callback contract: a single method that receives an int key.
 */
package listener;

public interface Handler
{
	public abstract void handle(int key) ; 
}
