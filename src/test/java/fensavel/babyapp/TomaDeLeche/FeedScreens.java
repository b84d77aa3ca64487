package fensavel.babyapp.TomaDeLeche;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.baby.Baby;
import app.baby.BabyDao;
import app.database.BabyDbHelper;
import fensavel.babyapp.R;
import fensavel.babyapp.SnackbarTimeout;

/** Shared steps of the feedings tests: a registered baby, the screen and what it shows. */
public final class FeedScreens {

    /** Whether the text shows the wall clock in this pattern, now or a minute ago (it may tick meanwhile). */
    public static boolean isNow(String pattern, String text) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern);
        return text.equals(format.format(new java.util.Date()))
                || text.equals(format.format(new java.util.Date(System.currentTimeMillis() - 60000)));
    }

    /**
     * Whether an "HH:mm:ss" duration is these seconds plus the wall-clock time since then, which the screen
     * added; a second either way, as the clock is read in whole seconds and a midnight crossing loses one.
     */
    public static boolean addsTheTimeSince(long since, int seconds, String duration) {
        String[] p = duration.split(":");
        long s = Integer.parseInt(p[0]) * 3600L + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
        return seconds - 1 <= s && s <= seconds + 1 + (System.currentTimeMillis() - since) / 1000;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers a baby through BabyDao and makes it the chosen one. */
    public static int registerBaby(String name, String language) {
        int id = new BabyDao(context()).insertBaby(new Baby(name, "2024-01-10", "1", "1", ""));
        chooseBaby(id, language);
        return id;
    }

    public static void chooseBaby(int id, String language) {
        context().getSharedPreferences("BabyAppPreferences", 0).edit()
                .putString("language", language).putString("babyId", Integer.toString(id)).commit();
    }

    public static ActivityController<TomaDeLecheActivity> open() {
        ActivityController<TomaDeLecheActivity> c = Robolectric.buildActivity(TomaDeLecheActivity.class).setup();
        idle();
        return c;
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    public static void tap(View v) {
        v.performClick();
        idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page of the activity's pager at this position, as FragmentPagerAdapter tags it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(TomaDeLecheActivity a, int position) {
        return (T) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    /** The text of the snackbar shown, or null; the snackbar then times out, before any next one is shown. */
    public static String snackbar(View anyView) {
        idle();
        TextView t = anyView.getRootView().findViewById(com.google.android.material.R.id.snackbar_text);
        SnackbarTimeout.timeOut();
        return t == null ? null : t.getText().toString();
    }

    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Every row of a table as "col|col|...", in insertion order. */
    public static List<String> rows(String table, String columns) {
        List<String> rows = new ArrayList<>();
        BabyDbHelper helper = new BabyDbHelper(context());
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT " + columns + " FROM " + table + " ORDER BY rowid", null);
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder(c.getString(0));
            for (int i = 1; i < c.getColumnCount(); i++) row.append("|").append(c.getString(i));
            rows.add(row.toString());
        }
        c.close();
        helper.close();
        return rows;
    }
}
