/*
 * Lets the user pick Spanish or English, stores the choice under the shared "language" preference
 * and then leaves. Either button saves its code, then opens baby registration when the saved baby
 * id is still the default "0" and otherwise just closes, so other screens read the new language
 * when they resume.
 */
package fensavel.babyapp.Langage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import fensavel.babyapp.Bebe.BabyRegisterActivity;
import fensavel.babyapp.R;

public class SetLanguageActivity extends AppCompatActivity {
    private Button espButton;
    private Button engButton;
    SharedPreferences preferences;
    private String preferencesName = "BabyAppPreferences";
    private String languageKey = "language";
    private String babyIdKey = "babyId";
    private String defaultLanguage = "esp";
    private String defaultBabyId = "0";
    private String babyId;

    private void saveLanguage(String selectedLanguageCode) {
        preferences = this.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(languageKey, selectedLanguageCode);
        // commit writes synchronously, so the value is stored before the next screen reads it.
        editor.commit();
    }

    private void openNextScreen(String babyIdSaved) {
        // "0" is the default used when no baby id has been saved, so this detects that no baby is
        // registered yet.
        if (babyIdSaved.equals("0")) {
            Intent intent = new Intent(getApplicationContext(), BabyRegisterActivity.class);
            startActivity(intent);
        } else
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_language);

        //Obtain the saved language and babyId
        preferences = this.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        preferences.getString(languageKey, "null");
        preferences = this.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        // Read once, at creation; a baby id saved while this screen is open is not seen by the
        // buttons.
        babyId = preferences.getString(babyIdKey, defaultBabyId);

        //Layout binding
        espButton = (Button) findViewById(R.id.espButton);
        espButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveLanguage("esp");
                openNextScreen(babyId);
                // Finishing here also covers the registration path, so this screen does not stay
                // beneath the registration screen.
                finish();
            }
        });

        engButton = (Button) findViewById(R.id.engButton);
        engButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveLanguage("eng");
                openNextScreen(babyId);
                finish();
            }
        });

    }
}
