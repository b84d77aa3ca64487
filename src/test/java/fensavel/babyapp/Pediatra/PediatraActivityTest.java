/*
 * Robolectric tests of the pediatric-control screen. Before each test a baby is stored through
 * BabyDao, and its id and the language are written to shared preferences, so the activity built
 * afterwards can show that baby and language. The tests then check the localized titles, where the
 * drawer, toolbar and header lead, how back behaves with the drawer open or closed, and that a
 * language or baby change made while the screen is stopped is applied when it resumes, on the same
 * tab.
 */
package fensavel.babyapp.Pediatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.baby.Baby;
import app.baby.BabyDao;
import fensavel.babyapp.Bebe.BabyFileActivity;
import fensavel.babyapp.Dormir.DormirActivity;
import fensavel.babyapp.Langage.SetLanguageActivity;
import fensavel.babyapp.Panal.PanalActivity;
import fensavel.babyapp.R;
import fensavel.babyapp.TomaDeLeche.TomaDeLecheActivity;

@RunWith(RobolectricTestRunner.class)
public class PediatraActivityTest {
    /**
     * The application context is shared by the preference helper and the DAO, so each test's seed
     * data lands in the same database and preferences file.
     */
    private final Context c = RuntimeEnvironment.getApplication();

    @Before
    public void registerBaby() {
        // The id that insertBaby returns becomes the chosen baby, which is why the drawer header
        // must read "Ana".
        int babyId = new BabyDao(c).insertBaby(new Baby("Ana", "2024-01-15", "1", "1", ""));
        prefs("esp", babyId);
    }

    private void prefs(String language, int babyId) {
        // Mode 0 is MODE_PRIVATE. The id is stored as a string, and commit writes synchronously,
        // so the values are in place before the activity is built or resumed.
        c.getSharedPreferences("BabyAppPreferences", 0).edit()
                .putString("language", language).putString("babyId", "" + babyId).commit();
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, such as the work that follows a tab selection,
        // so assertions see the settled state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String started(ShadowActivity a) {
        // Pops the next started intent. It would throw if nothing was started, so checks that
        // expect no start call getNextStartedActivity directly and assert null.
        return a.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void drawerAndToolbarMenusLeadToTheOtherScreens() {
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // menus and views exist.
        PediatraActivity a = Robolectric.buildActivity(PediatraActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(a);
        NavigationView nav = a.findViewById(R.id.nav_view);
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals("Control pediátrico", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("C. pediátrico", tabs.getTabAt(0).getText().toString());
        assertEquals("Registro", tabs.getTabAt(1).getText().toString());
        // Item 3 of the drawer menu is this screen's own entry, and it is the checked one.
        assertEquals("Control pediátrico", nav.getMenu().getItem(3).getTitle().toString());
        assertTrue(nav.getMenu().getItem(3).isChecked());
        assertEquals("Ana", ((TextView) nav.getHeaderView(0).findViewById(R.id.textView1_navViewHeader)).getText().toString());
        assertEquals("Ficha del bebé", shadow.getOptionsMenu().getItem(0).getTitle().toString());

        // This toolbar item starts no activity.
        shadow.clickMenuItem(R.id.nav_view_menu);
        assertNull(shadow.getNextStartedActivity());
        shadow.clickMenuItem(R.id.action_set_lang);
        assertEquals(SetLanguageActivity.class.getName(), started(shadow));
        nav.getHeaderView(0).findViewById(R.id.imageView_navViewHeader).performClick();
        assertEquals(BabyFileActivity.class.getName(), started(shadow));

        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // back with the drawer open closes it (its animation does not run here) and stays
        a.onBackPressed();
        // Back only closed the drawer, so the activity is not finishing.
        assertFalse(a.isFinishing());
        // Choosing the current screen's own drawer entry starts nothing and keeps the activity
        // alive.
        nav.getMenu().performIdentifierAction(R.id.nav_pediatrician, 0);
        assertNull(shadow.getNextStartedActivity());
        assertFalse(a.isFinishing());
        // Another screen's entry starts that screen and finishes this one, so screens replace each
        // other rather than stacking.
        nav.getMenu().performIdentifierAction(R.id.nav_sleep, 0);
        assertEquals(DormirActivity.class.getName(), started(shadow));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backWithTheDrawerClosedLeaves() {
        PediatraActivity a = Robolectric.buildActivity(PediatraActivity.class).setup().get();
        // With the drawer closed, back leaves the screen.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void drawerSwapsToFeedingsAndDiapers() {
        // items[i] must start screens[i]. A fresh activity is built for each pair because the
        // previous one finishes.
        int[] items = {R.id.nav_milk, R.id.nav_diaper};
        Class<?>[] screens = {TomaDeLecheActivity.class, PanalActivity.class};
        for (int i = 0; i < items.length; i++) {
            PediatraActivity a = Robolectric.buildActivity(PediatraActivity.class).setup().get();
            ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), started(shadowOf(a)));
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void languageAndBabyChangeRebuildOnResumeOnTheSameTab() {
        // The controller is kept so the test can drive the lifecycle by hand.
        ActivityController<PediatraActivity> controller = Robolectric.buildActivity(PediatraActivity.class).setup();
        PediatraActivity a = controller.get();
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        // The activity is paused and stopped before the preferences change, then restarted,
        // started and resumed, the way leaving and returning to the screen would.
        controller.pause().stop();
        // Stores a second baby and switches the language to "eng" in one commit.
        prefs("eng", new BabyDao(c).insertBaby(new Baby("Bruno", "2025-01-15", "2", "1", "")));
        controller.restart().start().resume();
        idle();

        TabLayout tabs = a.findViewById(R.id.tabs);
        NavigationView nav = a.findViewById(R.id.nav_view);
        // Tab 1, selected before the change, is still the current page after the rebuild.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("Pediatric control", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("P. control", tabs.getTabAt(0).getText().toString());
        assertEquals("Record", tabs.getTabAt(1).getText().toString());
        assertEquals("Feedings", nav.getMenu().getItem(0).getTitle().toString());
        assertEquals("Bruno", ((TextView) nav.getHeaderView(0).findViewById(R.id.textView1_navViewHeader)).getText().toString());
        assertEquals("Baby file", shadowOf(a).getOptionsMenu().getItem(0).getTitle().toString());
        // A hint inside a pager page reads in English too, so the pages were rebuilt and not only
        // the toolbar and tabs.
        assertEquals("Weight", ((TextView) a.findViewById(R.id.pesoEditText_fragmentPediatra)).getHint().toString());
    }
}
