/*
 * Exercises the breast feeding page of TomaDeLecheActivity through FeedScreens helpers. Tests pick
 * a breast and run, pause and stop the timer while Robolectric's clock moves forward, or enter a
 * feeding through the manual dialog. They then check the rows in pecho and pechoSettings, the
 * snackbar and the last-feeding line. Button state is read from the resource each icon was created
 * from. Timer state saved on destroy is restored only for the same baby, and the last-feeding line
 * counts only the chosen baby's feedings.
 */
package feeding;

import static fensavel.babyapp.TomaDeLeche.FeedScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import fensavel.babyapp.R;
import fensavel.babyapp.SnackbarTimeout;
import fensavel.babyapp.TomaDeLeche.TomaDeLecheActivity;
import timer.TimerState;
import timer.TimerStore;

@RunWith(RobolectricTestRunner.class)
public class BreastFeedingFragmentTest {
    @Rule
    public final SnackbarTimeout snackbarTimeout = new SnackbarTimeout();

    private static final int LEFT = R.id.imageButtonPechoIzquierdoFragmentPecho, RIGHT = R.id.imageButtonPechoDerechoFragmentPecho,
            PLAY = R.id.start_pause_button_fragment_pecho, STOP = R.id.stop_button_fragment_pecho;

    private static View tab(ActivityController<TomaDeLecheActivity> c) {
        return page(c.get(), 0).getView();
    }

    private static int icon(View root, int id) {
        // Yields the drawable resource id, such as R.drawable.icon_pause or icon_play, so a
        // button's state is compared by the icon it shows.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void wait(int seconds) {
        // Advances Robolectric's SystemClock by the given seconds with no real waiting.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
    }

    private static String now(String pattern) {
        // Formats with the JVM's default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    @Test
    public void timerSavesTheFeedingWithSideAndDuration() {
        int baby = registerBaby("Ana", "esp");
        View v = tab(open());
        assertEquals(View.GONE, v.findViewById(R.id.ultimaToma).getVisibility());

        tap(v.findViewById(LEFT));
        assertEquals(R.drawable.icon_pecho_izquierdo_activo, icon(v, LEFT));
        tap(v.findViewById(PLAY));
        wait(300);
        tap(v.findViewById(PLAY));
        wait(60);
        tap(v.findViewById(PLAY));
        wait(123);
        // Only running time counts: 300 s before the pause plus 123 s after it is 423 s, stored as
        // 00:07:03; the 60 s paused are left out.
        tap(v.findViewById(STOP));

        String row = rows("pecho", "fecha, hora, lado, tiempo, id_bebe").get(0);
        // The row's date and hour are checked against now, and the whole row against
        // date|hh:mm:ss|izquierdo|00:07:03|baby id.
        assertTrue(row, isNow("yyyy-MM-dd", row.substring(0, 10)) && isNow("HH:mm", row.substring(11, 16))
                && row.matches(".{10}\\|\\d\\d:\\d\\d:\\d\\d\\|izquierdo\\|00:07:03\\|" + baby));
        assertEquals("Toma guardada", snackbar(v));
        assertEquals(View.VISIBLE, v.findViewById(R.id.ultimaToma).getVisibility());
        assertTrue(text(v, R.id.ultimaToma).matches("Última toma: \\d+ segundos Pecho izquierdo"));
        // Stopping returns the left breast to its inactive icon and leaves no timer state in
        // pechoSettings.
        assertEquals(R.drawable.icon_pecho_izquierdo, icon(v, LEFT));
        assertEquals(Collections.emptyList(), rows("pechoSettings", "*"));
    }

    @Test
    public void manualFeedingIsSavedAndRefreshesTheLastFeeding() {
        int baby = registerBaby("Ana", "esp");
        View v = tab(open());
        tap(v.findViewById(R.id.cargaManualButton_fragmentPecho));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View d = dialog.getWindow().getDecorView();
        assertEquals("Añadir toma manualmente", text(d, R.id.tittle_dialogPecho));
        assertTrue(isNow("dd/MM/yyyy", text(d, R.id.dateTextView_dialogPecho)));
        String hour = text(d, R.id.watchTextView_dialogPecho);
        assertTrue(isNow("HH:mm", hour));
        assertEquals("0 min", text(d, R.id.timeTextView_dialogPecho));

        tap(d.findViewById(R.id.timeTextView_dialogPecho));
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Setting 15 on the picker's NumberPicker before confirming makes the duration read "15
        // min".
        find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(15);
        tap(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("15 min", text(d, R.id.timeTextView_dialogPecho));
        ((Spinner) d.findViewById(R.id.ladoPecho_dialogPecho)).setSelection(1);
        String[] day = text(d, R.id.dateTextView_dialogPecho).split("/");
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));

        // The dialog's dd/MM/yyyy date is stored as yyyy-MM-dd, so 05/03/2024 would be saved as
        // 2024-03-05, together with the shown hour and 15 minutes as 00:15:00.
        assertEquals(Collections.singletonList(day[2] + "-" + day[1] + "-" + day[0] + "|" + hour + "|derecho|00:15:00|" + baby),
                rows("pecho", "fecha, hora, lado, tiempo, id_bebe"));
        assertEquals("Toma guardada", snackbar(v));
        // The pattern accepts either a seconds count or one minute and some seconds since the
        // saved feeding.
        assertTrue(text(v, R.id.ultimaToma).matches("Última toma: (\\d+ segundos|1 min \\d+ seg) Pecho derecho"));
    }

