/*
 * Hosts a two-tab pager (PediatraFragment, then RegistroFragment) with a translated toolbar and a
 * navigation drawer whose header shows the baby chosen in the shared preferences. It follows the
 * same lifecycle as PanalActivity: onCreate loads the baby id and language, fetches the baby from
 * BabyDao, and builds the toolbar, drawer, header and pager. onResume compares freshly read
 * preferences with the stored fields and repeats that build only on a difference. The static
 * selectedTab and lastTab live on the class, not the instance, and lastTab chooses the page the
 * pager opens on after each build.
 */
package fensavel.babyapp.Pediatra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import app.baby.Baby;
import app.baby.BabyDao;
import app.melteren.BabyUtils;
import app.melteren.FragmentTitleAdapter;
import app.melteren.Translations;
import app.pediatra.RegistroFragment;
import pediatra.PediatraFragment;

import fensavel.babyapp.Bebe.BabyFileActivity;
import fensavel.babyapp.Dormir.DormirActivity;
import fensavel.babyapp.Panal.PanalActivity;
import fensavel.babyapp.R;
import fensavel.babyapp.TomaDeLeche.TomaDeLecheActivity;

/**
 * Acts both as the drawer's item listener and as the header image's click listener, so the drawer
 * taps and the image taps both arrive at this instance.
 */
public class PediatraActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener{
    private String language;
    SharedPreferences preferences;
    /**
     * Stored as the preference string; converted with Integer.parseInt only when the baby is
     * fetched, which requires a decimal integer such as the default "0".
     */
    private String babyId;

    /**
     * Both reads in onCreate and onResume use this file name and these keys, falling back to the
     * DEFAULT_ values below when a key has never been written.
     */
    private String PREFERENCES_NAME = "BabyAppPreferences";
    private String KEY_LANGUAGE = "language";
    private String KEY_BABYID = "babyId";

    private String DEFAULT_LANGUAGE = "esp";
    private String DEFAULT_BABYID = "0";

    private NavigationView navigationView;
    private androidx.drawerlayout.widget.DrawerLayout drawerLayout;
    private androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;

    private Toolbar toolbar;

    private ImageView imageView;
    private TextView textView1;
    private TextView textView2;

    private Baby baby;
    private BabyDao babyRepository;

    // Solapas
    private TabLayout tabLayout;
    private androidx.viewpager.widget.ViewPager viewPager;

    // 0 is pediatra and 1 is registro de pediatra
    public static int selectedTab, lastTab;

    /**
     * Index i gives the icon for tab i, matching the order of addFragment calls in setupViewPager.
     */
    private int[] tabIcons = {
            R.drawable.icon_pediatra,
            R.drawable.icon_list
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.nav_view_with_tab_layout);
        // Each new instance starts on the first tab, whatever value another instance left in these
        // static fields.
        selectedTab = 0;
        lastTab = 0;

        // One DAO per activity, reused in onResume to reload the baby when the stored id changes.
        babyRepository = new BabyDao(this);

        viewPager = (androidx.viewpager.widget.ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // Obtengo el babyID
        preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        babyId = preferences.getString(KEY_BABYID, DEFAULT_BABYID);

        // Obtengo el idioma
        preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        language = preferences.getString(KEY_LANGUAGE, DEFAULT_LANGUAGE);

        // Obtengo el bebe
        baby = babyRepository.findById(Integer.parseInt(babyId));

        // Configuro la toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(Translations.getInstance().getTranslation(language, "PediatraActivity_toolbarTittle"));
        setSupportActionBar(toolbar);

        // Configuro el drawerLayout
        drawerLayout = (androidx.drawerlayout.widget.DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Obtengo la referencia al navigationView
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        imageView = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.imageView_navViewHeader);
        // Header view 0 is the drawer header; only this image is wired to onClick, the two text
        // views are filled by bindBabyHeader.
        imageView.setOnClickListener(this);

        textView1 = (TextView) navigationView.getHeaderView(0).findViewById(R.id.textView1_navViewHeader);
        textView2 = (TextView) navigationView.getHeaderView(0).findViewById(R.id.textView2_navViewHeader);

        // Traduzco las cadenas del menu de navegacion
        BabyUtils.updateNavigationMenu(language, navigationView, 3);
        BabyUtils.bindBabyHeader(this, language, baby, imageView, textView1, textView2);

        // Tabs are recreated from the adapter by setupWithViewPager, so icons must be applied
        // after it or they are dropped.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
    }

