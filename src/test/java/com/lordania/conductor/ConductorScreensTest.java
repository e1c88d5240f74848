/*
 * Drives the conductor's screens under Robolectric. MainActivity forwards to activation and
 * settings, and ActivationActivity checks a server, logs in and activates a serial against a local
 * ManagementServer. The Settings screen is checked as well. activationWithCheckedServer is the
 * shared first step for the server tests; it keeps the server in a field so that stop closes it
 * after each test. The server's answers decide the outcomes checked here: no licence for the
 * login, and a refused serial.
 */
package com.lordania.conductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.net.InetAddress;
import java.nio.file.Files;

import com.lordania.timer.WatchDog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.ManagementServer;

/** The conductor's start: home, activation (against the server stand-in), settings. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ConductorScreensTest {
    /**
     * Set only by activationWithCheckedServer; it stays null in tests that need no server, and
     * stop allows for that.
     */
    private ManagementServer server;

    @After
    public void stop() throws Exception {
        if (server != null) server.close();
        // The screens stay open after a test; the watchdog must not keep seeing them.
        WatchDog.activationOrSettingsIsRunning = false;
    }

    /** The activation screen with the address of the server stand-in typed in and checked. */
    private ActivationActivity activationWithCheckedServer() throws Exception {
        // Built with port 0 and a fresh data folder; the port it actually listens on is read back
        // through getPort for the address typed below.
        server = new ManagementServer(0, Files.createTempDirectory("server-data"));
        ActivationActivity a = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        ((Spinner) a.findViewById(R.id.spinner_protocol)).setSelection(0);
        ((EditText) a.findViewById(R.id.server_name)).setText(
                InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort() + "/");
        Button check = a.findViewById(R.id.server_check_button);
        // The check runs off the main thread, so the result is awaited by polling the button text
        // while the looper runs.
        check.performClick();
        String checked = a.getString(R.string.action_checked);
        assertTrue(ConductorTestSupport.waitFor(10000, () -> checked.contentEquals(check.getText())));
        return a;
    }

    @Test
    public void homeLeadsToActivationWhenNotActivated() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A home screen on a device that was never activated hands over to ActivationActivity and
        // finishes itself at once.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());

        // The options menu still works after that; its settings item starts the Settings screen.
        shadowOf(home).clickMenuItem(R.id.menu_settings);
        assertEquals(Settings.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkServerWithEmptyFieldShowsRequiredFieldError() {
        ActivationActivity a = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        EditText field = a.findViewById(R.id.server_name);
        field.setText("");
        a.findViewById(R.id.server_check_button).performClick();
        // An empty server field is caught before any network call and reported as the field's
        // error text.
        assertEquals(a.getString(R.string.error_field_required), String.valueOf(field.getError()));
    }

    @Test
    public void checkServerReachesTheServerStandIn() throws Exception {
        ActivationActivity a = activationWithCheckedServer();
        // Besides the checked label awaited in the helper, a reachable server leaves the field
        // with no error.
        assertNull(((EditText) a.findViewById(R.id.server_name)).getError());
    }

    @Test
    public void loginGetsNoSerialFromTheServer() throws Exception {
        ActivationActivity a = activationWithCheckedServer();
        ((EditText) a.findViewById(R.id.login_txt)).setText("user");
        ((EditText) a.findViewById(R.id.password_txt)).setText("secret");
        a.findViewById(R.id.login_button).performClick();
        // The login reply arrives from a background thread, so the dialog is awaited; its message
        // is the server's refusal, and the serial list stays empty.
        assertTrue(ConductorTestSupport.waitFor(10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("No more licenses available.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, ((android.widget.ListView) a.findViewById(R.id.serial_number)).getCount());
    }

    @Test
    public void typedSerialIsRefusedByTheServer() throws Exception {
        ActivationActivity a = activationWithCheckedServer();
        // Advanced mode shows the field where a serial is typed directly.
        a.findViewById(R.id.radio_activation_mode_advanced).performClick();
        EditText serial = a.findViewById(R.id.player_serial);
        serial.setText("ABCDE12345ABCDE12345ABCDE12345ABCDE");
        // The typed serial's 35 characters must match VALID_SERIAL_LENGTH; if that constant
        // changes, this serial has to change with it.
        assertEquals(ActivationActivity.VALID_SERIAL_LENGTH, serial.getText().length());
        a.findViewById(R.id.timezone_check_button).performClick();
        a.findViewById(R.id.activate_button).performClick();

        String refused = a.getString(R.string.error_toast_serial_already_used);
        // The long wait covers the activation's round trips to the server; the refusal leaves the
        // activity open and stores no npk in the default preferences.
        assertTrue(ConductorTestSupport.waitFor(40000, () -> ShadowToast.showedToast(refused)));
        assertFalse(a.isFinishing());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("npk", ""));
    }

    @Test
    public void settingsLoadThePreferences() {
        Settings s = Robolectric.buildActivity(Settings.class).setup().get();
        // The preferences live in a PreferenceFragment placed in the settings_fragment container.
        PreferenceFragment prefs = (PreferenceFragment) s.getFragmentManager().findFragmentById(R.id.settings_fragment);
        assertNotNull(prefs.findPreference("serverPath"));
        assertNotNull(prefs.findPreference("setupCategory"));
        // Without a licensed add-on 4 the spy settings are hidden, and this host has no CEC.
        assertNull(prefs.findPreference("spyCategory"));
        assertNull(prefs.findPreference("enableCEC"));
        // verifTimer reads 20 although nothing here set it, so the preference defaults were
        // written into the default SharedPreferences when the screen loaded.
        assertEquals("20", PreferenceManager.getDefaultSharedPreferences(s).getString("verifTimer", ""));

        shadowOf(s).clickMenuItem(R.id.menu_launch_conductor);
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());
    }
}
