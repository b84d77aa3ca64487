/*
 * Walks a new user's first run, starting from the launcher activity. MainActivity sends the user
 * to language choice, tapping English stores "eng", and registering a baby stores its id and opens
 * the main menu. Each step builds the next activity from the intent its predecessor started, so
 * any extras carry over. A second launch, once the preferences are filled, must go straight to the
 * main menu.
 */
package fensavel.babyapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.baby.BabyDao;
import fensavel.babyapp.Bebe.BabyRegisterActivity;
import fensavel.babyapp.Langage.SetLanguageActivity;
import fensavel.babyapp.MainMenu.MainMenuActivity;

/** The first run as a new user meets it, started at the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Asserts which activity was started next and returns that intent, so the caller can build the
     * next screen from it.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void firstRunChoosesLanguageRegistersBabyAndReachesMainMenu() {
        Context context = RuntimeEnvironment.getApplication();
        // The same preferences file the app writes, read here to check what each step stored.
        SharedPreferences prefs = context.getSharedPreferences("BabyAppPreferences", Context.MODE_PRIVATE);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SetLanguageActivity language = Robolectric.buildActivity(SetLanguageActivity.class,
                next(main, SetLanguageActivity.class)).setup().get();
        language.findViewById(R.id.engButton).performClick();
        // Tapping the English button has already committed "eng" to the preferences by the time
        // this check runs.
        assertEquals("eng", prefs.getString("language", null));

        BabyRegisterActivity register = Robolectric.buildActivity(BabyRegisterActivity.class,
                next(language, BabyRegisterActivity.class)).setup().get();
        ((TextView) register.findViewById(R.id.nombreBabyRegister)).setText("Ana");
        register.findViewById(R.id.buttonRegisterBabyRegister).performClick();
        // The baby id is stored as a string, so it is parsed before the DAO lookup confirms that
        // the name typed in was saved.
        String babyId = prefs.getString("babyId", null);
        assertEquals("Ana", new BabyDao(context).findById(Integer.parseInt(babyId)).getName());

        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class,
                next(register, MainMenuActivity.class)).setup().get();
        assertEquals("Main menu", ((Toolbar) menu.findViewById(R.id.toolbar)).getTitle().toString());

        // A fresh launcher activity now finds the language and baby in the preferences, and starts
        // the main menu directly.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        next(again, MainMenuActivity.class);
    }
}
