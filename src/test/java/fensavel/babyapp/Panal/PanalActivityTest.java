/*
 * Exercises the diaper section: saving a change from the first tab, the drawer and toolbar menu
 * leading to other screens, and rebuilding the whole screen after the language and current baby
 * change elsewhere. setUp stores Ana and makes her current with Spanish, and prefs() rewrites both
 * keys together. Saved rows are read straight from the panal table through DatabaseOps, so checks
 * see what was stored, not only what the screen shows. SnackbarTimeout is applied as a JUnit rule
 * around each test.
 */
package fensavel.babyapp.Panal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.baby.Baby;
import app.baby.BabyDao;
import app.database.DatabaseOps;
import app.melteren.Translations;
import app.panal.PanalRecord;
import app.panal.PanalStorage;
import fensavel.babyapp.Bebe.BabyFileActivity;
import fensavel.babyapp.Bebe.BabyRegisterActivity;
import fensavel.babyapp.Bebe.BabySelectActivity;
import fensavel.babyapp.Dormir.DormirActivity;
import fensavel.babyapp.Langage.SetLanguageActivity;
import fensavel.babyapp.Pediatra.PediatraActivity;
import fensavel.babyapp.R;
import fensavel.babyapp.SnackbarTimeout;
import fensavel.babyapp.TomaDeLeche.TomaDeLecheActivity;

@RunWith(RobolectricTestRunner.class)
public class PanalActivityTest {
    /**
     * JUnit requires a rule field to be public.
     */
    @Rule
    public final SnackbarTimeout snackbarTimeout = new SnackbarTimeout();

