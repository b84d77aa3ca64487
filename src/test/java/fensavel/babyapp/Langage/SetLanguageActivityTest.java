/*
 * Follows one language change from the main menu. Spanish titles are checked first, then the
 * toolbar menu opens the language screen, and the English button stores "eng" and finishes that
 * screen without starting another. The main menu, paused and resumed as when coming back to it,
 * must then show its toolbar, drawer and options menu in English.
 */
package fensavel.babyapp.Langage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.baby.Baby;
import app.baby.BabyDao;
import fensavel.babyapp.MainMenu.MainMenuActivity;
import fensavel.babyapp.R;

@RunWith(RobolectricTestRunner.class)
public class SetLanguageActivityTest {

    /**
     * Drawer items 0 and 3 are the milk and pediatric entries, so together with the toolbar title
     * they show which language the menu uses.
     */
    private static String shown(MainMenuActivity menu) {
        Menu drawer = ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu();
        return ((Toolbar) menu.findViewById(R.id.toolbar)).getTitle() + "|" + drawer.getItem(0).getTitle()
                + "|" + drawer.getItem(3).getTitle();
    }

    @Test
    public void fromToolbarMenuItReturnsAndMenuShowsNewLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("BabyAppPreferences", Context.MODE_PRIVATE);
        // A stored, current baby gives the menu a baby to show while it is built.
        int id = new BabyDao(context).insertBaby(new Baby("Ana", "", "0", "0", ""));
        prefs.edit().putString("language", "esp").putString("babyId", Integer.toString(id)).commit();
        ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        MainMenuActivity menu = controller.get();
        assertEquals("Menú principal|Tomas de leche|Control pediátrico", shown(menu));

        shadowOf(menu).clickMenuItem(R.id.action_set_lang);
        // Built from the intent the menu recorded, as Robolectric starts no activity by itself.
        SetLanguageActivity language = Robolectric.buildActivity(SetLanguageActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        language.findViewById(R.id.engButton).performClick();
        assertEquals("eng", prefs.getString("language", null));
        assertTrue(language.isFinishing());
        assertNull(shadowOf(language).getNextStartedActivity());

        // Pause and resume stand for returning to the menu; idling runs any work posted during
        // resume before the titles are read.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Main menu|Feedings|Pediatric control", shown(menu));
        assertEquals("Baby file", shadowOf(menu).getOptionsMenu().findItem(R.id.action_baby_file).getTitle().toString());
    }
}
