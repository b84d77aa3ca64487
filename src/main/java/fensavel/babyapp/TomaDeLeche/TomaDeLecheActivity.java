/*
 * Builds the feeding screen from stored preferences: onCreate reads the chosen baby's id and the
 * language from the shared preferences file, loads the baby, and wires the toolbar, drawer, drawer
 * header and three-tab pager. The language and babyId fields are the state the methods share.
 * onResume reads the preferences again and rebuilds the menu, toolbar, drawer toggle, header and
 * pager only when either value has changed. Choosing a drawer item starts another section and
 * finishes this one, and a tap on the header image opens the baby file screen.
 */
package fensavel.babyapp.TomaDeLeche;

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
import app.bottle.BottleFragment;
import app.feeding.RegistroFragment;
import app.melteren.BabyUtils;
import app.melteren.FragmentTitleAdapter;
import app.melteren.Translations;
import feeding.BreastFeedingFragment;

import fensavel.babyapp.Bebe.BabyFileActivity;
import fensavel.babyapp.Dormir.DormirActivity;
import fensavel.babyapp.Panal.PanalActivity;
import fensavel.babyapp.Pediatra.PediatraActivity;
import fensavel.babyapp.R;

/**
 * Feedings section: a navigation drawer and three tabs, BreastFeedingFragment, BottleFragment and
 * RegistroFragment. It follows the same structure as PanalActivity.
 */
