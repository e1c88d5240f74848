package com.lordania.engine;

import java.util.concurrent.Semaphore;

/**
 * Shared state for fragment workers. Subclasses poll bStop between steps.
 */
public abstract class LordaniaThread extends Thread
{
	public PlaybackFragment ThePlaybackFragment;
	
	public Boolean bStop = false;						// Indicate when the thread needs to be stopped
	
	public Semaphore threadSemaphore = null;
}
