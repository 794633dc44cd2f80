/*
 * Shared setup for tests against the stub backend. emptyBackend starts it, clears its Db under the
 * Db's lock, clears Material's static snackbar manager by reflection, and returns the Db for
 * seeding. idleUntil polls a condition and idles the main looper between checks, for at most 400
 * rounds of 25 ms, about ten seconds, then fails the test if the condition never held.
 */
package com.fenbevex.gohostel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stub.backend.Backend;
import stub.backend.Db;

/** Starts the backend stand-in with nothing stored (and no snackbar queued), and waits for its answers on the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    public static Db emptyBackend() throws Exception {
        Db db = Backend.start().db;
        synchronized (db) {
            db.clear();
        }
        // The snackbar queue is one static per process: a snackbar of an earlier test, whose timeout
        // went with that test's looper, would hold back every later one.
        java.lang.reflect.Field queue = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        queue.setAccessible(true);
        // Clearing the static field means no snackbar queued by an earlier test carries over.
        queue.set(null, null);
        return db;
    }

    /** Idles the main looper in a bounded loop until the condition holds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Checked once before any sleep, so a condition that already holds returns at once.
        boolean arrived = done.getAsBoolean();
        for (int i = 0; i < 400 && !arrived; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            arrived = done.getAsBoolean();
        }
        assertTrue("the answer did not arrive in time", arrived);
    }
}
