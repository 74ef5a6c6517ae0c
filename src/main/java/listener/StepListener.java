/*
 * Single-method callback that receives an int timer id each step.
 */
package listener;

public interface StepListener{
	public void onStep(int timerID);
}
