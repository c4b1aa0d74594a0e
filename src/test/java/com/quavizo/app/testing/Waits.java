/*
 * Polls a condition while idling Robolectric's main looper, and gives up with an AssertionError
 * after 15 seconds.
 */
package com.quavizo.app.testing;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper until a condition holds: replies come back on worker threads and are
 * delivered on the main thread.
 */
public final class Waits {
    private Waits() {
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Idling runs the messages already posted to the main looper, which is where the
            // replies are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives worker threads time to post the next reply between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
