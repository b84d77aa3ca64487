/*
 * Robolectric tests of the bottle page, page 1 of the feeding screens. They check that its date
 * and time fields start at the current moment and that the date and time dialogs write into them.
 * They also check that saving stores one "mamadera" row with the date, time, millilitres, milk
 * type and baby, and shows a snackbar in the baby's language.
 */
package app.bottle;

import static fensavel.babyapp.TomaDeLeche.FeedScreens.*;
import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import fensavel.babyapp.R;
import fensavel.babyapp.SnackbarTimeout;

@RunWith(RobolectricTestRunner.class)
public class BottleFragmentTest {
    @Rule
    public final SnackbarTimeout snackbarTimeout = new SnackbarTimeout();

    private static final int ML = R.id.mililitrosEditText_fragment_mamadera, SAVE = R.id.save_button_fragment_mamadera;

    /**
     * Opens the date dialog from the given view, sets the date and confirms it. The month is
     * zero-based, as updateDate expects: 2025, 2, 7 ends as 07/03/2025.
     */
    private static void pickDate(View opener, int year, int month, int day) {
        tap(opener);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        tap(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
    }

    @Test
    public void bottleIsSavedWithPickedDateTimeAmountAndType() {
        int baby = registerBaby("Ana", "esp");
        View v = page(open().get(), 1).getView();
        // For an "esp" baby the fields start on the current date as dd/MM/yyyy and the current
        // time as HH:mm.
        assertTrue(isNow("dd/MM/yyyy", text(v, R.id.date_fragment_mamadera)));
        assertTrue(isNow("HH:mm", text(v, R.id.time_fragment_mamadera)));
        assertEquals("Mililitros", ((TextView) v.findViewById(ML)).getHint().toString());

        // Month 2 is March. The field shows 07/03/2025, and the saved row on the last assertion
        // holds it as 2025-03-07.
        pickDate(v.findViewById(R.id.calendar_ImageButton_fragment_mamadera), 2025, 2, 7);
        tap(v.findViewById(R.id.timer_ImageButton_fragment_mamadera));
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(8, 5);
        tap(timePicker.getButton(TimePickerDialog.BUTTON_POSITIVE));
        assertEquals("07/03/2025", text(v, R.id.date_fragment_mamadera));
        assertEquals("08:05", text(v, R.id.time_fragment_mamadera));
        ((TextView) v.findViewById(ML)).setText("120");
        ((Spinner) v.findViewById(R.id.tipoDeLeche_fragment_mamadera)).setSelection(2);
        tap(v.findViewById(SAVE));

        // Each row's columns are joined by "|". Spinner position 2 is stored as origen "2", and
        // the baby id is the one registered above.
        assertEquals(Arrays.asList("2025-03-07|08:05|120|2|" + baby), rows("mamadera", "fecha, hora, ml, origen, id_bebe"));
        assertEquals("Toma guardada", snackbar(v));
    }

    @Test
    public void emptyMillilitresSaveZeroLongOnesAreCutAndEnglishDatesStayAsPicked() {
        registerBaby("Ana", "eng");
        View v = page(open().get(), 1).getView();
        // Saving while the millilitres field is still empty gives a first row with ml "0".
        tap(v.findViewById(SAVE));
        assertEquals("Saved", snackbar(v));
        ((TextView) v.findViewById(ML)).setText("1234567");
        // Tapping the date text itself also opens the picker. Month 11 is December, so the date is
        // 2025-12-31.
        pickDate(v.findViewById(R.id.date_fragment_mamadera), 2025, 11, 31);
        tap(v.findViewById(SAVE));

        List<String> saved = rows("mamadera", "ml, fecha");
        // The first row's ml is "0", so substring(2) drops "0|" and leaves the stored date, which
        // must be today in yyyy-MM-dd.
        assertTrue(saved.get(0), isNow("yyyy-MM-dd", saved.get(0).substring(2)));
        // The seven digits typed are stored as their first six, "123456". The English date is
        // stored exactly as picked.
        assertEquals(Arrays.asList("0|" + saved.get(0).substring(2), "123456|2025-12-31"), saved);
        assertEquals("Saved", snackbar(v));
    }
}
