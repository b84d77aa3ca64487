/*
 * Maps Baby objects to and from rows of the bebe table through DatabaseOps. Reads use SELECT *,
 * taking column 0 as the id and the next five as Baby's fields in constructor order. Writes pass
 * getBabyColumns and toValues together, so each column name pairs with the value at the same
 * index.
 */
package app.baby;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseOps;

public class BabyDao {
    Context context;

    public BabyDao(Context context) {
        this.context = context;
    }

    /**
     * This order must match toValues, or values land in the wrong columns.
     */
    private List<String> getBabyColumns() {
        List<String> columns = new ArrayList<>();
        columns.add("nombre");
        columns.add("fecha_nac");
        columns.add("sexo");
        columns.add("tipo_sangre");
        columns.add("url_foto");
        return columns;
    }

    private List<String> toValues(Baby baby) {
        List<String> values = new ArrayList<>();
        values.add(baby.getName());
        values.add(baby.getBirthDate());
        values.add(baby.getSex());
        values.add(baby.getBloodType());
        values.add(baby.getPhotoPath());
        return values;
    }

    public Baby findById(int babyId) {
        Baby baby = null;
        // The int id is appended straight into the SQL text, and null is returned when no row
        // matches.
        Cursor cursor = DatabaseOps.rawQuery(context, "SELECT * FROM bebe WHERE id = " + babyId);

        // Only the first matching row is read.
        if (cursor.moveToNext()) {
            baby = new Baby(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5));
        }
        cursor.close();
        return baby;
    }

    public List<Baby> getAllBabies() {
        List<Baby> babies = new ArrayList<>();
        Cursor cursor = DatabaseOps.rawQuery(context, "SELECT * FROM bebe");

        while (cursor.moveToNext()) {

            Baby baby = new Baby(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5));


            babies.add(baby);
        }
        cursor.close();
        return babies;
    }

    public int insertBaby(Baby baby) {
        DatabaseOps.insert(context, "bebe", getBabyColumns(), toValues(baby));
        // The new id is taken as the table's largest id after the insert.
        return DatabaseOps.getMaxId(context, "bebe");
    }

    public void updateBaby(Baby baby) {
        // The baby's id, as a string, selects the row whose five columns are overwritten.
        DatabaseOps.update(context, "bebe", Integer.toString(baby.getId()), getBabyColumns(), toValues(baby));
    }
}
