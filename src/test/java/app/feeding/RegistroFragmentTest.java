/*
 * Robolectric tests of the record tab, page 2 of TomaDeLecheActivity. Records are seeded straight
 * through FeedRecordStore and BottleStore, then read back as the texts of each list row. The list
 * groups entries by day: a date header, the entries, then a total row. Tapping an entry opens a
 * dialog whose positive button saves the edit and whose negative button deletes the record. Later
 * tests cover English wording, loading more days at the end of the list, and reloading when the
 * tab is shown again.
 */
package app.feeding;

import static fensavel.babyapp.TomaDeLeche.FeedScreens.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.bottle.BottleRecord;
import app.bottle.BottleStore;
import feeding.FeedRecord;
import feeding.FeedRecordStore;
import fensavel.babyapp.R;
import fensavel.babyapp.SnackbarTimeout;
import fensavel.babyapp.TomaDeLeche.TomaDeLecheActivity;

@RunWith(RobolectricTestRunner.class)
public class RegistroFragmentTest {
    @Rule
    public final SnackbarTimeout snackbarTimeout = new SnackbarTimeout();


    private static void breast(String date, String hour, String side, String time, int baby) {
        new FeedRecordStore(context()).saveRecord(new FeedRecord(date, hour, side, time, baby));
    }

    private static void bottle(String date, String hour, String ml, String origin, int baby) {
        new BottleStore(context()).insert(new BottleRecord(date, hour, ml, origin, baby));
    }

    /**
     * Returns the record list only for tab 2. For other tabs it returns null and is used just to
     * switch pages.
     */
    private static ListView showTab(TomaDeLecheActivity a, int tab) {
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(tab);
        idle();
        return tab == 2 ? page(a, 2).getView().findViewById(R.id.listView_fragmentRegistro) : null;
    }

