/*
 * Tests of the manual-entry dialog that the plus button of DormirActivity opens. SleepScreens
 * supplies the baby, the screen, looper idling, the latest snackbar and the rows of the dormir
 * table. openDialog keeps the activity and dialog in fields that box and save read, so it must run
 * first. Each save fills the start and end boxes and presses the positive button.
 */
package sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static sleep.SleepScreens.*;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import fensavel.babyapp.Dormir.DormirActivity;
import fensavel.babyapp.R;
import fensavel.babyapp.SnackbarTimeout;

@RunWith(RobolectricTestRunner.class)
public class SleepDialogFragmentTest {
    @Rule
    public final SnackbarTimeout snackbarTimeout = new SnackbarTimeout();

    private DormirActivity a;
    private AlertDialog dialog;

    /**
     * Each call builds a fresh activity and replaces both fields, so a second call in one test
     * checks a new dialog.
     */
    private AlertDialog openDialog() {
        a = open().get();
        click(a, R.id.cargaManualButton_fragmentDormir);
        return dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private TextView box(int id) {
        return dialog.findViewById(id);
    }

    /**
     * A null start leaves whatever the pickers already wrote in those boxes.
     */
    private void save(String startDate, String startTime, String endDate, String endTime) {
        if (startDate != null) box(R.id.dateInicioTextView_dialogDormir).setText(startDate);
        if (startTime != null) box(R.id.watchInicioTextView_dialogDormir).setText(startTime);
        box(R.id.dateFinTextView_dialogDormir).setText(endDate);
        box(R.id.watchFinTextView_dialogDormir).setText(endTime);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void thePlusButtonSavesASleepPickedWithThePickers() {
        int baby = registerBaby("Ana");
        openDialog();
        assertEquals("Añadir manualmente", box(R.id.tittle_dialogDormir).getText().toString());

        box(R.id.dateInicioTextView_dialogDormir).performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 2 is March, so the box reads 05/03/2024.
        date.updateDate(2024, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        box(R.id.watchInicioTextView_dialogDormir).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(22, 15);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("05/03/2024 22:15", box(R.id.dateInicioTextView_dialogDormir).getText() + " "
                + box(R.id.watchInicioTextView_dialogDormir).getText());

        // From 22:15 to midnight is 1:45; adding 6:45 gives 8:30. The row stores it as 08:30:00
        // beside the start as yyyy-MM-dd HH:mm:ss.
        save(null, null, "06/03/2024", "06:45");

        assertEquals("[2024-03-05 22:15:00 08:30:00 " + baby + "]", sleepRows().toString());
        assertEquals("Guardado", snackbar(a));
    }

    @Test
    public void anEndBeforeTheStartOrADayOrMoreSavesNothing() {
        registerBaby("Ana");
        openDialog();
        // An end 1:15 before the start is rejected.
        save("05/03/2024", "22:15", "05/03/2024", "21:00");
        assertEquals("El tiempo transcurrido debe estár entre 0hs y 24hs.", snackbar(a));

        openDialog();
        // Exactly 24 hours is rejected as well, with the same message.
        save("05/03/2024", "22:15", "06/03/2024", "22:15");
        assertEquals("El tiempo transcurrido debe estár entre 0hs y 24hs.", snackbar(a));
        assertTrue(sleepRows().isEmpty());
    }

    @Test
    public void theScreenIsRecreatedWithTheDialogOpenAndShowsNoEmptyDialog() {
        registerBaby("Ana");
        ActivityController<DormirActivity> c = open();
        click(c.get(), R.id.cargaManualButton_fragmentDormir);
        // Recreating rebuilds any restored SleepDialogFragment. Each one found must hold no
        // dialog; if none is found the loop checks nothing.
        c.recreate();
        idle();
        for (androidx.fragment.app.Fragment f : c.get().getSupportFragmentManager().getFragments())
            if (f instanceof SleepDialogFragment) assertNull(((SleepDialogFragment) f).getDialog());
    }
}
