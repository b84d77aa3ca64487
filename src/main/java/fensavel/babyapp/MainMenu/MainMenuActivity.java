/*
 * Shows the main menu: four section icons, a navigation drawer with the same four sections, and a
 * drawer header for the baby whose id is saved in shared preferences. onCreate only binds views
 * and listeners. All data is loaded in onResume, which on every resume reads the language and baby
 * id again, reloads the baby and redraws the title, the drawer menu, the toggle and the header.
 * Because of that, changes made on any screen started from here show up on return. Sections open
 * on top of this screen without finishing it, so Back returns to the menu.
 */
package fensavel.babyapp.MainMenu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import app.baby.Baby;
import app.baby.BabyDao;
import app.melteren.BabyUtils;
import app.melteren.Translations;

import fensavel.babyapp.Bebe.BabyFileActivity;
import fensavel.babyapp.Dormir.DormirActivity;
import fensavel.babyapp.Panal.PanalActivity;
import fensavel.babyapp.Pediatra.PediatraActivity;
import fensavel.babyapp.R;
import fensavel.babyapp.TomaDeLeche.TomaDeLecheActivity;

public class MainMenuActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    private ImageView headerImage;
    private TextView headerNameText;
    private TextView headerDetailText;
    private ImageView milkIcon;
    private ImageView diaperIcon;
    private ImageView sleepIcon;
    private ImageView pediatricianIcon;
    SharedPreferences preferences;
    private String preferencesName = "BabyAppPreferences";
    private String babyIdKey = "babyId";
    private String defaultBabyId = "0";
    private String languageKey = "language";
    private String defaultLanguage = "esp";
    /**
     * Stays unset until onResume runs; the options menu picks its language from it.
     */
    private String language;
    private String babyId;
    private BabyDao dataProvider;
    private Baby baby;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        //Layout binding
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        milkIcon = (ImageView) findViewById(R.id.iconToma_mainMenu);
        diaperIcon = (ImageView) findViewById(R.id.iconPanal_mainMenu);
        sleepIcon = (ImageView) findViewById(R.id.iconSleep_mainMenu);
        pediatricianIcon = (ImageView) findViewById(R.id.iconPediatra_mainMenu);
        // All four icons and the header image share this activity as their listener, and onClick
        // tells them apart by view id.
        milkIcon.setOnClickListener(this);
        diaperIcon.setOnClickListener(this);
        sleepIcon.setOnClickListener(this);
        pediatricianIcon.setOnClickListener(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View hView = navigationView.getHeaderView(0);
        headerImage = hView.findViewById(R.id.imageView_navViewHeader);
        headerImage.setOnClickListener(this);
        headerNameText = hView.findViewById(R.id.textView1_navViewHeader);
        headerDetailText = hView.findViewById(R.id.textView2_navViewHeader);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Any code other than "eng" falls back to the Spanish menu. language is assigned in
        // onResume, not in onCreate.
        if (language.equals("eng"))
            inflater.inflate(R.menu.toolbar_menu_eng, menu);
        else
            inflater.inflate(R.menu.toolbar_menu_esp, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The drawer-menu item is consumed with no action; other items go to
        // BabyUtils.handleMenuItem.
        if (item.getItemId() == R.id.nav_view_menu)
            return true;
        else
            return BabyUtils.handleMenuItem(MainMenuActivity.this, item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Unlike the section screens, this screen does not finish after starting the chosen
        // section, so the main menu stays beneath it. An unknown id only closes the drawer.
        if (id == R.id.nav_milk) {
            Intent intent = new Intent(getApplicationContext(), TomaDeLecheActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_diaper) {
            Intent intent = new Intent(getApplicationContext(), PanalActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_sleep) {
            Intent intent = new Intent(getApplicationContext(), DormirActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_pediatrician) {
            Intent intent = new Intent(getApplicationContext(), PediatraActivity.class);
            startActivity(intent);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first; Back only leaves the menu when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View arg) {
        // Dispatches by view id, and a view id not listed does nothing. The intent variable is
        // declared in the first case and reused by the others, which the shared scope of the
        // switch block allows.
        switch (arg.getId()) {
            case R.id.iconToma_mainMenu:
                Intent intent = new Intent(getApplicationContext(), TomaDeLecheActivity.class);
                startActivity(intent);
                break;
            case R.id.iconPanal_mainMenu:
                intent = new Intent(getApplicationContext(), PanalActivity.class);
                startActivity(intent);
                break;
            case R.id.iconSleep_mainMenu:
                intent = new Intent(getApplicationContext(), DormirActivity.class);
                startActivity(intent);
                break;
            case R.id.iconPediatra_mainMenu:
                intent = new Intent(getApplicationContext(), PediatraActivity.class);
                startActivity(intent);
                break;
            case R.id.imageView_navViewHeader:
                intent = new Intent(getApplicationContext(), BabyFileActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing is cached between resumes: the preferences are read every time, with "0" and
        // "esp" as defaults when no value is stored. parseInt throws NumberFormatException if the
        // stored id is not a whole number.
        preferences = this.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        babyId = preferences.getString(babyIdKey, defaultBabyId);
        preferences = this.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        language = preferences.getString(languageKey, defaultLanguage);
        // A new BabyDao is made on each resume and the baby is looked up again, so the header
        // shows the record stored at the time of this resume.
        dataProvider = new BabyDao(MainMenuActivity.this);
        baby = dataProvider.findById(Integer.parseInt(babyId));
        BabyUtils.updateNavigationMenu(language, navigationView, -1);
        // Setting the action bar again and recreating the toggle keeps the drawer icon tied to the
        // toolbar after the title changes; syncState matches the icon to the drawer's current
        // state.
        setSupportActionBar(toolbar);
        toolbar.setTitle(Translations.getInstance().getTranslation(language, "MainMenuActivity_toolbarTittle"));
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // The header is drawn last, after the baby for the current id has been loaded.
        BabyUtils.bindBabyHeader(MainMenuActivity.this, language, baby, headerImage, headerNameText, headerDetailText);
    }
}
