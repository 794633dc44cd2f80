package com.fenbevex.gohostel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stub.backend.Backend;
import stub.backend.Db;

/** Starts the backend stand-in with nothing stored, and waits for its answers on the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    public static Db emptyBackend() throws Exception {
        Db db = Backend.start().db;
        synchronized (db) {
            db.clear();
        }
        return db;
    }

    /** Idles the main looper in a bounded loop until the condition holds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        boolean arrived = done.getAsBoolean();
        for (int i = 0; i < 400 && !arrived; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            arrived = done.getAsBoolean();
        }
        assertTrue("the answer did not arrive in time", arrived);
    }
}
