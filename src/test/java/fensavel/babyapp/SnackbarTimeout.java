package fensavel.babyapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.time.Duration;

/**
 * Lets the snackbar that a test shows time out before the test ends. Material's SnackbarManager is
 * static: a snackbar shown while a stale one is current waits behind it, held only weakly, and a
 * garbage collection can drop it.
 */
public class SnackbarTimeout extends ExternalResource {
    @Override
    protected void after() {
        timeOut();
    }

    /** Idles the main looper past LENGTH_LONG (2750 ms), so that the current snackbar is dismissed. */
    public static void timeOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
