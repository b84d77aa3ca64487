/*
 * Reads one baby's pediatrician records from the pediatra table, newest date first with ties by
 * newest id. Each row becomes two list items: a date header (a PediatraChange with a null record)
 * followed by the record itself. This matches the two row types of PediatraAdapter.
 */
package app.pediatra;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseOps;
import pediatra.PediatraChange;
import pediatra.PediatraRecord;

public class PediatraLoader {

    private Context context;
    private String language;

    public PediatraLoader(Context c, String lang) {
        this.context = c;
        this.language = lang;
    }

    /**
     * limit caps table rows, not list items: limit 7 yields up to 14 items. Columns are read by
     * position 0 to 9, so the constructor arguments must follow the table's column order.
     */
    public List<PediatraChange> loadRecords(int babyId, int limit) {
        String selectQuery;
        List<PediatraChange> items = new ArrayList<>();

        selectQuery = "SELECT * FROM pediatra WHERE id_bebe = " + babyId
                + " ORDER BY fecha DESC, id DESC LIMIT " + limit;

        //Recuperamos los datos de la tabla
        Cursor cursor = DatabaseOps.rawQuery(context, selectQuery);

        // Every row adds its own header, so a date appears once for each record on that day.
        while (cursor.moveToNext()) {
            String date = cursor.getString(1);
            items.add(new PediatraChange(null, date));//Item date
            PediatraRecord record = new PediatraRecord(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5),
                    cursor.getString(6), cursor.getString(7), cursor.getString(8),
                    cursor.getInt(9));
            items.add(new PediatraChange(record, date)); //Item data
        }
        cursor.close();

        return items;
    }
}
