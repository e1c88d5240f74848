/*
 * Dialog listener that calls rebootDevice on its activity and then finishes it. rebootDevice
 * catches its own exceptions, so finish is still reached.
 */
package com.lordania.reboottool;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    PositiveClickListener(MainActivity Activity) {
        activity = Activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    	activity.rebootDevice();
		activity.finish();
    }
}
