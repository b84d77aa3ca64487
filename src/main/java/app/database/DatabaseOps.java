/*
 * Wraps SQLite access in static helpers that each open a fresh BabyDbHelper, run one statement and
 * close it, except rawQuery, which returns an open cursor. insert and update build parameterized
 * statements from parallel column and value lists and funnel them through execute. The static
 * mydb, db and c fields are overwritten by every call, so calls from different threads share them.
 * normalizeTimes instead works on a database handed in by BabyDbHelper.onUpgrade.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class DatabaseOps {
    private static BabyDbHelper mydb;
    private static SQLiteDatabase db;
    private static Cursor c;


    /**
     * Removes the row whose id matches. The table name is concatenated into the statement, so it
     * must name an existing table with an id column.
     */
    public static void deleteRow(Context context, String table, String id) {
        mydb = new BabyDbHelper(context);
        db = mydb.getReadableDatabase();
        // the id is bound as an argument so quotes in it cannot change the statement
        String sql = "DELETE FROM " + table + " WHERE id = ?";
        db.execSQL(sql, new Object[]{id});
        mydb.close();
    }

    public static void deleteAll(Context context, String table) {
        mydb = new BabyDbHelper(context);
        db = mydb.getReadableDatabase();

        String sql = "DELETE FROM " + table;
        db.execSQL(sql);
        mydb.close();

    }

    /**
     * Shared by insert and update: it opens a helper, executes the statement with bound arguments
     * and closes the helper.
     */
    private static void execute(Context context, String sql, Object[] args) {
        mydb = new BabyDbHelper(context);
        db = mydb.getReadableDatabase();
        db.execSQL(sql, args);
        mydb.close();
    }

    public static void insert(Context context, String table, List<String> cols, List<String> values) {

        // OR IGNORE skips a row that breaks a constraint, such as a duplicate texto key, instead
        // of raising. For example, cols [fecha, ml] yield INSERT OR IGNORE INTO t (fecha,ml)
        // VALUES (?,?); cols and values must have the same length.
        String sql = "INSERT OR IGNORE INTO " + table + " (";
        for (int idx = 0; idx < cols.size(); idx++) {
            sql = sql + cols.get(idx);
            if (idx < cols.size() - 1)
                sql = sql + ",";
        }
        sql = sql + ") VALUES (";
        for (int idx = 0; idx < values.size(); idx++) {
            sql = sql + "?";
            if (idx < values.size() - 1)
                sql = sql + ",";
        }
        sql = sql + ")";

        execute(context, sql, values.toArray());
    }

    public static int getMaxId(Context context, String table) {
        mydb = new BabyDbHelper(context);
        db = mydb.getReadableDatabase();
        int maxId = 0;
        // The aggregate always produces one row, so moveToNext succeeds even on an empty table.
        String sql = "SELECT MAX(id) FROM " + table;
        c = db.rawQuery(sql, null);
        if (c.moveToNext()) {
            maxId = c.getInt(0);
        }
        c.close();
        mydb.close();

        return maxId;

    }

    /**
     * The returned cursor stays tied to the open database; the caller must close it, and this
     * helper is left open.
     */
    public static Cursor rawQuery(Context context, String sql) {

        Cursor c;
        mydb = new BabyDbHelper(context);
        db = mydb.getReadableDatabase();
        c = db.rawQuery(sql, null);

        return c;
    }

    public static void update(Context context, String table, String id, List<String> cols, List<String> values) {

        String sql = "UPDATE " + table + " SET ";
        // Holds one slot per column plus a final slot for the id bound to WHERE. For example, cols
        // [peso, altura] give UPDATE t SET peso=?,altura=? WHERE id=? with args [peso value,
        // altura value, id].
        Object[] args = new Object[cols.size() + 1];
        for (int idx = 0; idx < cols.size(); idx++) {
            sql = sql + cols.get(idx) + "=?";
            args[idx] = values.get(idx);
            if (idx < cols.size() - 1)
                sql = sql + ",";
        }
        sql = sql + " WHERE id=?";
        args[cols.size()] = id;
        execute(context, sql, args);


    }

    // Resets the seconds of stored durations to 00 where they exceed 59
    public static void normalizeTimes(SQLiteDatabase db) {

        // Uses the database passed from onUpgrade rather than opening a new helper, because this
        // runs during the upgrade itself.
        Cursor c = null;
        try {
            // The literal tipo column records which table each row came from, since both tables
            // share the id and tiempo columns.
            String sql = "SELECT 'dormir' AS tipo,id,tiempo FROM dormir UNION SELECT 'pecho' AS tipo, id,tiempo FROM pecho";
            c = db.rawQuery(sql, null);

            // A tiempo that is null or has fewer than three colon-separated parts throws, which
            // ends the whole loop and leaves later rows unchanged.
            while (c.moveToNext()) {
                String str = c.getString(2);
                String[] timeArray = str.split(":");
                // Durations are read as h:m:s; for 01:20:75 the seconds, 75, exceed 59, so the
                // stored value becomes 01:20:00.
                if(Integer.parseInt(timeArray[2]) > 59) {

                    switch (c.getString(0)) {
                        case "dormir":
                            ContentValues cv = new ContentValues();
                            cv.put("tiempo", timeArray[0] + ":" + timeArray[1] + ":00");
                            db.update("dormir", cv, "id = " + c.getInt(1), null);
                            break;
                        case "pecho":
                            ContentValues cv2 = new ContentValues();
                            cv2.put("tiempo", timeArray[0] + ":" + timeArray[1] + ":00");
                            db.update("pecho", cv2, "id = " + c.getInt(1), null);
                            break;

                    }
                }

            }
        } catch (Exception e) {e.printStackTrace();}
        finally {if (c != null) c.close();}
    }
}
