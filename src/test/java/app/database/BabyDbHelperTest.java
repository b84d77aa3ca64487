/*
 * Checks the upgrade from schema version 1 to 2. A file at version 1 is built by hand, and opening
 * it through BabyDbHelper must reset to 00 any seconds field in the dormir and pecho tiempo values
 * that is above 59.
 */
package app.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BabyDbHelperTest {

    /**
     * Returns the table's tiempo values in id order, separated by single spaces, or "" when the
     * table has no rows.
     */
    private static String times(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("SELECT tiempo FROM " + table + " ORDER BY id", null);
        String times = "";
        while (c.moveToNext()) {
            times += c.getString(0) + " ";
        }
        c.close();
        return times.trim();
    }

    @Test
    public void upgradeFromVersionOneResetsSecondsOverFiftyNine() {
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath("baby_app_db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // onCreate builds the tables on the raw file, so rows can be inserted before the version
        // is set back to 1.
        new BabyDbHelper(context).onCreate(old);
        for (String t : new String[]{"00:12:75", "01:30:59"}) {
            old.execSQL("INSERT INTO dormir (fecha, hora, tiempo, id_bebe) VALUES (?, ?, ?, ?)",
                    new Object[]{"2020-01-01", "10:00", t, 1});
        }
        for (String t : new String[]{"00:05:10", "00:07:60"}) {
            old.execSQL("INSERT INTO pecho (fecha, hora, lado, tiempo, id_bebe) VALUES (?, ?, ?, ?, ?)",
                    new Object[]{"2020-01-01", "11:00", "1", t, 1});
        }
        // With the file closed at version 1, the next getReadableDatabase finds an older version
        // and upgrades it to 2.
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = new BabyDbHelper(context).getReadableDatabase();
        assertEquals(2, db.getVersion());
        // "00:12:75" has 75 seconds, so it becomes "00:12:00", while "01:30:59" is kept. In pecho,
        // 60 is also over 59: "00:07:60" becomes "00:07:00".
        assertEquals("00:12:00 01:30:59", times(db, "dormir"));
        assertEquals("00:05:10 00:07:00", times(db, "pecho"));
        db.close();
    }
}
