/*
 * Drives the pediatric record tab of PediatraActivity under Robolectric. Each test stores
 * measurement records for the baby registered in setup, then opens the activity with a language
 * and that baby's id written to shared preferences. It reads the list as date headers, each
 * followed by its record row, newest date first. Tapping a record row opens a dialog whose
 * positive button saves and whose negative button deletes, each confirmed by a snackbar. The tests
 * then check both the list and what PediatraDao holds.
 */
package app.pediatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.baby.Baby;
import app.baby.BabyDao;
import fensavel.babyapp.Pediatra.PediatraActivity;
import fensavel.babyapp.R;
import fensavel.babyapp.SnackbarTimeout;
import pediatra.PediatraDao;
import pediatra.PediatraRecord;

@RunWith(RobolectricTestRunner.class)
public class RegistroFragmentTest {
    @Rule
    public final SnackbarTimeout snackbarTimeout = new SnackbarTimeout();

    private final Context c = RuntimeEnvironment.getApplication();
    private int babyId;

    @Before
    public void registerBaby() {
        // A fresh baby is inserted before every test, and its generated id is the one openRecord
        // stores and the records reference.
        babyId = new BabyDao(c).insertBaby(new Baby("Ana", "2024-01-15", "1", "1", ""));
    }

    private ListView openRecord(String language) {
        // These must be committed before the activity is built, since setup runs its creation; the
        // id is written as a string.
        c.getSharedPreferences("BabyAppPreferences", 0).edit()
                .putString("language", language).putString("babyId", "" + babyId).commit();
        PediatraActivity a = Robolectric.buildActivity(PediatraActivity.class).setup().get();
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        return a.findViewById(R.id.listView_fragmentRegistro);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog tap(ListView list, int position) {
        // The list's own child at the position is passed as the clicked view, so the position must
        // already be laid out; id and position are passed as the same number.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
        // Returns the most recently shown dialog of the whole test, or null when none has been
        // shown yet.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The text of the snackbar shown; it then times out, before any next one is shown. */
    private static String snackbar(ListView list) {
        String shown = text(list.getRootView(), com.google.android.material.R.id.snackbar_text);
        SnackbarTimeout.timeOut();
        return shown;
    }

    private static String row(ListView list, int position) {
        View r = list.getChildAt(position);
        // For the record 4.1 kg, 0.55 m, 37 cm with note "second" in English this yields "WEIGHT
        // 4.1kg|0.55m|37cm|second".
        return text(r, R.id.peso_fragmentPediatra) + text(r, R.id.pesoVal_fragmentPediatra) + "|"
                + text(r, R.id.alturaVal_fragmentPediatra) + "|" + text(r, R.id.perimetroVal_fragmentPediatra) + "|"
                + text(r, R.id.notaContent_fragmentPediatra);
    }

    @Test
    public void editsAndDeletesRecords() {
        PediatraDao dao = new PediatraDao(c);
        dao.insert(new PediatraRecord("2024-03-05", "3.5", "kg", "0.52", "m", "35", "cm", "first", babyId));
        dao.insert(new PediatraRecord("2024-04-10", "4.1", "kg", "0.55", "m", "37", "cm", "second", babyId));
        ListView list = openRecord("eng");

        // Two records give four items: each date header sits just above its record row, and the
        // newer date 2024-04-10 comes first.
        assertEquals(4, list.getCount());
        assertEquals("2024-04-10", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("WEIGHT 4.1kg|0.55m|37cm|second", row(list, 1));
        assertEquals("2024-03-05", ((TextView) list.getChildAt(2)).getText().toString());
        assertEquals("WEIGHT 3.5kg|0.52m|35cm|first", row(list, 3));

        AlertDialog d = tap(list, 1);
        assertEquals("Edit", text(d.getWindow().getDecorView(), R.id.tittle_dialogPediatra));
        assertEquals("2024-04-10", text(d.getWindow().getDecorView(), R.id.date_dialogPediatra));
        ((TextView) d.findViewById(R.id.pesoEditText_fdialogPediatra)).setText("4.25");
        // Only the weight field was changed, so after saving the row keeps its other values and
        // shows 4.25kg.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Saved", snackbar(list));
        assertEquals("WEIGHT 4.25kg|0.55m|37cm|second", row(list, 1));

        // Position 3 is the older record's row; the negative button of its dialog deletes it,
        // leaving only the newer date's header and row.
        tap(list, 3).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Deleted", snackbar(list));
        assertEquals(2, list.getCount());
        // The edited weight reached the database, not only the list.
        assertEquals("4.25", dao.findLatest(babyId).getWeight());
    }

    @Test
    public void spanishShowsDayFirstAndTheDialogKeepsTheStoredUnits() {
        new PediatraDao(c).insert(new PediatraRecord("2024-03-05", "7.7", "lb", "1.7", "ft", "14", "in", "", babyId));
        ListView list = openRecord("esp");

        // In Spanish the stored date 2024-03-05 is shown day first as 05/03/2024, and the row
        // label reads PESO.
        assertEquals("05/03/2024", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("PESO 7.7lb|1.7ft|14in|", row(list, 1));
        // a date header opens no dialog
        assertNull(tap(list, 0));

        AlertDialog d = tap(list, 1);
        assertEquals("05/03/2024", text(d.getWindow().getDecorView(), R.id.date_dialogPediatra));
        // The weight spinner opens on the stored unit lb.
        assertEquals("lb", ((Spinner) d.findViewById(R.id.pesoSpinner_dialogPediatra)).getSelectedItem().toString());
        assertEquals("Anotaciones", ((TextView) d.findViewById(R.id.notaEditText_dialogPediatra)).getHint().toString());
        ((TextView) d.findViewById(R.id.alturaEditText_dialogPediatra)).setText("1.7123456");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("Guardado", snackbar(list));
        PediatraRecord r = new PediatraDao(c).findLatest(babyId);
        // Height 1.7123456 is kept to four decimal places as 1.7123, while the date and the lb, ft
        // and in units stay as stored.
        assertEquals("2024-03-05 7.7lb 1.7123ft 14in", r.getDate() + " " + r.getWeight() + r.getWeightUnit() + " "
                + r.getHeight() + r.getHeightUnit() + " " + r.getHeadCircumference() + r.getHeadUnit());
        assertEquals("PESO 7.7lb|1.7123ft|14in|", row(list, 1));
    }
}
