/*
 * Routes app start to the first screen that still needs setup: language choice when no language is
 * stored, baby registration when no baby id is stored, and the main menu when both exist. The
 * activity then finishes itself, so back does not return to it.
 */
package fensavel.babyapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import fensavel.babyapp.Bebe.BabyRegisterActivity;
import fensavel.babyapp.Langage.SetLanguageActivity;
import fensavel.babyapp.MainMenu.MainMenuActivity;

public class MainActivity extends AppCompatActivity {
    private String prefsName = "BabyAppPreferences";
    private String languageKey = "language";
    private String babyIdKey = "babyId";
    SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // The string "null" is the missing-value sentinel; language is checked first, so a new
        // install picks a language before registering a baby.
        String language = preferences.getString(languageKey, "null");
        preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String babyId = preferences.getString(babyIdKey, "null");

        if (language.equals("null")) {
            Intent setIntent = new Intent(getApplicationContext(), SetLanguageActivity.class);
            startActivity(setIntent);
        } else if (babyId.equals("null")) {
            Intent setIntent = new Intent(getApplicationContext(), BabyRegisterActivity.class);
            startActivity(setIntent);
        } else {
            Intent setIntent = new Intent(getApplicationContext(), MainMenuActivity.class);
            startActivity(setIntent);
        }

        finish();
    }

}
