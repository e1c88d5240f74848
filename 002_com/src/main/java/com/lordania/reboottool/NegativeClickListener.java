/*
 * Dialog listener holding the activity that created it; any click finishes that activity without
 * rebooting.
 */
package com.lordania.reboottool;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    NegativeClickListener(MainActivity Activity) {
        activity = Activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    	activity.finish();
    }
}