    /** What each row of the list shows, its non-empty texts joined by " / ". */
    private static List<String> shown(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            List<String> texts = new ArrayList<>();
            // A row that is a single TextView rather than a ViewGroup counts as one text.
            for (int j = 0; j < (row instanceof ViewGroup ? ((ViewGroup) row).getChildCount() : 1); j++) {
                String t = ((TextView) (row instanceof ViewGroup ? ((ViewGroup) row).getChildAt(j) : row)).getText().toString().trim();
                if (!t.isEmpty()) texts.add(t);
            }
            rows.add(String.join(" / ", texts));
        }
        return rows;
    }

    private static View tapRow(ListView list, int position) {
        // position is both the position and the id of the click. The dialog it opens is read back
        // as the latest one shown.
        list.performItemClick(null, position, position);
        idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void press(int button) {
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
    }

    @Test
    public void recordListsDaysAndEditsOrDeletesRows() {
        int baby = registerBaby("Ana", "esp");
        breast("2025-03-08", "09:30", "izquierdo", "00:15:00", baby);
        bottle("2025-03-08", "07:15", "120", "1", baby);
        breast("2025-03-07", "22:00:10", "derecho", "00:05:30", baby);
        ListView list = showTab(open().get(), 2);

        // Days run newest first, and within a day the later hour comes first. "22:00:10" is shown
        // as 22:00. "00:05:30" is shown as "5 min 30 seg", and a bottle with origin "1" as
        // "Materna". The total row adds up the count, the breast time and the millilitres.
        assertEquals(Arrays.asList("08/03/2025", "09:30 / IZQUIERDO / 15 min", "07:15 / BIBERÓN / 120 ml / Materna",
                "2 tomas, 15 min 0 seg, 120 ml", "07/03/2025", "22:00 / DERECHO / 5 min 30 seg",
                "1 tomas, 5 min 30 seg, 0 ml"), shown(list));

        // Row 0 is the date header, so row 1 is the 09:30 breast entry.
        View d = tapRow(list, 1);
        assertEquals("Editar", text(d, R.id.tittle_dialogPecho));
        assertEquals("08/03/2025 09:30 15 min", text(d, R.id.dateTextView_dialogPecho) + " "
                + text(d, R.id.watchTextView_dialogPecho) + " " + text(d, R.id.timeTextView_dialogPecho));
        // The side "izquierdo" opens on spinner position 2.
        assertEquals(2, ((Spinner) d.findViewById(R.id.ladoPecho_dialogPecho)).getSelectedItemPosition());
        ((TextView) d.findViewById(R.id.timeTextView_dialogPecho)).setText("20 min");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Guardado", snackbar(list));
        // After the edit, the day's total row shows 20 minutes, with no reopening of the tab.
        assertEquals("2 tomas, 20 min 0 seg, 120 ml", shown(list).get(3));

        // Row 2 is the bottle entry, whose origin "1" opens on spinner position 1. The negative
        // button deletes it.
        d = tapRow(list, 2);
        assertEquals("120", text(d, R.id.mililitrosEditText_dialogMamadera));
        assertEquals(1, ((Spinner) d.findViewById(R.id.tipoDeLeche_dialogMamadera)).getSelectedItemPosition());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Eliminado", snackbar(list));
        assertEquals(Arrays.asList("08/03/2025", "09:30 / IZQUIERDO / 20 min", "1 tomas, 20 min 0 seg, 0 ml"), shown(list).subList(0, 3));
        // The time is stored as 00:20:00, and the hour "22:00:10" keeps its seconds although it is
        // shown as 22:00.
        assertEquals(Arrays.asList("2025-03-08|09:30|izquierdo|00:20:00", "2025-03-07|22:00:10|derecho|00:05:30"),
                rows("pecho", "fecha, hora, lado, tiempo"));
        assertEquals(0, rows("mamadera", "*").size());
    }

    @Test
    public void bottleEditCutsMillilitresAndEnglishShowsHoursAndStoredDates() {
        int baby = registerBaby("Ana", "eng");
        bottle("2025-03-08", "07:15", "120", "2", baby);
        breast("2025-03-08", "06:00", "", "01:05:30", baby);
        ListView list = showTab(open().get(), 2);
        // In English, dates appear as stored, a breast entry with an empty side reads BREAST, and
        // 01:05:30 reads "1 h 5 min 30 sec" in the entry and "1 hs" in the total.
        assertEquals(Arrays.asList("2025-03-08", "07:15 / BOTTLE / 120 ml / Formula", "06:00 / BREAST / 1 h 5 min 30 sec",
                "2 beverages, 1 hs 5 min 30 sec, 120 ml"), shown(list));

        View d = tapRow(list, 1);
        assertEquals("2025-03-08", text(d, R.id.dateTextView_dialogMamadera));
        ((TextView) d.findViewById(R.id.mililitrosEditText_dialogMamadera)).setText("1234567");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Saved", snackbar(list));
        // Editing also cuts "1234567" to its first six digits, "123456".
        assertEquals(Arrays.asList("2025-03-08|07:15|123456|2"), rows("mamadera", "fecha, hora, ml, origen"));
    }

    @Test
    public void endOfTheListLoadsSevenMoreDaysOfThisBaby() {
        int ana = registerBaby("Ana", "esp");
        // Bea's 2025-03-10 bottle belongs to another baby and must not appear. Ana has one bottle
        // on each of days 1 to 9, and the last bottle saved records day 9 with 9 ml.
        bottle("2025-03-10", "08:00", "50", "0", registerBaby("Bea", "esp"));
        for (int day = 1; day <= 9; day++) bottle("2025-03-0" + day, "08:00", "" + day, "0", ana);
        chooseBaby(ana, "esp");
        ListView list = showTab(open().get(), 2);
        // 21 rows are 7 days times 3 rows each (header, entry, total), that is days 9 down to 3.
        assertEquals(21, list.getAdapter().getCount());
        assertEquals("09/03/2025", shown(list).get(0));

        // Selecting the last row loads the remaining days. 27 rows are 9 days times 3, ending with
        // day 1 and its 1 ml.
        list.setSelection(20);
        idle();
        assertEquals(27, list.getAdapter().getCount());
        assertEquals(Arrays.asList("01/03/2025", "08:00 / BIBERÓN / 1 ml", "1 tomas, 0 min 0 seg, 1 ml"), shown(list).subList(24, 27));
    }

    @Test
    public void recordReloadsWhenItsTabIsShownAgain() {
        registerBaby("Ana", "esp");
        TomaDeLecheActivity a = open().get();
        ListView list = showTab(a, 2);
        // With no records saved, the list is empty.
        assertEquals(0, list.getAdapter().getCount());

        showTab(a, 1);
        ((TextView) page(a, 1).getView().findViewById(R.id.mililitrosEditText_fragment_mamadera)).setText("90");
        tap(page(a, 1).getView().findViewById(R.id.save_button_fragment_mamadera));
        showTab(a, 2);
        // The same list object now shows the new bottle in row 1, right under the header for
        // today.
        assertTrue(shown(list).get(1).endsWith("BIBERÓN / 90 ml"));
    }
}
