/*
 * Settings screen that shows a preference list and marks its lifetime in a static WatchDog flag,
 * set in onCreate and cleared in onDestroy. The nested fragment loads the preferences and then
 * removes entries: the CEC toggle unless the device is one of three Stix models or a system app,
 * and the whole spy category unless the stored NPK value passes the add-on check. The action bar
 * and a popup share one menu resource, and both go through onOptionsItemSelected.
 */
package com.lordania.conductor;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.lordania.common.DecryptUtils;
import com.lordania.common.SystemUtils;
import com.lordania.management.SharedData;
import com.lordania.timer.WatchDog;

public class Settings extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Stays true until onDestroy, so code reading this flag sees the screen as open for that
        // whole span.
        WatchDog.activationOrSettingsIsRunning = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_settings, menu);
        return true;
    }

    public static class PrefsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences); //Preferences is the xml file
            PreferenceScreen Screen = this.getPreferenceScreen();

            // The CEC option is only shown on devices that support it
            if (!(SystemUtils.IsStix3500 || SystemUtils.IsStix3700 || SystemUtils.IsStix3800) && !SystemUtils.SYSTEM_APP)
            {
                PreferenceCategory myPrefCategory = (PreferenceCategory) this.findPreference("setupCategory");
                final Preference myPref = this.findPreference("enableCEC");
                // The null checks stop the removal from throwing if the preferences XML lacks
                // either key.
                if (myPrefCategory != null && myPref != null)
                {
                    myPrefCategory.removePreference(myPref);
                }
            }

            // The category is removed only when isAddOn returns false for the stored NPK value
            // with argument 4.
            if (!DecryptUtils.isAddOn(SharedData.getData(getActivity(), SharedData.NPK), 4, null)) {
                PreferenceCategory myPrefCategory = (PreferenceCategory) this.findPreference("spyCategory");
                if (myPrefCategory != null)
                {
                    Screen.removePreference(myPrefCategory);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        WatchDog.activationOrSettingsIsRunning = false;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.menu_launch_conductor) {
            Intent conductorIntent = new Intent(this, MainActivity.class);
            conductorIntent.setPackage("com.lordania.conductor");
            startActivity(conductorIntent);
            // Finishing takes Settings off the back stack, so Back from MainActivity does not
            // return here.
            this.finish();
        }
        else {
            return super.onOptionsItemSelected(item);
        }
        // Reached only for the launch item; other ids return the superclass result instead.
        return true;
    }

    public void settingsClick(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Popup choices reuse the action bar handler; returning false marks the click as
                // not consumed whatever the handler did.
                Settings.this.onOptionsItemSelected(item);
                return false;
            }
        });
        popup.inflate(R.menu.activity_settings);
        popup.show();
    }
}
