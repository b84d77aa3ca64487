/*
 * Tests of the stopwatch on the sleep screen, driven by clicks on start/pause, stop and restart
 * while ShadowSystemClock moves time. They check the rows stored in the dormir table and the
 * session SleepDao keeps under id 0 while the screen is destroyed. The screen reloads that session
 * when it opens again, but only for the baby it belongs to.
 */
package sleep;

import static fensavel.babyapp.TomaDeLeche.FeedScreens.addsTheTimeSince;
import static fensavel.babyapp.TomaDeLeche.FeedScreens.isNow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static sleep.SleepScreens.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import fensavel.babyapp.Dormir.DormirActivity;
import fensavel.babyapp.R;
import fensavel.babyapp.SnackbarTimeout;
import session.SleepDao;
import session.SleepSession;

@RunWith(RobolectricTestRunner.class)
public class SleepFragmentTest {
    @Rule
    public final SnackbarTimeout snackbarTimeout = new SnackbarTimeout();

    private static final int START_PAUSE = R.id.start_pause_button_fragmentDormir;
    private static final int STOP = R.id.stop_button_fragmentDormir;

    /**
     * Moves the shadow clock and then runs posted tasks, so the chronometer and the screen see the
     * new time.
     */
    private static void minutes(int m) {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(m));
        idle();
    }

    @Test
    public void startPauseResumeAndStopSaveTheSleep() {
        int baby = registerBaby("Ana");
        DormirActivity a = open().get();

        click(a, START_PAUSE);
        minutes(60);
        click(a, START_PAUSE);
        minutes(10);
        click(a, START_PAUSE);
        minutes(30);
        click(a, STOP);

        assertEquals(1, sleepRows().size());
        assertTrue(sleepRows().get(0), isNow("yyyy-MM-dd", sleepRows().get(0).substring(0, 10))
                && sleepRows().get(0).matches(".{10} \\d\\d:\\d\\d:\\d\\d 01:30:00 " + baby));
        assertEquals("Guardado", snackbar(a));
        // After the save the chronometer is back at zero.
        assertEquals("00:00", text(a, R.id.chronometer_fragmentDormir));
    }

    @Test
    public void aSessionOutlivesTheScreenOnlyForItsBabyAndRestartDiscardsIt() {
        int ana = registerBaby("Ana");
        int leo = registerBaby("Leo");
        select(ana);

        // paused: kept as it was
        ActivityController<DormirActivity> c = open();
        click(c.get(), START_PAUSE);
        minutes(30);
        click(c.get(), START_PAUSE);
        c.pause().stop().destroy();
        // A paused session is kept with state "2".
        assertEquals("2", new SleepDao(app()).getSession(0).getState());
        c = open();
        assertEquals("30:00", text(c.get(), R.id.chronometer_fragmentDormir));
        click(c.get(), STOP);
        assertTrue(sleepRows().get(0).endsWith(" 00:30:00 " + ana));

        // running: keeps counting while away
        click(c.get(), START_PAUSE);
        minutes(20);
        c.pause().stop().destroy();
        // five minutes away on the wall clock, which the fragment reads
        SleepDao dao = new SleepDao(app());
        SleepSession s = dao.getSession(0);
        // The old session is deleted and an edited copy saved in its place, keeping every field
        // except the leaving time.
        dao.deleteSession(0);
        long left = System.currentTimeMillis();
        dao.saveSession(new SleepSession(s.getState(), s.getStartTime(), s.getStartDate(),
                new SimpleDateFormat("H:m:s").format(new Date(left - 300000)), s.getBaseTime(), s.getBabyId()));
        c = open();
        click(c.get(), STOP);
        String[] row = sleepRows().get(1).split(" ");
        assertTrue(sleepRows().get(1), addsTheTimeSince(left, 25 * 60, row[2]) && row[3].equals("" + ana));

        // another baby: ignored
        click(c.get(), START_PAUSE);
        minutes(15);
        c.pause().stop().destroy();
        // The kept session belongs to Ana, so with Leo selected, stop stores no row and the count
        // stays 2.
        select(leo);
        c = open();
        click(c.get(), STOP);
        assertEquals(2, sleepRows().size());

        // restart: discarded
        click(c.get(), START_PAUSE);
        minutes(15);
        click(c.get(), R.id.restart_button_fragmentDormir);
        click(c.get(), STOP);
        // pause() runs the screen's pause step before checking that no session is left under id 0.
        c.pause();
        assertEquals(2, sleepRows().size());
        assertNull(new SleepDao(app()).getSession(0));
    }
}
