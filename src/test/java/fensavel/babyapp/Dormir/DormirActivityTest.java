/*
 * Checks the sleep section's navigation and how it rebuilds after the language and current baby
 * change while it is paused. registerBaby, open, select, click, text, idle and app come from the
 * static import of SleepScreens and are used as they stand. screen() folds the toolbar title, both
 * tab labels, the third drawer item with its checked state, the header name and the language menu
 * title into one line. A single string then shows the language and baby of the whole screen.
 */
package fensavel.babyapp.Dormir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sleep.SleepScreens.*;

import android.content.Context;
import android.view.Menu;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import fensavel.babyapp.Bebe.BabyFileActivity;
import fensavel.babyapp.Panal.PanalActivity;
import fensavel.babyapp.R;
import sleep.SleepRecord;
import sleep.SleepStore;

@RunWith(RobolectricTestRunner.class)
public class DormirActivityTest {
    /**
     * Drawer item 2 is this section's own entry, so "true" in the expected line means it is marked
     * as current.
     */
    private static String screen(DormirActivity a) {
        TabLayout tabs = a.findViewById(R.id.tabs);
        Menu drawer = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        return ((Toolbar) a.findViewById(R.id.toolbar)).getTitle() + " | " + tabs.getTabAt(0).getText() + " "
                + tabs.getTabAt(1).getText() + " | " + drawer.getItem(2).getTitle() + " " + drawer.getItem(2).isChecked()
                + " | " + text(a, R.id.textView1_navViewHeader) + " | "
                + ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_set_lang).getTitle();
    }

    @Test
    public void theDrawerAndTheToolbarMenuLeadToTheOtherScreens() {
        registerBaby("Ana");
        DormirActivity a = open().get();
        ShadowActivity shadow = shadowOf(a);
        assertEquals("Horas de sueño | Sueño Registro | Horas de sueño true | Ana | Idioma", screen(a));

        // The drawer button of the toolbar starts no activity.
        shadow.clickMenuItem(R.id.nav_view_menu);
        assertNull(shadow.getNextStartedActivity());
        shadow.clickMenuItem(R.id.action_baby_file);
        assertEquals(BabyFileActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.imageView_navViewHeader);
        assertEquals(BabyFileActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_diaper, 0);
        assertEquals(PanalActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aLanguageOrBabyChangeRebuildsTheScreenOnTheTabLeft() {
        int ana = registerBaby("Ana");
        int leo = registerBaby("Leo");
        // Only Leo has a sleep record, so the record list can only change if the baby switch
        // reaches the fragment.
        new SleepStore(app()).insert(new SleepRecord("2024-03-05", "10:00:00", "01:00:00", leo));
        select(ana);
        ActivityController<DormirActivity> c = open();
        ViewPager pager = c.get().findViewById(R.id.viewpager);
        // The second tab is chosen before pausing, so the check at the end can see whether the
        // rebuild keeps it.
        pager.setCurrentItem(1);
        idle();

        // Baby and language are changed while the screen is paused, as another screen would change
        // them; resume must pick up both.
        c.pause();
        select(leo);
        app().getSharedPreferences("BabyAppPreferences", Context.MODE_PRIVATE).edit().putString("language", "eng").commit();
        c.resume();
        idle();

        assertEquals("Sleeping hours | Sleep Record | Sleeping hours true | Leo | Language", screen(c.get()));
        assertEquals(1, pager.getCurrentItem());
        // After the switch, the record list for Leo is expected to hold 3 adapter entries.
        assertEquals(3, ((ListView) c.get().findViewById(R.id.listView_fragmentRegistro)).getAdapter().getCount());
    }
}
