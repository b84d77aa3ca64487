package pediatra;

import android.content.Context;
import android.database.Cursor;

import app.database.DatabaseOps;

import java.util.ArrayList;
import java.util.List;

/**
 * This class  contains all database queries used in the  registro de datos pediátricos section.
 */

public class PediatraDao {

    /**
     * Context of the app.
     */

    Context context;


    public PediatraDao(Context context) {

        this.context = context;
    }

    /**
     * This method returns column names of the table storing pediatric data.
     *
     * @return list of column  names
     */

    private List<String> columnNames() {

        // This order must match toValues, because both lists are passed together and each value
        // belongs to the column at the same position.
        List<String> columnNames = new ArrayList<>();

        columnNames.add("fecha");
        columnNames.add("peso");
        columnNames.add("um_peso");
        columnNames.add("altura");
        columnNames.add("um_altura");
        columnNames.add("perimetro_cefalico");
        columnNames.add("um_perimetro_cefalico");
        columnNames.add("anotacion");
        columnNames.add("id_bebe");

        return columnNames;
    }


    /**
     * This method returns a list of values obtained from fields in pediatraChange.
     *
     * @param pediatraChange record to read the values from
     * @return list of values from fields of pediatraChange, in the order of the column names
     */

    private List<String> toValues(PediatraRecord pediatraChange) {

        List<String> values = new ArrayList<>();

        values.add(pediatraChange.getDate());
        values.add(pediatraChange.getWeight());
        values.add(pediatraChange.getWeightUnit());
        values.add(pediatraChange.getHeight());
        values.add(pediatraChange.getHeightUnit());
        values.add(pediatraChange.getHeadCircumference());
        values.add(pediatraChange.getHeadUnit());
        values.add(pediatraChange.getNote());
        // The baby id is stored as text like every other value, so 7 becomes "7".
        values.add(Integer.toString(pediatraChange.getBabyId()));

        return values;
    }

    /**
     * This method returns the record in which fecha (date) is the latest.
     *
     * @param id_bebe (baby id)
     * @return record in which fecha (date) is the latest, if there are no records it returns null.
     */

    public PediatraRecord findLatest(int id_bebe) {

        PediatraRecord pediatraChange = null;
        // id_bebe is an int, so only digits reach the SQL text. Sorting fecha as text gives date
        // order only for yyyy-MM-dd strings. The id DESC tiebreak picks the highest id among
        // records with the same date.
        Cursor cursor = DatabaseOps.rawQuery(this.context,
                "SELECT * " +
                        "FROM pediatra " +
                        "WHERE id_bebe = " + id_bebe + " " +
                        "ORDER BY fecha DESC, id DESC " +
                        "LIMIT 1");
        // With LIMIT 1 this loop runs at most once. If there are no rows, null is returned.
        while (cursor.moveToNext()) {
            // Index 0 is the record id. Indexes 1 to 9 follow the columnNames order, so index 9
            // (id_bebe) is read as an int.
            pediatraChange = new PediatraRecord(cursor.getInt(0), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5),
                    cursor.getString(6), cursor.getString(7),
                    cursor.getString(8), cursor.getInt(9));
        }
        cursor.close();
        return pediatraChange;
    }

    /**
     * This method deletes a record from database.
     *
     * @param  id id of the record to delete
     */

    public void delete(int id) {

        DatabaseOps.deleteRow(this.context, "pediatra", Integer.toString(id));
    }


    /**
     * This method inserts a record in the database.
     *
     * @param  pediatraChange record to insert
     * @return always 0
     */

    public int insert(PediatraRecord pediatraChange) {

        List<String> columnNames = columnNames();
        List<String> values = toValues(pediatraChange);
        DatabaseOps.insert(context, "pediatra", columnNames, values);

        // The result of DatabaseOps.insert is not returned. Callers always get 0, whatever
        // happened.
        return 0;

    }
    /**
     * This method updates a record in the database
     *
     * @param  pediatraChange record to update, identified by its id
     */

    public void update(PediatraRecord pediatraChange){

        // The id is used only to find the row. toValues does not include it, so an update never
        // changes it.
        String pediatraChangeId = Integer.toString(pediatraChange.getId());
        List<String> columnNames = columnNames();
        List<String> values = toValues(pediatraChange);

        DatabaseOps.update(this.context, "pediatra", pediatraChangeId, columnNames, values);
    }
}
