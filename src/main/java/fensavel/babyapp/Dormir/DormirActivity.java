/*
 * Shows the sleep section for the baby whose id is saved in shared preferences, with a navigation
 * drawer, a header for that baby and a pager with two tabs. onCreate reads the saved language and
 * baby id, binds the views, then builds the drawer, the header and the pager in that order.
 * onResume reads the preferences again and repeats those building steps only when either value has
 * changed. The other section screens are reached from the drawer, which finishes this activity,
 * while the header image opens the baby file on top of it. Titles and tab labels come from
 * Translations, keyed by the current language.
 */
package fensavel.babyapp.Dormir;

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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import app.baby.Baby;
import app.baby.BabyDao;
import app.melteren.BabyUtils;
import app.melteren.FragmentTitleAdapter;
import app.melteren.Translations;
import app.sleep.SleepRegistroFragment;
import sleep.SleepFragment;

import fensavel.babyapp.Bebe.BabyFileActivity;
import fensavel.babyapp.Panal.PanalActivity;
import fensavel.babyapp.Pediatra.PediatraActivity;
import fensavel.babyapp.R;
import fensavel.babyapp.TomaDeLeche.TomaDeLecheActivity;

public class DormirActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Static, so the values outlive this instance. selectedTab is the tab shown, selectedPage the
     * one shown at the last pause; setupViewPager opens the pager at selectedPage, which must be 0
     * or 1.
     */
    static public int selectedTab;
    static public int selectedPage;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    private ImageView headerImage;
    private TextView headerNameText;
    private TextView headerDetailText;
    SharedPreferences preferences;
    private String preferencesName = "BabyAppPreferences";
    private String languageKey = "language";
    private String babyIdKey = "babyId";
    private String defaultLanguage = "esp";
    private String defaultBabyId = "0";
    private String language;
    private String babyId;
    private BabyDao dataProvider;
    private Baby baby;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Icons by tab index: index 0 is the sleep tab and index 1 the register tab, matching the
     * order in which setupViewPager adds the fragments.
     */
    private int[] tabIcons = {
            R.drawable.icon_sleep,
            R.drawable.icon_list
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nav_view_with_tab_layout);
        // Both static positions are reset on each creation, so a newly created screen opens the
        // pager on the first tab whatever an earlier instance left there.
        selectedTab = 0;
        selectedPage = 0;

        dataProvider = new BabyDao(this);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);

        //Obtain the saved language and babyId
        preferences = this.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        // When no id has been saved yet, the default "0" is used. The parse below throws
        // NumberFormatException if the stored string is not a whole number.
        babyId = preferences.getString(babyIdKey, defaultBabyId);
        preferences = this.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        language = preferences.getString(languageKey, defaultLanguage);
        // The baby is looked up once here; onResume replaces it only when the saved id differs
        // from babyId.
        baby = dataProvider.findById(Integer.parseInt(babyId));

        //Layout binding
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(Translations.getInstance().getTranslation(language, "DormirActivity_toolbarTittle"));
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        // syncState is needed after attaching the toggle so that the toolbar icon matches the
        // drawer's current open or closed state.
        drawerToggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View hView = navigationView.getHeaderView(0);
        headerImage = hView.findViewById(R.id.imageView_navViewHeader);
        // Clicks on the header image are handled by this activity's onClick.
        headerImage.setOnClickListener(this);
        headerNameText = hView.findViewById(R.id.textView1_navViewHeader);
        headerDetailText = hView.findViewById(R.id.textView2_navViewHeader);


        //Layout adjustment
        BabyUtils.updateNavigationMenu(language, navigationView, 2);
        BabyUtils.bindBabyHeader(DormirActivity.this, language, baby, headerImage, headerNameText, headerDetailText);
        // The pager needs its adapter before setupWithViewPager, which builds the tabs from the
        // adapter's titles. The icons can only be set once those tabs exist.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Any language code other than "eng", including the default "esp", gets the Spanish
        // toolbar menu.
        if (language.equals("eng"))
            inflater.inflate(R.menu.toolbar_menu_eng, menu);
        else
            inflater.inflate(R.menu.toolbar_menu_esp, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The drawer-menu item is consumed here with no action; every other item goes to the
        // shared handler in BabyUtils.
        if (item.getItemId() == R.id.nav_view_menu)
            return true;
        else
            return BabyUtils.handleMenuItem(DormirActivity.this, item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Each of the three other sections replaces this screen: finish removes it from the back
        // stack, so Back there does not return here. Any other id, such as this screen's own item,
        // only closes the drawer.
        if (id == R.id.nav_milk) {
            Intent intent = new Intent(getApplicationContext(), TomaDeLecheActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_diaper) {
            Intent intent = new Intent(getApplicationContext(), PanalActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_pediatrician) {
            Intent intent = new Intent(getApplicationContext(), PediatraActivity.class);
            startActivity(intent);
            finish();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the chosen item as selected in the drawer.
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first, so Back only leaves the screen when the drawer is
        // already shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View arg) {
        if (arg.getId() == R.id.imageView_navViewHeader) {
            Intent intent = new Intent(getApplicationContext(), BabyFileActivity.class);
            // This activity is not finished, so coming back runs onResume, which picks up a baby
            // id changed in the meantime.
            startActivity(intent);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        FragmentTitleAdapter adapter = new FragmentTitleAdapter(getSupportFragmentManager());
        adapter.addFragment(new SleepFragment(), Translations.getInstance().getTranslation(language, "DormirActivity_solapaDormir"));
        adapter.addFragment(new SleepRegistroFragment(), Translations.getInstance().getTranslation(language, "DormirActivity_solapaRegistro"));
        viewPager.setAdapter(adapter);
        // Opens at the stored static page rather than always at 0. The adapter holds exactly two
        // pages, so selectedPage must stay 0 or 1.
        viewPager.setCurrentItem(selectedPage);
    }

    private void setupTabIcons() {
        // getTabAt returns null for a tab that does not exist, so this has to run after
        // setupWithViewPager has built both tabs.
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //Obtain the saved language and babyId
        preferences = this.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        String languageSaved = preferences.getString(languageKey, defaultLanguage);
        preferences = this.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        String babyIdSaved = preferences.getString(babyIdKey, defaultBabyId);

        // Right after onCreate both values match the fields, so the rebuild only runs when another
        // screen changed a preference in the meantime. Example: the language field holds "esp" and
        // the saved value is "eng", so everything below is redrawn in English.
        if (!language.equals(languageSaved) || !babyId.equals(babyIdSaved)) {
            //Update language and baby
            language = languageSaved;
            babyId = babyIdSaved;
            baby = dataProvider.findById(Integer.parseInt(babyIdSaved));

            //Layout adjustment for new language and baby
            BabyUtils.updateNavigationMenu(language, navigationView, 2);
            // The action bar is set again and the toggle recreated so the title and the drawer
            // icon follow the new language. The pager gets a new adapter, which rebuilds both tabs
            // with translated titles, and the icons are set again because rebuilding the tabs
            // drops them.
            setSupportActionBar(toolbar);
            toolbar.setTitle(Translations.getInstance().getTranslation(language, "DormirActivity_toolbarTittle"));
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawerLayout.setDrawerListener(drawerToggle);
            drawerToggle.syncState();
            BabyUtils.bindBabyHeader(DormirActivity.this, language, baby, headerImage, headerNameText, headerDetailText);
            setupViewPager(viewPager);
            tabLayout.setupWithViewPager(viewPager);
            setupTabIcons();
        }
    }
}
