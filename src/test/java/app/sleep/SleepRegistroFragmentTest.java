/*
 * Exercises the sleep record page of DormirActivity. Records are written straight into SleepStore,
 * the activity is opened on its second page, and the list is read through its adapter in blocks
 * per day. Each block is a dd/MM/yyyy header, then the day's sleeps newest first as
 * start|end|duration, then a summary with count and total. Rows are edited through the dialog's
 * positive button and deleted through its negative button, and the tests check snackbars and
 * stored rows through SleepScreens helpers.
 */
package app.sleep;

import static org.junit.Assert.assertEquals;
import static sleep.SleepScreens.*;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import fensavel.babyapp.Dormir.DormirActivity;
import fensavel.babyapp.R;
import fensavel.babyapp.SnackbarTimeout;
import sleep.SleepRecord;
import sleep.SleepStore;

@RunWith(RobolectricTestRunner.class)
public class SleepRegistroFragmentTest {
    @Rule
    public final SnackbarTimeout snackbarTimeout = new SnackbarTimeout();

    private DormirActivity a;
    private ListView list;

    /**
     * Writes straight to the store, so it must run before openRecord for the list to show the
     * record.
     */
    private void add(int baby, String date, String time, String duration) {
        new SleepStore(app()).insert(new SleepRecord(date, time, duration, baby));
    }

    /**
     * Sets the activity and list fields that shown and tap read, so it must run before them; page
     * 1 of the ViewPager holds the record list.
     */
    private void openRecord() {
        a = open().get();
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        idle();
        list = a.findViewById(R.id.listView_fragmentRegistro);
    }

    /** Every item of the list as the user reads it: a row's texts joined by "|". */
    private List<String> shown() {
        List<String> rows = new ArrayList<>();
        // Views come from the adapter rather than the ListView's children, so items out of sight
        // are read too; a TextView gives one text, and any other row gives its child texts.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row instanceof TextView) {
                rows.add(((TextView) row).getText().toString());
            } else {
                String s = "";
                for (int j = 0; j < ((ViewGroup) row).getChildCount(); j++)
                    s += (j > 0 ? "|" : "") + ((TextView) ((ViewGroup) row).getChildAt(j)).getText();
                rows.add(s);
            }
        }
        return rows;
    }

    private AlertDialog tap(int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String box(AlertDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void theRecordListsDaysAndEditsAndDeletesARow() {
        int baby = registerBaby("Ana");
        add(baby, "2024-03-04", "21:30:00", "00:45:00");
        add(baby, "2024-03-05", "10:00:00", "01:00:00");
        add(baby, "2024-03-05", "14:00:00", "00:30:00");
        openRecord();
        // On 2024-03-05 the 14:00 and 10:00 sleeps of 30 min and 1 h give "2 veces, 1 hs 30 min ";
        // the single 45 min sleep of the 4th forms its own block.
        assertEquals("[05/03/2024, 14:00|14:30|30m , 10:00|11:00|1h , 2 veces, 1 hs 30 min , "
                + "04/03/2024, 21:30|22:15|45m , 1 vez, 45 min ]", shown().toString());

        AlertDialog edit = tap(1);
        assertEquals("Editar", box(edit, R.id.tittle_dialogDormir));
        // The end date reads 5/3/2024, without the zero padding of the start date 05/03/2024.
        assertEquals("05/03/2024 14:00 5/3/2024 14:30", box(edit, R.id.dateInicioTextView_dialogDormir) + " "
                + box(edit, R.id.watchInicioTextView_dialogDormir) + " " + box(edit, R.id.dateFinTextView_dialogDormir)
                + " " + box(edit, R.id.watchFinTextView_dialogDormir));
        ((TextView) edit.findViewById(R.id.watchFinTextView_dialogDormir)).setText("15:10");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("14:00|15:10|1h 10m ", shown().get(1));
        // Moving the end to 15:10 makes that sleep 1h 10m, so the day total is 1 h 10 min plus the
        // 1 h sleep.
        assertEquals("2 veces, 2 hs 10 min ", shown().get(3));
        assertEquals("Guardado", snackbar(a));

        tap(2).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("[05/03/2024, 14:00|15:10|1h 10m , 1 vez, 1 hs 10 min , 04/03/2024, 21:30|22:15|45m , 1 vez, 45 min ]",
                shown().toString());
        assertEquals("Eliminado", snackbar(a));
        assertEquals(2, sleepRows().size());
    }

    @Test
    public void theEndTimeIsCountedOnTheStoredDay() {
        // 27 October 2024, a month after the stored day, is an hour longer in Madrid.
        TimeZone zone = TimeZone.getDefault();
        // The default zone is swapped for this test and restored in the finally block, so later
        // tests keep the original zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
        try {
            add(registerBaby("Ana"), "2024-09-27", "01:30:00", "02:00:00");
            openRecord();
            assertEquals("01:30|03:30|2h ", shown().get(1));
            assertEquals("03:30", box(tap(1), R.id.watchFinTextView_dialogDormir));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void totalsCarrySecondsAndCountOnlyTheBaby() {
        int baby = registerBaby("Ana");
        int other = registerBaby("Leo");
        // With two babies registered, select makes Ana the one whose records are listed.
        select(baby);
        add(baby, "2024-03-01", "08:00:00", "00:00:40");
        add(baby, "2024-03-02", "08:00:00", "00:59:40");
        add(baby, "2024-03-02", "12:00:00", "00:00:30");
        add(other, "2024-03-02", "13:00:00", "02:00:00");
        openRecord();
        // The 2nd totals 59 min 40 s plus 30 s, which is 1 h 0 min 10 s, shown as "1 hs 0 min ".
        // End times drop seconds, so 08:00 plus 59:40 reads 08:59. Leo's 2 h sleep on the same day
        // is in no row or total.
        assertEquals("[02/03/2024, 12:00|12:00|30s, 08:00|08:59|59m 40s, 2 veces, 1 hs 0 min , "
                + "01/03/2024, 08:00|08:00|40s, 1 vez, 40 seg ]", shown().toString());
    }

    @Test
    public void reachingTheEndLoadsSevenMoreDays() {
        int baby = registerBaby("Ana");
        for (int day = 1; day <= 9; day++) add(baby, "2024-03-0" + day, "08:00:00", "01:00:00");
        openRecord();
        // Each day with one sleep takes three items (header, row, summary), so 21 items are seven
        // of the nine days.
        assertEquals(21, list.getAdapter().getCount());

        list.setSelection(20);
        idle();
        // Selecting the last item loads the remaining two days, 9 × 3 = 27 items, and item 24 is
        // the header of the oldest day, 01/03/2024.
        assertEquals(27, list.getAdapter().getCount());
        assertEquals("01/03/2024", shown().get(24));
    }

    @Test
    public void anEditOutsideADayIsRejected() {
        int baby = registerBaby("Ana");
        add(baby, "2024-03-05", "10:00:00", "01:00:00");
        openRecord();
        AlertDialog edit = tap(1);
        ((TextView) edit.findViewById(R.id.watchFinTextView_dialogDormir)).setText("09:00");
        // An end of 09:00 before the 10:00 start is refused: the snackbar names the allowed range
        // and the stored row keeps its time and duration.
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("El tiempo transcurrido debe estár entre 0hs y 24hs.", snackbar(a));
        assertEquals("[2024-03-05 10:00:00 01:00:00 " + baby + "]", sleepRows().toString());
    }
}