    @Test
    public void englishManualDateIsTodayPaddedAndARecreatedScreenShowsNoEmptyDialog() {
        registerBaby("Ana", "eng");
        ActivityController<TomaDeLecheActivity> c = open();
        tap(tab(c).findViewById(R.id.cargaManualButton_fragmentPecho));
        // In English the dialog shows today as yyyy-MM-dd rather than day first.
        assertTrue(isNow("yyyy-MM-dd", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dateTextView_dialogPecho)));

        c.recreate();
        idle();
        // After recreation, any restored manual dialog fragment must hold no dialog, so no empty
        // dialog appears.
        for (androidx.fragment.app.Fragment f : c.get().getSupportFragmentManager().getFragments())
            if (f instanceof ManualFeedDialogFragment) assertNull(((ManualFeedDialogFragment) f).getDialog());
    }

    @Test
    public void sideIsKeptWhileTheTimerRunsAndRestartDiscards() {
        registerBaby("Ana", "esp");
        View v = tab(open());
        tap(v.findViewById(RIGHT));
        tap(v.findViewById(PLAY));
        assertEquals(R.drawable.icon_pause, icon(v, PLAY));
        // Changing breast while the timer runs is refused with a snackbar, and the right breast
        // stays active.
        tap(v.findViewById(LEFT));

        assertEquals("Para seleccionar otro pecho el cronómetro no debe estár iniciado", snackbar(v));
        assertEquals(R.drawable.icon_pecho_derecho_activo, icon(v, RIGHT));
        assertEquals(R.drawable.icon_pecho_izquierdo, icon(v, LEFT));

        wait(90);
        // Restart before stop discards the 90 s run, so stop saves no row and resets both icons.
        tap(v.findViewById(R.id.restart_button_fragment_pecho));
        tap(v.findViewById(STOP));
        assertEquals(R.drawable.icon_pecho_derecho, icon(v, RIGHT));
        assertEquals(R.drawable.icon_play, icon(v, PLAY));
        assertEquals(Collections.emptyList(), rows("pecho", "*"));
    }

    @Test
    public void timerSurvivesLeavingForTheSameBabyOnly() {
        int ana = registerBaby("Ana", "esp");
        ActivityController<TomaDeLecheActivity> c = open();
        tap(tab(c).findViewById(LEFT));
        tap(tab(c).findViewById(PLAY));
        wait(120);
        tap(tab(c).findViewById(PLAY));
        c.pause().stop().destroy();
        String saved = rows("pechoSettings", "estado, tiempo, lado, id_bebe").get(0);
        // Pausing and leaving stores the timer in pechoSettings as state, time, side and Ana's id.
        assertTrue(saved, saved.matches("2\\|-1200\\d\\d\\|izquierdo\\|" + ana));

        c = open();
        // Reopening for the same baby restores the paused 02:00 and the active left breast.
        assertEquals("02:00", text(tab(c), R.id.chronometer_fragment_pecho));
        assertEquals(R.drawable.icon_pecho_izquierdo_activo, icon(tab(c), LEFT));
        tap(tab(c).findViewById(PLAY));
        wait(60);
        c.pause().stop().destroy();
        // a minute away on the wall clock, which the fragment reads
        TimerStore timers = new TimerStore(context());
        TimerState t = timers.loadState(0);
        timers.clearState(0);
        long left = System.currentTimeMillis();
        // The loaded state is copied with only its leaving time moved 60000 ms back, in H:m:s
        // form, as if the screen had been left a minute earlier.
        timers.saveState(new TimerState(t.getState(), t.getTime(), t.getDate(),
                new SimpleDateFormat("H:m:s").format(new Date(left - 60000)), t.getElapsed(), t.getSide(), t.getBabyId()));

        c = open();
        assertEquals(R.drawable.icon_pause, icon(tab(c), PLAY));
        tap(tab(c).findViewById(STOP));
        // 240 s is the first 120 s run plus the 60 s run plus the minute away; addsTheTimeSince
        // checks the stored duration against it and the leaving time.
        assertTrue(rows("pecho", "tiempo").get(0), addsTheTimeSince(left, 240, rows("pecho", "tiempo").get(0)));

        tap(tab(c).findViewById(PLAY));
        c.pause().stop().destroy();
        registerBaby("Bea", "esp");
        View v = tab(open());
        // After Bea is registered, no timer is restored: the play icon shows, the left breast is
        // inactive, and stop stores nothing, so Ana's single row remains.
        assertEquals(R.drawable.icon_play, icon(v, PLAY));
        assertEquals(R.drawable.icon_pecho_izquierdo, icon(v, LEFT));
        tap(v.findViewById(STOP));
        assertEquals(1, rows("pecho", "*").size());
    }

    @Test
    public void lastFeedingShowsTheLatestBreastFeedingOfThisBaby() {
        int ana = registerBaby("Ana", "eng");
        int bea = registerBaby("Bea", "eng");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -3);
        FeedRecordStore store = new FeedRecordStore(context());
        store.saveRecord(new FeedRecord(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()),
                new SimpleDateFormat("HH:mm").format(cal.getTime()), "derecho", "00:10:00", ana));
        store.saveRecord(new FeedRecord("2020-01-01", "10:00", "izquierdo", "00:10:00", ana));
        store.saveRecord(new FeedRecord(now("yyyy-MM-dd"), "00:00", "izquierdo", "00:10:00", bea));
        // Ana's record from three days ago is her latest; her 2020 record and Bea's record from
        // today are ignored.
        chooseBaby(ana, "eng");

        assertEquals("Last feeding: 3 day/s Right breast", text(tab(open()), R.id.ultimaToma));
    }
}
