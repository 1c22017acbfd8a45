/*
 * Java 3D behavior that wakes after every 20 rendered frames and prints the frame rate, worked out
 * from the milliseconds since the last wakeup.
 */
package utils;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnElapsedFrames;

/* Measures the frame rate. */

public class FrameBehavior extends Behavior
{
	final int frameIncr = 20;
	int frameCount = 0;
	
	WakeupCriterion frames = new WakeupOnElapsedFrames(frameIncr);
	
	long lastMS = 0;
	
	public void initialize()
	{
		lastMS = System.currentTimeMillis();
		wakeupOn(frames);
	}
	
	public void processStimulus(Enumeration criteria)
	{
		frameCount += frameIncr;
		long et = System.currentTimeMillis() - lastMS;
		// For example, 20 frames in 400 ms print 50.0, and an elapsed time of 0 ms prints
		// Infinity.
		System.out.println("fps: " + 1000.0 * frameIncr / et);
		lastMS = System.currentTimeMillis();
		wakeupOn(frames);
	}
}
