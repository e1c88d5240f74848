/*
 * Gives the conductor tests a polling wait that keeps Robolectric's paused main looper running, so
 * that work posted back from background threads gets done while the test waits.
 */
package com.lordania.conductor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** What the conductor tests share: waiting while the main looper runs. */
final class ConductorTestSupport {
    private ConductorTestSupport() {
    }

    /** Runs the main looper until the condition holds or the time is up; background tasks go on meanwhile. */
    static boolean waitFor(long millis, BooleanSupplier condition) throws InterruptedException {
        return waitFor(millis, 20, condition);
    }

    /** The same, looking again every step milliseconds. */
    static boolean waitFor(long millis, long step, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before each idle, so a condition that is already true returns
        // without running the looper; the last check after the loop gives the answer even when
        // time has run out.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(step);
        }
        return condition.getAsBoolean();
    }
}
