/*
 * Starts PlayerMainActivity from a fresh process state with shared data naming a data path and a
 * key that is not valid. It then checks the views and fragments the screen builds, the beginComm
 * broadcast to the conductor, and that the licence gate ends on the invalid-key toast and finishes
 * the activity.
 */
package com.lordania.engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The player screen comes up and, with no valid activation key, ends on the licence message and finishes. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    private ActivityController<PlayerMainActivity> controller;

    @After
    public void stop() {
        PlayerScheduler.reset();
    }

    @Test
    public void screenReachesTheLicenceMessageAndFinishes() throws Exception {
        EngineTestSupport.newProcess();
        Map<String, String> shared = new HashMap<>();
        // Points the player at the test's Lordania folder, with a trailing slash.
        shared.put("dataPath", EngineTestSupport.lordaniaDir().getAbsolutePath() + "/");
        shared.put("npk", "no-key");
        EngineTestSupport.writeSharedData(shared);

        // setup() takes the activity through create, start and resume, so the gate and the first
        // broadcasts have begun before the checks below.
        controller = Robolectric.buildActivity(PlayerMainActivity.class).setup();
        PlayerMainActivity activity = controller.get();

        // The screen: its layout, the main player and the twenty zone players it declares.
        assertNotNull(activity.findViewById(R.id.mylayout));
        assertTrue(activity.rootLayout instanceof FrameLayout);
        assertNotNull(activity.playbackFragment);
        // Two fragments per declared zone, so zoneCount zones give zoneCount × 2 entries.
        assertEquals(PlayerMainActivity.zoneCount * 2, activity.zoneFragments.size());
        assertNotNull(activity.tickerFragment);
        assertNotNull(activity.templateFragment);

        // beginComm went to the conductor.
        boolean beginComm = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if ("beginComm".equals(sent.getStringExtra("function"))) beginComm = true;
        assertTrue("beginComm sent", beginComm);

        // The gate retries about a minute before giving up; the last try is what is checked here.
        PlayerScheduler.loadAttempts = 29;
        assertTrue(EngineTestSupport.waitFor(10000, () -> "The activation key is not valid!".equals(ShadowToast.getTextOfLatestToast())));
        // After the rejected key the flag stays false.
        assertFalse(PlayerScheduler.hasNpkKey);
        // Finishing can come after the toast, hence a wait of its own.
        assertTrue("finished", EngineTestSupport.waitFor(5000, activity::isFinishing));
    }
}
