/*
 * Robolectric tests of the diaper record tab of PanalActivity. Each test seeds records through
 * PanalStorage, then opens the activity and selects the second tab, as a user would. The list is
 * read by rendering every adapter row to text, so days, record rows and totals can be compared as
 * strings. Tapping a record row opens an edit dialog, whose buttons save, cancel or delete, after
 * which the list reloads. Seeding runs before the activity is built, so the first load already
 * sees the records.
 */
package panal.registro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.baby.Baby;
import app.baby.BabyDao;
import app.panal.PanalRecord;
import app.panal.PanalStorage;
import fensavel.babyapp.Panal.PanalActivity;
import fensavel.babyapp.R;

@RunWith(RobolectricTestRunner.class)
public class PanalRegistroFragmentTest {
    private Context context;
    private int babyId;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The baby's id is kept for the preferences and for seeding. add takes the baby
        // explicitly, so records of another baby can be stored too.
        babyId = new BabyDao(context).insertBaby(new Baby("Ana", "", "1", "1", ""));
        prefs("esp");
    }

    private void prefs(String language) {
        // commit writes synchronously, so the language and baby are set before the activity reads
        // them.
        context.getSharedPreferences("BabyAppPreferences", Context.MODE_PRIVATE).edit()
                .putString("language", language).putString("babyId", Integer.toString(babyId)).commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types are stored as the strings "0" to "3". The tests expect 0 as DIAPER, 1 as PIS or PEE, 2
     * as CACA or POOP, and 3 as MIXTO or MIXED.
     */
    private void add(String date, String time, String type, int baby) {
        new PanalStorage(context).insert(new PanalRecord(date, time, type, baby));
    }

    // The record tab, opened as a user does: the activity, then a tap on the second tab.
    private ListView openRecord() {
        PanalActivity a = Robolectric.buildActivity(PanalActivity.class).setup().get();
        // Idling after setup and again after the tab selection lets the pager create the record
        // fragment and fill its list.
        idle();
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        return a.findViewById(R.id.listView_fragmentRegistro);
    }

    private static String texts(View v) {
        // Flattens a row to its text. A TextView gives its own text, and any other view is cast to
        // ViewGroup and gives its children's texts joined by spaces.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.add(texts(((ViewGroup) v).getChildAt(i)));
        return String.join(" ", out);
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // getView with no recycled view renders each row afresh, so rows off screen are read as
        // well.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(texts(list.getAdapter().getView(i, null, list)));
        return out;
    }

    private static AlertDialog tapRow(ListView list, int position) {
        list.performItemClick(null, position, position);
        idle();
        // The dialog the tap opened is taken as the latest dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // Job 2: the days newest first with rows and totals; a tapped row is edited and the list reloads.
    @Test
    public void recordShowsDaysAndEditsRow() {
        add("2024-03-05", "09:07", "2", babyId);
        add("2024-03-04", "08:00", "1", babyId);
        ListView list = openRecord();
        // In Spanish, dates read dd/MM/yyyy with the newest day first. Each day takes three kinds
        // of row: a header, one row per record ("time TYPE"), then a total row.
        assertEquals("[05/03/2024, 09:07 CACA, Total: 1, Pis: 0, Caca: 1, Mixto: 0, "
                + "04/03/2024, 08:00 PIS, Total: 1, Pis: 1, Caca: 0, Mixto: 0]", rows(list).toString());

        // Row 1 is the 09:07 record, under the 05/03 header at row 0.
        AlertDialog dialog = tapRow(list, 1);
        ((TextView) dialog.findViewById(R.id.time_dialog_panal)).setText("10:30");
        ((Spinner) dialog.findViewById(R.id.tipoDePanalSpinner_dialogPanal)).setSelection(3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("10:30 MIXTO", rows(list).get(1));
        // The reload rewrote both the record row and that day's total.
        assertEquals("Total: 1, Pis: 0, Caca: 0, Mixto: 1", rows(list).get(2));
    }

    // English: dates as stored, type 0 as "Diaper", hours newest first, one total per day, other
    // babies left out; the dialog keeps the English date and saves it unchanged.
    @Test
    public void rowsAndTotalsPerDayInEnglish() {
        prefs("eng");
        add("2024-03-04", "08:00", "1", babyId);
        add("2024-03-05", "09:07", "0", babyId);
        add("2024-03-05", "11:00", "3", babyId);
        add("2024-03-05", "10:00", "1", babyId);
        // A record of another baby, which must not show.
        add("2024-03-06", "07:00", "2", babyId + 1);
        ListView list = openRecord();
        // Within a day, hours run newest first. The DIAPER record counts in the total of 3 but in
        // none of Pee, Poop or Mixed.
        assertEquals("[2024-03-05, 11:00 MIXED, 10:00 PEE, 09:07 DIAPER, Total: 3, Pee: 1, Poop: 0, Mixed: 1, "
                + "2024-03-04, 08:00 PEE, Total: 1, Pee: 1, Poop: 0, Mixed: 0]", rows(list).toString());

        // Rows 0 to 4 are the 05 day (header, three records, total), so row 6 is the 08:00 record
        // of the 04 day.
        AlertDialog dialog = tapRow(list, 6);
        assertEquals("Edit 2024-03-04 08:00", texts(dialog.findViewById(R.id.tittle_dialogPanal)) + " "
                + texts(dialog.findViewById(R.id.date_dialog_panal)) + " " + texts(dialog.findViewById(R.id.time_dialog_panal)));
        assertEquals("Save", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Saving leaves the date unchanged, so the 04 header at row 5 still shows the stored form.
        assertEquals("2024-03-04", rows(list).get(5));
    }

    @Test
    public void scrollingToTheEndLoadsSevenMoreDays() {
        // Sixteen days, 10 to 25, each with one record, which makes three rows per day.
        for (int day = 10; day <= 25; day++) add("2024-03-" + day, "08:00", "1", babyId);
        ListView list = openRecord();
        // The first load holds seven days: 7 × 3 = 21 rows, from 25 down to 19.
        assertEquals(21, list.getAdapter().getCount());
        assertEquals("25/03/2024", rows(list).get(0));

        list.setSelection(20);
        // Selecting the last row and populating the list's items puts the list at its end, which
        // triggers the next load.
        shadowOf(list).populateItems();
        idle();

        // Fourteen days now show: 14 × 3 = 42 rows. Row 39 = 13 × 3 is the header of the
        // fourteenth day, 25 − 13 = 12.
        assertEquals(42, list.getAdapter().getCount());
        assertEquals("12/03/2024", rows(list).get(39));
    }

    // Delete removes the row and reloads; cancel leaves it. The dialog opens on the stored values.
    @Test
    public void editDialogDeletesOrCancels() {
        add("2024-03-05", "09:07", "2", babyId);
        add("2024-03-05", "10:00", "1", babyId);
        ListView list = openRecord();

        // The two records share one day: row 1 is 10:00 and row 2 is 09:07, the older one, under
        // the header at row 0.
        AlertDialog dialog = tapRow(list, 2);
        assertEquals("Editar 05/03/2024 09:07", texts(dialog.findViewById(R.id.tittle_dialogPanal)) + " "
                + texts(dialog.findViewById(R.id.date_dialog_panal)) + " " + texts(dialog.findViewById(R.id.time_dialog_panal)));
        // The spinner opens on the stored type "2".
        assertEquals(2, ((Spinner) dialog.findViewById(R.id.tipoDePanalSpinner_dialogPanal)).getSelectedItemPosition());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // Cancelling kept all four rows: the header, two records and the total.
        assertEquals(4, list.getAdapter().getCount());

        dialog = tapRow(list, 2);
        assertEquals("Eliminar", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // After the delete, the day holds only the 10:00 record and its total.
        assertEquals("[05/03/2024, 10:00 PIS, Total: 1, Pis: 1, Caca: 0, Mixto: 0]", rows(list).toString());

        // A header or total row opens nothing.
        tapRow(list, 0);
        // The latest dialog is not showing, so the tap on the header left no dialog open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
