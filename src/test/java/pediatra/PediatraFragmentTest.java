/*
 * Robolectric tests of the pediatrician screen in PediatraActivity. Before each test a baby is
 * inserted, and its id and a language are written to shared preferences. The test then opens the
 * activity, picks a date, types the measures and saves. Results are checked three ways: through
 * PediatraDao.findLatest, through what BabyFileActivity shows, and through the record list tab.
 * The Spanish and English runs differ in date format, units, hints and snackbar text.
 */
package pediatra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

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
import fensavel.babyapp.Bebe.BabyFileActivity;
import fensavel.babyapp.Pediatra.PediatraActivity;
import fensavel.babyapp.R;
import fensavel.babyapp.SnackbarTimeout;

@RunWith(RobolectricTestRunner.class)
public class PediatraFragmentTest {
    @Rule
    public final SnackbarTimeout snackbarTimeout = new SnackbarTimeout();

    /**
     * The DAO, the preferences and the activities all use this one application context, so what
     * one test step writes the next step reads.
     */
    private final Context c = RuntimeEnvironment.getApplication();
    private int babyId;

    @Before
    public void registerBaby() {
        // language() also stores babyId, so it has to run after the insert has set the field; a
        // later language() call in a test stores the same id again.
        babyId = new BabyDao(c).insertBaby(new Baby("Ana", "2024-01-15", "1", "1", ""));
        language("esp");
    }

    /**
     * commit() writes synchronously, so an activity built right afterwards already sees the
     * language and the baby.
     */
    private void language(String language) {
        c.getSharedPreferences("BabyAppPreferences", 0).edit()
                .putString("language", language).putString("babyId", "" + babyId).commit();
    }

    /**
     * Runs every task queued on the main looper, so posted clicks, dialogs and snackbars have
     * taken effect before the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks the date with the picker, types the measures and saves them. */
    private static void save(Activity a, int year, int month, String weight, String height, String head) {
        a.findViewById(R.id.calendar_ImageButton_fragmentPediatra).performClick();
        idle();
        // The picker only exists after the click has been idled, so it is taken as the latest
        // dialog shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so (2024, 2, 5) is 5 March 2024; the day is
        // always 5 here.
        picker.updateDate(year, month, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((TextView) a.findViewById(R.id.pesoEditText_fragmentPediatra)).setText(weight);
        ((TextView) a.findViewById(R.id.alturaEditText_fragmentPediatra)).setText(height);
        ((TextView) a.findViewById(R.id.perimetroEditText_fragmentPediatra)).setText(head);
        a.findViewById(R.id.saveButton_fragmenPediatra).performClick();
        idle();
    }

    @Test
    public void savesMeasuresThatTheBabyFileShows() {
        PediatraActivity a = Robolectric.buildActivity(PediatraActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.notaEditText_fragmentPediatra)).setText("control");
        save(a, 2024, 2, "3.5", "0.52", "35");

        // In Spanish the screen shows dd/MM/yyyy, while the DAO row below holds 2024-03-05 with
        // the kg, m and cm units.
        assertEquals("05/03/2024", text(a, R.id.date_fragmentPediatra));
        assertEquals("Guardado", text(a, com.google.android.material.R.id.snackbar_text));
        PediatraRecord r = new PediatraDao(c).findLatest(babyId);
        assertEquals("2024-03-05 3.5kg 0.52m 35cm control", r.getDate() + " " + r.getWeight() + r.getWeightUnit() + " "
                + r.getHeight() + r.getHeightUnit() + " " + r.getHeadCircumference() + r.getHeadUnit() + " " + r.getNote());

        // BabyFileActivity reads the same babyId from preferences and shows each measure joined to
        // its unit.
        BabyFileActivity file = Robolectric.buildActivity(BabyFileActivity.class).setup().get();
        assertEquals("3.5kg", text(file, R.id.peso_BabyFile));
        assertEquals("0.52m", text(file, R.id.altura_BabyFile));
        assertEquals("35cm", text(file, R.id.diametro_BabyFile));
    }

    @Test
    public void englishPicksSecondUnitsAndValuesAreCutToSixCharacters() {
        // Overrides the Spanish set in registerBaby before the activity reads it.
        language("eng");
        PediatraActivity a = Robolectric.buildActivity(PediatraActivity.class).setup().get();
        assertEquals("Weight", ((TextView) a.findViewById(R.id.pesoEditText_fragmentPediatra)).getHint().toString());
        // The weight 12.34567 is expected back as 12.345, its first six characters. The empty head
        // value still stores the "in" unit, so the joined string reads "0.5ft" + " " + "" + "in" =
        // "0.5ft in".
        save(a, 2024, 2, "12.34567", "0.5", "");

        // the English picker writes yyyy-MM-dd, stored as it is
        assertEquals("2024-03-05", text(a, R.id.date_fragmentPediatra));
        assertEquals("Saved", text(a, com.google.android.material.R.id.snackbar_text));
        PediatraRecord r = new PediatraDao(c).findLatest(babyId);
        assertEquals("2024-03-05 12.345lb 0.5ft in", r.getDate() + " " + r.getWeight() + r.getWeightUnit() + " "
                + r.getHeight() + r.getHeightUnit() + " " + r.getHeadCircumference() + r.getHeadUnit());

        BabyFileActivity file = Robolectric.buildActivity(BabyFileActivity.class).setup().get();
        assertEquals("12.345lb", text(file, R.id.peso_BabyFile));
        assertEquals("0.5ft", text(file, R.id.altura_BabyFile));
        TextView head = file.findViewById(R.id.diametro_BabyFile);
        // With no head value the field stays empty and its hint shows instead.
        assertEquals("", head.getText().toString());
        assertEquals("Head circunference", head.getHint().toString());
    }

    @Test
    public void latestDateWinsInTheBabyFileAndTopsTheRecord() {
        // Stores a 10 April record straight through the DAO before the screen opens, so it already
        // exists when the later save adds 5 March.
        new PediatraDao(c).insert(new PediatraRecord("2024-04-10", "4.1", "kg", "0.55", "m", "37", "cm", "", babyId));
        PediatraActivity a = Robolectric.buildActivity(PediatraActivity.class).setup().get();
        Spinner unit = a.findViewById(R.id.perimetroSpinner_fragmenPediatra);
        // The head-unit spinner opens on cm while a record with cm is stored.
        assertEquals("cm", unit.getSelectedItem().toString());
        save(a, 2024, 2, "3.5", "0.52", "35");

        BabyFileActivity file = Robolectric.buildActivity(BabyFileActivity.class).setup().get();
        // The file shows the 10 April weight although the 5 March record was saved last, so the
        // later date wins, not the later insert.
        assertEquals("4.1kg", text(file, R.id.peso_BabyFile));

        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        ListView list = a.findViewById(R.id.listView_fragmentRegistro);
        // The two records fill four rows, with the newer date at position 0 and the older at
        // position 2.
        assertEquals(4, list.getCount());
        assertEquals("10/04/2024", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("05/03/2024", ((TextView) list.getChildAt(2)).getText().toString());
    }
}
