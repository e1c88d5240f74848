/*
 * A single callback that carries no data, so an implementation must pull the result after it is
 * called.
 */
package com.zennolor.avc.vsbd.displaycontrollibrary;

/**
 * Told when a command of DisplayControl has its result (DisplayControl.getCallbackMsg).
 */
public interface CallbackReceiveListener {
	void onCallbackReceive();
}