public class TomaDeLecheActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Language code from the preferences: it picks the toolbar menu in onCreateOptionsMenu and is
     * passed to Translations for every title and tab label.
     */
    private String language;

    SharedPreferences preferences;
    /**
     * Kept as the text stored in the preferences and turned into a number with Integer.parseInt
     * for each lookup, which throws NumberFormatException on non-numeric text.
     */
    private String babyId;

    private String PREFERENCES_NAME = "BabyAppPreferences";
    private String KEY_LANGUAGE = "language";
    private String KEY_BABYID = "babyId";

    private String DEFAULT_LANGUAGE = "esp";
    /**
     * With no stored id, the DAO is asked for baby 0.
     */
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

    private TabLayout tabLayout;
    private androidx.viewpager.widget.ViewPager viewPager;

    /**
     * Static, so the values outlive this instance and other classes can read or set them. onCreate
     * resets both to 0, and setupViewPager opens the pager on lastTab, the tab the fragments
     * recorded on pause.
     */
    public static int selectedTab, lastTab;

    /**
     * The order must match the fragment order in setupViewPager: index 0 is the breast tab, 1 the
     * bottle tab and 2 the record list.
     */
    private int[] tabIcons = {
            R.drawable.icon_pecho_izquierdo,
            R.drawable.icon_baby,
            R.drawable.icon_list
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.nav_view_with_tab_layout);
        // Every new instance opens on the first tab. A rebuild in onResume reopens the tab that
        // was showing when the activity paused.
        selectedTab = 0;
        lastTab = 0;

        // Must exist before findById below, which uses it.
        babyRepository = new BabyDao(this);

        viewPager = (androidx.viewpager.widget.ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        babyId = preferences.getString(KEY_BABYID, DEFAULT_BABYID);

        preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        language = preferences.getString(KEY_LANGUAGE, DEFAULT_LANGUAGE);

        // Whatever the DAO returns here is handed unchanged to bindBabyHeader for the drawer
        // header.
        baby = babyRepository.findById(Integer.parseInt(babyId));

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(Translations.getInstance().getTranslation(language, "TomaDeLecheActivity_toolbarTittle"));
        setSupportActionBar(toolbar);

        drawerLayout = (androidx.drawerlayout.widget.DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's home icon to the drawer. syncState runs after the toggle
        // is registered, so the icon matches the drawer's current open or closed state.
        drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The image and both labels are taken from the first header view of the navigation drawer.
        imageView = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.imageView_navViewHeader);
        imageView.setOnClickListener(this);

        textView1 = (TextView) navigationView.getHeaderView(0).findViewById(R.id.textView1_navViewHeader);
        textView2 = (TextView) navigationView.getHeaderView(0).findViewById(R.id.textView2_navViewHeader);

        // The third argument is the checked drawer item, 0 on this screen.
        BabyUtils.updateNavigationMenu(language, navigationView, 0);
        BabyUtils.bindBabyHeader(this, language, baby, imageView, textView1, textView2);

        // Order matters: the adapter must be set before setupWithViewPager so that the tabs are
        // made from its pages and titles, and the icons can only be set once those tabs exist.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();
    }

    private void setupTabIcons() {
        // getTabAt returns null if the adapter has fewer than three pages, so this needs all the
        // fragments added in setupViewPager.
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
    }

    private void setupViewPager(androidx.viewpager.widget.ViewPager viewPager) {
        // New fragment instances are created on every call, including each rebuild from onResume;
        // the translated titles become the tab labels.
        FragmentTitleAdapter adapter = new FragmentTitleAdapter(getSupportFragmentManager());
        adapter.addFragment(new BreastFeedingFragment(), Translations.getInstance().getTranslation(language, "TomaDeLecheActivity_solapaPecho"));
        adapter.addFragment(new BottleFragment(), Translations.getInstance().getTranslation(language, "TomaDeLecheActivity_solapaBiberon"));
        adapter.addFragment(new RegistroFragment(), Translations.getInstance().getTranslation(language, "TomaDeLecheActivity_solapaRegistro"));
        viewPager.setAdapter(adapter);
        // After onCreate this is 0, the breast tab. In a rebuild a lastTab of 2, for example,
        // reopens the record list.
        viewPager.setCurrentItem(lastTab);
    }

    @Override
    public void onBackPressed() {
        androidx.drawerlayout.widget.DrawerLayout drawer = (androidx.drawerlayout.widget.DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(androidx.core.view.GravityCompat.START)) {
            drawer.closeDrawer(androidx.core.view.GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Only the exact value "eng" gets the English menu; "esp", the default, and any other
        // value get the Spanish one.
        if (language.equals("eng")) {
            menuInflater.inflate(R.menu.toolbar_menu_eng, menu);
        } else {
            menuInflater.inflate(R.menu.toolbar_menu_esp, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This item is consumed with no action, and returning true stops any further handling of
        // it.
        if (item.getItemId() == R.id.nav_view_menu) {
            return true;
        }

        // Handle menu clicks
        return BabyUtils.handleMenuItem(this, item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_diaper) {
            Intent intent = new Intent(getApplicationContext(), PanalActivity.class);
            startActivity(intent);
            // This screen is finished so drawer navigation replaces it instead of stacking
            // screens. Items without a branch, such as nav_milk, only close the drawer.
            finish();
        } else if (id == R.id.nav_sleep) {
            Intent intent = new Intent(getApplicationContext(), DormirActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_pediatrician) {
            Intent intent = new Intent(getApplicationContext(), PediatraActivity.class);
            startActivity(intent);
            finish();
        }

        // The drawer is closed for every item, including those whose branch has already finished
        // the activity.
        androidx.drawerlayout.widget.DrawerLayout drawer = (androidx.drawerlayout.widget.DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(androidx.core.view.GravityCompat.START);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The preferences are read again because they may have changed while this activity was
        // paused.
        preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        String newBabyId = preferences.getString(KEY_BABYID, DEFAULT_BABYID);

        preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        String newLanguage = preferences.getString(KEY_LANGUAGE, DEFAULT_LANGUAGE);

        // For example, returning with id "3" while "2" is held triggers a full rebuild. If both
        // values are unchanged nothing is redone, so the current tab and fragments are kept.
        if (!language.equals(newLanguage) || !babyId.equals(newBabyId)) {
            language = newLanguage;
            babyId = newBabyId;
            baby = babyRepository.findById(Integer.parseInt(newBabyId));

            BabyUtils.updateNavigationMenu(language, navigationView, 0);

            setSupportActionBar(toolbar);
            toolbar.setTitle(Translations.getInstance().getTranslation(language, "TomaDeLecheActivity_toolbarTittle"));
            // A new toggle is registered as the drawer listener so that the toolbar just set as
            // action bar stays linked to the drawer.
            drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawerLayout.setDrawerListener(drawerToggle);
            drawerToggle.syncState();

            BabyUtils.bindBabyHeader(this, language, baby, imageView, textView1, textView2);

            setupViewPager(viewPager);
            tabLayout.setupWithViewPager(viewPager);
            setupTabIcons();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header image registers this listener; clicks from any other id do nothing.
        if (v.getId() == R.id.imageView_navViewHeader) {
            Intent intent = new Intent(getApplicationContext(), BabyFileActivity.class);
            startActivity(intent);
        }
    }

}
