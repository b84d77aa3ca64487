/*
 * Robolectric tests of the feedings screen, built on the shared FeedScreens steps for seeding a
 * baby, opening the activity and idling the looper. One test checks the Spanish titles and tabs,
 * the drawer, header and options-menu navigation, and back with the drawer open. The other changes
 * the baby and language while the activity is paused, and checks that resuming rebuilds everything
 * in English on the same pager page.
 */
package fensavel.babyapp.TomaDeLeche;

import static fensavel.babyapp.TomaDeLeche.FeedScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import fensavel.babyapp.Bebe.BabyFileActivity;
import fensavel.babyapp.Langage.SetLanguageActivity;
import fensavel.babyapp.Panal.PanalActivity;
import fensavel.babyapp.R;

@RunWith(RobolectricTestRunner.class)
public class TomaDeLecheActivityTest {

    /**
     * Joins the tab titles with commas, for example "Pecho,Biberón,Registro", and asserts on the
     * way that every tab has an icon.
     */
    private static String tabs(TomaDeLecheActivity a) {
        TabLayout tabs = a.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            assertNotNull(tabs.getTabAt(i).getIcon());
            titles.append(i == 0 ? "" : ",").append(tabs.getTabAt(i).getText());
        }
        return titles.toString();
    }

    /**
     * The class of the next started activity, or null when nothing was started, so tests can
     * assert null without a crash.
     */
    private static Class<?> next(TomaDeLecheActivity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent == null ? null : shadowOf(intent).getIntentClass();
    }

    @Test
    public void drawerMenusAndHeaderLeadToTheOtherScreens() {
        registerBaby("Ana", "esp");
        TomaDeLecheActivity a = open().get();
        NavigationView nav = a.findViewById(R.id.nav_view);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        assertEquals("Tomas de leche", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Pecho,Biberón,Registro", tabs(a));
        assertTrue(nav.getMenu().getItem(0).isChecked());
        assertEquals("Cambio de pañales", nav.getMenu().getItem(1).getTitle().toString());
        assertEquals("Ana", text(nav.getHeaderView(0), R.id.textView1_navViewHeader));
        assertEquals("Ficha del bebé", shadowOf(a).getOptionsMenu().getItem(0).getTitle().toString());

        // The handler is called directly with a RoboMenuItem. For nav_view_menu it reports the
        // item as handled and starts no activity.
        assertTrue(a.onOptionsItemSelected(new RoboMenuItem(R.id.nav_view_menu)));
        assertNull(next(a));
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_set_lang));
        assertEquals(SetLanguageActivity.class, next(a));
        nav.getHeaderView(0).findViewById(R.id.imageView_navViewHeader).performClick();
        assertEquals(BabyFileActivity.class, next(a));

        // Opens the drawer without animation, so the drawer is open when back is pressed.
        drawer.openDrawer(GravityCompat.START, false);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        // Selecting the screen's own entry keeps the activity.
        a.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_milk));
        assertFalse(a.isFinishing());
        // Selecting the diaper entry starts PanalActivity and finishes this screen.
        a.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_diaper));
        assertEquals(PanalActivity.class, next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void languageOrBabyChangeRebuildsOnResumeOnTheSameTab() {
        registerBaby("Ana", "esp");
        ActivityController<TomaDeLecheActivity> c = open();
        TomaDeLecheActivity a = c.get();
        ViewPager pager = a.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        idle();
        // Only pause and resume are used here; no stop happens between them.
        c.pause();
        // Inserts a second baby and commits it together with "eng", so both changes are present
        // when the activity resumes.
        registerBaby("Bea", "eng");
        c.resume();
        idle();

        assertEquals("Feedings", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Breast,B. Bottle,Record", tabs(a));
        NavigationView nav = a.findViewById(R.id.nav_view);
        assertEquals("Diapering", nav.getMenu().getItem(1).getTitle().toString());
        assertEquals("Bea", text(nav.getHeaderView(0), R.id.textView1_navViewHeader));
        // The pager stays on page 1 after the rebuild.
        assertEquals(1, pager.getCurrentItem());
        // The bottle page is found by the tag FragmentPagerAdapter gives it, and its hint is now
        // in English.
        assertEquals("Milliliters", ((android.widget.TextView) page(a, 1).getView().findViewById(R.id.mililitrosEditText_fragment_mamadera)).getHint().toString());
    }
}
