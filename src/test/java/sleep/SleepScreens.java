package sleep;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.baby.Baby;
import app.baby.BabyDao;
import app.database.BabyDbHelper;
import fensavel.babyapp.Dormir.DormirActivity;
import fensavel.babyapp.SnackbarTimeout;

/** What the sleep tests share: a registered baby, the opened section, the stored rows. */
public class SleepScreens {
    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers a baby through BabyDao and selects it, as BabyRegisterActivity leaves things. */
    public static int registerBaby(String name) {
        int id = new BabyDao(app()).insertBaby(new Baby(name, "2024-01-10", "1", "1", ""));
        select(id);
        return id;
    }

    public static void select(int babyId) {
        app().getSharedPreferences("BabyAppPreferences", Context.MODE_PRIVATE).edit()
                .putString("babyId", "" + babyId).commit();
    }

    public static ActivityController<DormirActivity> open() {
        ActivityController<DormirActivity> c = Robolectric.buildActivity(DormirActivity.class).setup();
        idle();
        return c;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the newest snackbar shown over the screen, or null; it then times out, before any next one is shown. */
    public static String snackbar(Activity a) {
        List<View> found = new ArrayList<>();
        collect(a.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text, found);
        String text = found.isEmpty() ? null : ((TextView) found.get(found.size() - 1)).getText().toString();
        SnackbarTimeout.timeOut();
        return text;
    }

    private static void collect(View v, int id, List<View> found) {
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
    }

    /** Rows of the dormir table as "fecha hora tiempo id_bebe", oldest first. */
    public static List<String> sleepRows() {
        List<String> rows = new ArrayList<>();
        BabyDbHelper helper = new BabyDbHelper(app());
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT fecha, hora, tiempo, id_bebe FROM dormir ORDER BY id", null);
        while (c.moveToNext()) rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3));
        c.close();
        helper.close();
        return rows;
    }
}
