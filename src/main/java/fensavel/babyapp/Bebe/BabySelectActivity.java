/*
 * Lists every baby from BabyDao and lets the user choose which one is current. onCreate reads the
 * language and stored baby id, loads that baby only to set up the toolbar, then fills the list
 * through BabyArrayAdapter. Tapping a row writes that baby's id to the shared preferences and
 * closes the screen.
 */
package fensavel.babyapp.Bebe;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.baby.Baby;
import app.baby.BabyArrayAdapter;
import app.baby.BabyDao;
import app.melteren.BabyUtils;
import app.melteren.Translations;

import fensavel.babyapp.R;

public class BabySelectActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ListView babyListView;
    private BabyArrayAdapter adapter;
    private BabyDao dbHelper;
    private Baby selectedBaby;
    SharedPreferences preferences;
    private String prefsName = "BabyAppPreferences";
    private String languageKey = "language";
    private String babyIdKey = "babyId";
    private String defaultLanguage = "esp";
    private String defaultBabyId = "0";
    private String language;
    private String babyId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_select);

        preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        language = preferences.getString(languageKey, defaultLanguage);
        preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        babyId = preferences.getString(babyIdKey, defaultBabyId);

        dbHelper = new BabyDao(this);
        int bId = Integer.parseInt(babyId);
        // The stored id, "0" by default, is parsed and passed to findById; the result is used only
        // by setupToolbar.
        selectedBaby = dbHelper.findById(bId);

        // Toolbar
        toolbar = findViewById(R.id.toolbar);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        BabyUtils.setupToolbar(this, displayMetrics.densityDpi, toolbar, selectedBaby);
        toolbar.setTitle(Translations.getInstance().getTranslation(language,"BabySelectActivity_toolbarTittle"));
        setSupportActionBar(toolbar);

        // Enable the Up button
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        // ListView
        babyListView = findViewById(R.id.listViewBabySelect);
        babyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows hold Baby objects from getAllBabies, so the clicked item is cast back to a
                // Baby.
                Baby baby = (Baby) parent.getAdapter().getItem(position);
                // Guardar el Id del registro seleccionado

                preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString(babyIdKey, Integer.toString(baby.getId()));
                // commit stores the chosen id synchronously before finish, so the screen opened
                // next finds it already written.
                edit.commit();

                finish();
            }
        });

        // Adapter
        adapter = new BabyArrayAdapter(this, dbHelper.getAllBabies(), language);
        babyListView.setAdapter(adapter);
    }
}
