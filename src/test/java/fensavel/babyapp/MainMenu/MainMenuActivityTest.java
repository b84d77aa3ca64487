/*
 * Checks every way out of the main menu: four section icons and their matching drawer items, the
 * header photo and four toolbar actions must each start the expected activity. Back must close an
 * open drawer first and only leave the menu on a second press. setUp stores one baby, makes it
 * current and sets Spanish before the menu is built.
 */
package fensavel.babyapp.MainMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.baby.Baby;
import app.baby.BabyDao;
import fensavel.babyapp.Bebe.BabyFileActivity;
import fensavel.babyapp.Bebe.BabyRegisterActivity;
import fensavel.babyapp.Bebe.BabySelectActivity;
import fensavel.babyapp.Dormir.DormirActivity;
import fensavel.babyapp.Langage.SetLanguageActivity;
import fensavel.babyapp.Panal.PanalActivity;
import fensavel.babyapp.Pediatra.PediatraActivity;
import fensavel.babyapp.R;
import fensavel.babyapp.TomaDeLeche.TomaDeLecheActivity;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {
    private MainMenuActivity menu;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        int id = new BabyDao(context).insertBaby(new Baby("Ana", "", "0", "0", ""));
        context.getSharedPreferences("BabyAppPreferences", Context.MODE_PRIVATE).edit()
                .putString("language", "esp").putString("babyId", Integer.toString(id)).commit();
        menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    /**
     * Takes the next recorded launch off Robolectric's queue, so each call consumes one. If
     * nothing was started, getNextStartedActivity returns null and the call throws.
     */
    private void assertOpened(Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void iconsDrawerHeaderAndToolbarMenuOpenTheirScreens() {
        // The three arrays are parallel: for i = 2 the sleep icon and nav_sleep must both open
        // DormirActivity.
        int[] icons = {R.id.iconToma_mainMenu, R.id.iconPanal_mainMenu, R.id.iconSleep_mainMenu, R.id.iconPediatra_mainMenu};
        int[] items = {R.id.nav_milk, R.id.nav_diaper, R.id.nav_sleep, R.id.nav_pediatrician};
        Class<?>[] sections = {TomaDeLecheActivity.class, PanalActivity.class, DormirActivity.class, PediatraActivity.class};
        NavigationView nav = menu.findViewById(R.id.nav_view);
        for (int i = 0; i < 4; i++) {
            menu.findViewById(icons[i]).performClick();
            assertOpened(sections[i]);
            // performIdentifierAction runs the same selection listener as a tap on the drawer
            // item.
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertOpened(sections[i]);
        }
        nav.getHeaderView(0).findViewById(R.id.imageView_navViewHeader).performClick();
        assertOpened(BabyFileActivity.class);

        int[] actions = {R.id.action_baby_file, R.id.action_baby_select, R.id.action_baby_register, R.id.action_set_lang};
        Class<?>[] screens = {BabyFileActivity.class, BabySelectActivity.class, BabyRegisterActivity.class, SetLanguageActivity.class};
        for (int i = 0; i < 4; i++) {
            shadowOf(menu).clickMenuItem(actions[i]);
            assertOpened(screens[i]);
        }
    }

    @Test
    public void backClosesOpenDrawerBeforeLeaving() {
        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        // Opening without animation makes the drawer open at once.
        drawer.openDrawer(GravityCompat.START, false);
        menu.onBackPressed();
        // The first Back starts the closing slide; idling for a second lets its posted animation
        // steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame that ends the slide (Robolectric draws none)
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first Back only closed the drawer.
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        // With the drawer closed, the second Back finishes the menu.
        assertTrue(menu.isFinishing());
    }
}
