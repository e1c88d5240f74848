/*
 * Starts ActivationActivity under Robolectric in three situations and checks what it does on its
 * own. On first install it copies a font, sets the packaged wallpaper and sends database commands
 * through the device shell. With a config file it fills in the server field, checks that server,
 * and applies the time zone and notify frequency. With SystemUtils.IsStix3700 set it tries an
 * automatic activation. Shell output is checked by reading only what each test appended to the log
 * file named by DEVICE_SHELL_LOG. The static device flag, the config file, the server and the
 * watchdog flag are put back after each test so the next one is not affected.
 */
package com.lordania.conductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.lordania.common.FileUtils;
import com.lordania.common.SystemUtils;
import com.lordania.management.SharedData;

import java.io.File;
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

import standin.server.ManagementServer;

/** The unattended configuration from Config/config.xml, the automatic activation's device flags, and the first-install setup. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ActivationStartTest {
    private ManagementServer server;
    /**
     * JUnit builds a new instance for each test, so this holds the flag's value from before that
     * test, and stop can put it back after the third test changes it.
     */
    private final boolean stix3700 = SystemUtils.IsStix3700;

    @After
    public void stop() throws Exception {
        SystemUtils.IsStix3700 = stix3700;
        // The activity reads this file when it starts, so leaving it behind would make later
        // activations fill in their form from it.
        new File(FileUtils.CONFIG_PATH).delete();
        if (server != null) server.close();
        // The screens stay open after a test; the watchdog must not keep seeing them.
        WatchDog.activationOrSettingsIsRunning = false;
    }

    @Test
    public void firstInstallSetupRunsThroughTheDeviceShell() throws Exception {
        File shellLog = new File(System.getenv("DEVICE_SHELL_LOG"));
        // Remembers the log's length so that only commands written during this test are searched,
        // because the log can already hold commands from earlier tests.
        long before = shellLog.exists() ? shellLog.length() : 0;
        File font = new File(FileUtils.FONT_PATH, "arial.ttf");
        // Deleted first, so the font appearing again shows that the setup copied it during this
        // run.
        font.delete();

        Robolectric.buildActivity(ActivationActivity.class).setup();

        assertTrue(ConductorTestSupport.waitFor(20000, () -> font.exists()));
        // The wallpaper is the packaged background.png.
        Application app = RuntimeEnvironment.getApplication();
        Bitmap packaged = BitmapFactory.decodeStream(app.getAssets().open("background.png"));
        WallpaperManager wallpaper = WallpaperManager.getInstance(app);
        // Polls until the system wallpaper's bitmap has the packaged image's width and height; the
        // pixel content is not compared.
        assertTrue(ConductorTestSupport.waitFor(10000, () -> {
            Bitmap set = shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM);
            return set != null && set.getWidth() == packaged.getWidth() && set.getHeight() == packaged.getHeight();
        }));
        // Cuts off the part of the log that existed before the activity started.
        String commands = new String(Files.readAllBytes(shellLog.toPath())).substring((int) before);
        assertTrue(commands, commands.contains("su> delete from favorites;"));
        assertTrue(commands, commands.contains("su> insert into global ('name', 'value') values ('wifi_sleep_policy', '2');"));
    }

    @Test
    public void configFileFillsAndChecksTheServer() throws Exception {
        server = new ManagementServer(0, Files.createTempDirectory("server-data"));
        // The form's server field holds the address without its scheme, so the expected value is
        // built the same way: loopback host, the server's actual port and a trailing slash.
        String address = InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort() + "/";
        File config = new File(FileUtils.CONFIG_PATH);
        config.getParentFile().mkdirs();
        Files.writeString(config.toPath(), "<Config><ServerAddress>http://" + address + "</ServerAddress>"
                + "<NotifyFrequency>30</NotifyFrequency><TimeZone>Europe/Paris</TimeZone></Config>");
        File shellLog = new File(System.getenv("DEVICE_SHELL_LOG"));
        long before = shellLog.length();

        ActivationActivity a = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        Button check = a.findViewById(R.id.server_check_button);
        String checked = a.getString(R.string.action_checked);
        // The check runs in the background; the button text changing to the checked label is the
        // sign that it has finished.
        assertTrue(ConductorTestSupport.waitFor(10000, () -> checked.contentEquals(check.getText())));
        assertEquals(address, ((EditText) a.findViewById(R.id.server_name)).getText().toString());
        // The time zone button also shows checked, because the file's TimeZone was taken up and
        // applied through setprop, as asserted below.
        assertEquals(checked, ((Button) a.findViewById(R.id.timezone_check_button)).getText().toString());
        assertEquals("30", SharedData.getData(a, "notifyFrequency"));
        assertTrue(new String(Files.readAllBytes(shellLog.toPath())).substring((int) before)
                .contains("setprop persist.sys.timezone Europe/Paris"));
    }

    @Test
    public void automaticActivationRunsOnlyOnFlaggedDevicesAndFindsNoServer() throws Exception {
        ActivationActivity plain = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        // Without the device flag, the form opens in simple mode and shows no toast, so no
        // automatic activation was tried.
        assertTrue(((RadioButton) plain.findViewById(R.id.radio_activation_mode_simple)).isChecked());
        assertEquals(0, ShadowToast.shownToastCount());

        SystemUtils.IsStix3700 = true;
        // The static flag must be set before this activity is built, because the automatic
        // activation is decided during setup.
        ActivationActivity a = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        // The extranet's cipher is absent (DecryptUtils.EncryptExtranet), so no server is found and the form falls back.
        assertTrue(ConductorTestSupport.waitFor(10000, () -> ShadowToast.showedToast("urlServer from extranet null")));
        assertTrue(((RadioButton) a.findViewById(R.id.radio_activation_mode_simple)).isChecked());
    }
}