    private Context context;
    private int babyId;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        babyId = new BabyDao(context).insertBaby(new Baby("Ana", "", "1", "1", ""));
        prefs("esp", babyId);
    }

    private void prefs(String language, int id) {
        context.getSharedPreferences("BabyAppPreferences", Context.MODE_PRIVATE).edit()
                .putString("language", language).putString("babyId", Integer.toString(id)).commit();
    }

    /**
     * Runs every task queued on the main looper, so dialogs, fragment work and snackbars posted by
     * clicks take effect before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling after setup lets work posted while the activity started run before any view is looked
     * up.
     */
    private PanalActivity open() {
        PanalActivity activity = Robolectric.buildActivity(PanalActivity.class).setup().get();
        idle();
        return activity;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Each row becomes "fecha|hora|tipo|id_bebe;", for example "2024-03-05|09:07|2|" plus the baby
     * id; an empty table gives "".
     */
    private String stored() {
        Cursor c = DatabaseOps.rawQuery(context, "SELECT fecha, hora, tipo, id_bebe FROM panal");
        String rows = "";
        while (c.moveToNext()) rows += c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + ";";
        c.close();
        return rows;
    }

    /**
     * viewId chooses what opens the dialog, the date text or the calendar button, both used below.
     * Month is zero-based.
     */
    private void pickDate(PanalActivity a, int viewId, int y, int m, int d) {
        a.findViewById(viewId).performClick();
        idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(y, m, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // Job 1: the diaper tab saves date, time and type position, then shows the snackbar.
    @Test
    public void savesDiaperChange() {
        PanalActivity a = open();
        // Month 2 is March: shown as 05/03/2024 in Spanish and stored as 2024-03-05.
        pickDate(a, R.id.date_fragment_panal, 2024, 2, 5);
        a.findViewById(R.id.timer_ImageButton_fragment_panal).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 9 and 7 are shown and stored zero-padded as "09:07".
        time.updateTime(9, 7);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((Spinner) a.findViewById(R.id.tipoDePanalSpinner_fragmenPanal)).setSelection(2);
        assertEquals("05/03/2024 09:07", text(a, R.id.date_fragment_panal) + " " + text(a, R.id.time_fragment_panal));

        a.findViewById(R.id.saveButton_fragmenPanal).performClick();
        idle();

        assertEquals("2024-03-05|09:07|2|" + babyId + ";", stored());
        // The snackbar's text view is found through the material library's own id.
        assertEquals("Guardado", text(a, com.google.android.material.R.id.snackbar_text));
    }

    // In English the picker writes yyyy-MM-dd, stored as it is; the blank first type is position 0.
    @Test
    public void englishDateIsStoredAsPickedAndFirstTypeAsZero() {
        prefs("eng", babyId);
        PanalActivity a = open();
        Spinner type = a.findViewById(R.id.tipoDePanalSpinner_fragmenPanal);
        // "Pee" at position 1 shows that position 0 is the blank first entry.
        assertEquals("Pee", type.getAdapter().getItem(1).toString());
        pickDate(a, R.id.calendar_ImageButton_fragment_panal, 2024, 11, 31);
        ((TextView) a.findViewById(R.id.time_fragment_panal)).setText("21:05");

        a.findViewById(R.id.saveButton_fragmenPanal).performClick();
        idle();

        assertEquals("2024-12-31|21:05|0|" + babyId + ";", stored());
        assertEquals("Saved", text(a, com.google.android.material.R.id.snackbar_text));
    }

    // Job 3: a drawer item opens its section and finishes this one.
    @Test
    public void drawerOpensSleepSection() {
        PanalActivity a = open();
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_sleep, 0);

        assertEquals(DormirActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void drawerShowsThisSectionAndHeader() {
        PanalActivity milk = open();
        NavigationView nav = milk.findViewById(R.id.nav_view);
        // Item 1 is this section's own entry and is marked as current.
        assertTrue(nav.getMenu().getItem(1).isChecked());
        assertEquals("Cambio de pañales", nav.getMenu().getItem(1).getTitle().toString());
        assertEquals("Ana", text(milk, R.id.textView1_navViewHeader));
        assertEquals("Cambio de pañales", ((Toolbar) milk.findViewById(R.id.toolbar)).getTitle().toString());
        nav.getMenu().performIdentifierAction(R.id.nav_milk, 0);
        assertEquals(TomaDeLecheActivity.class.getName(), shadowOf(milk).getNextStartedActivity().getComponent().getClassName());
        assertTrue(milk.isFinishing());

        PanalActivity ped = open();
        ((NavigationView) ped.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_pediatrician, 0);
        assertEquals(PediatraActivity.class.getName(), shadowOf(ped).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ped.isFinishing());

        // Its own item and the header photo keep this screen; the photo opens the baby file.
        PanalActivity same = open();
        DrawerLayout drawer = same.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer counts as open before its own item is chosen.
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) same.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_diaper, 0);
        for (int i = 0; i < 20; i++) { // the closing slide moves on each drawn frame
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            drawer.computeScroll();
        }
        // Choosing its own item starts nothing and keeps the screen, but the drawer must still
        // close.
        assertNull(shadowOf(same).getNextStartedActivity());
        assertFalse(same.isFinishing());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        same.findViewById(R.id.imageView_navViewHeader).performClick();
        assertEquals(BabyFileActivity.class.getName(), shadowOf(same).getNextStartedActivity().getComponent().getClassName());
        assertFalse(same.isFinishing());
    }

    @Test
    public void toolbarMenuOpensBabyScreensAndLanguage() {
        PanalActivity a = open();
        Menu menu = shadowOf(a).getOptionsMenu();
        assertEquals("Idioma", menu.findItem(R.id.action_set_lang).getTitle().toString());
        int[] ids = {R.id.action_baby_file, R.id.action_baby_select, R.id.action_baby_register, R.id.action_set_lang};
        Class<?>[] opened = {BabyFileActivity.class, BabySelectActivity.class, BabyRegisterActivity.class, SetLanguageActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // clickMenuItem returns true when the activity handled the item.
            assertTrue(shadowOf(a).clickMenuItem(ids[i]));
            assertEquals(opened[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // The drawer button is handled but starts no activity.
        assertTrue(shadowOf(a).clickMenuItem(R.id.nav_view_menu));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // Job 3: language and baby changed elsewhere; on return the screen is rebuilt on the tab shown.
    @Test
    public void languageAndBabyChangeRebuildsOnResumeOnSameTab() {
        int luz = new BabyDao(context).insertBaby(new Baby("Luz", "", "2", "1", ""));
        // Only Luz has a record, so Ana's list is empty until the switch.
        new PanalStorage(context).insert(new PanalRecord("2024-03-05", "09:07", "2", luz));
        ActivityController<PanalActivity> ctl = Robolectric.buildActivity(PanalActivity.class).setup();
        PanalActivity a = ctl.get();
        idle();
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        ListView list = a.findViewById(R.id.listView_fragmentRegistro);
        assertEquals(0, list.getAdapter().getCount());

        prefs("eng", luz);
        // A full stop and restart cycle, as when returning from another screen, after both keys
        // changed.
        ctl.pause().stop().restart().start().resume();
        idle();

        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        // The expected title comes from Translations, not from a literal, so it follows the
        // translation table.
        assertEquals(Translations.getInstance().getTranslation("eng", "PanalActivity_toolbarTittle"),
                ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals("Diaper Record", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        NavigationView nav = a.findViewById(R.id.nav_view);
        assertEquals("Feedings Diapering", nav.getMenu().getItem(0).getTitle() + " " + nav.getMenu().getItem(1).getTitle());
        assertEquals("Luz", text(a, R.id.textView1_navViewHeader));
        assertEquals("Language", shadowOf(a).getOptionsMenu().findItem(R.id.action_set_lang).getTitle().toString());
        // The list is looked up again after the rebuild instead of reusing the earlier reference.
        list = a.findViewById(R.id.listView_fragmentRegistro);
        // One stored record for Luz is expected to give 3 adapter entries.
        assertEquals(3, list.getAdapter().getCount());
        // The first entry is a TextView holding the record's date as stored.
        assertEquals("2024-03-05", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
    }
}