    /**
     * Requires both tabs to exist; getTabAt returns null for an index beyond the tab count.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
    }

    /**
     * Every call builds new fragments and titles in the current language and replaces the pager's
     * adapter, so a language change shows in the tab titles.
     */
    private void setupViewPager(androidx.viewpager.widget.ViewPager viewPager) {
        FragmentTitleAdapter adapter = new FragmentTitleAdapter(getSupportFragmentManager());
        adapter.addFragment(new PediatraFragment(), Translations.getInstance().getTranslation(language, "PediatraActivity_solapaPediatra"));
        adapter.addFragment(new RegistroFragment(), Translations.getInstance().getTranslation(language, "PediatraActivity_solapaRegistro"));
        viewPager.setAdapter(adapter);
        // Opens on the tab recorded in the static lastTab when the fragments paused, 0 after onCreate.
        viewPager.setCurrentItem(lastTab);
    }

    /**
     * An open drawer absorbs back and closes; otherwise the default action leaves the activity.
     */
    @Override
    public void onBackPressed() {
        androidx.drawerlayout.widget.DrawerLayout drawer = (androidx.drawerlayout.widget.DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(androidx.core.view.GravityCompat.START)) {
            drawer.closeDrawer(androidx.core.view.GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        // Menu del toolbar segun el idioma
        MenuInflater menuInflater = getMenuInflater();
        // Only the exact code "eng" selects the English menu; "esp" and any unknown code fall to
        // the Spanish one.
        if (language.equals("eng")) {
            menuInflater.inflate(R.menu.toolbar_menu_eng, menu);
        } else {
            menuInflater.inflate(R.menu.toolbar_menu_esp, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // This item is swallowed with no action; all other items are passed to
        // BabyUtils.handleMenuItem and its boolean is returned.
        if (id == R.id.nav_view_menu) {
            return true;
        }

        // Handle menu clicks
        return BabyUtils.handleMenuItem(this, item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Milk, diaper and sleep each open their activity and finish this one, leaving no
        // pediatrician screen beneath; any other id only closes the drawer.
        if (id == R.id.nav_milk) {
            Intent intent = new Intent(getApplicationContext(), TomaDeLecheActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_diaper) {
            Intent intent = new Intent(getApplicationContext(), PanalActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_sleep) {
            Intent intent = new Intent(getApplicationContext(), DormirActivity.class);
            startActivity(intent);
            finish();
        }

        androidx.drawerlayout.widget.DrawerLayout drawer = (androidx.drawerlayout.widget.DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(androidx.core.view.GravityCompat.START);
        // True tells the NavigationView to show the tapped item as selected.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Chequeo si el idioma o el bebe cambio
        preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        String newLanguage = preferences.getString(KEY_LANGUAGE, DEFAULT_LANGUAGE);

        preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        String newBabyId = preferences.getString(KEY_BABYID, DEFAULT_BABYID);

        // Equal values, as on the first resume after onCreate, skip the rebuild. Example: the
        // stored baby id changes from "0" to "2" on another screen; "0" differs from "2", so the
        // baby is fetched as id 2 and the menu, toolbar, header and tabs are rebuilt.
        if (!language.equals(newLanguage) || !babyId.equals(newBabyId)) {
            language = newLanguage;
            babyId = newBabyId;
            baby = babyRepository.findById(Integer.parseInt(newBabyId));

            BabyUtils.updateNavigationMenu(language, navigationView, 3);

            // Setting the action bar again and building a fresh, synced toggle keeps the drawer
            // button working on the reused toolbar.
            setSupportActionBar(toolbar);
            toolbar.setTitle(Translations.getInstance().getTranslation(language, "PediatraActivity_toolbarTittle"));
            drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawerLayout.setDrawerListener(drawerToggle);
            drawerToggle.syncState();

            BabyUtils.bindBabyHeader(this, language, baby, imageView, textView1, textView2);

            // Same order as onCreate: adapter first, then tabs from it, then icons on those tabs.
            setupViewPager(viewPager);
            tabLayout.setupWithViewPager(viewPager);
            setupTabIcons();
        }
    }

    @Override
    public void onClick(View v) {
        // BabyFileActivity stacks over this screen, which is not finished; on return onResume
        // picks up any baby or language change made there.
        if (v.getId() == R.id.imageView_navViewHeader) {
            Intent intent = new Intent(getApplicationContext(), BabyFileActivity.class);
            startActivity(intent);
        }
    }

}
