/*
 * Maps PanalRecord objects onto the "panal" table through DatabaseOps. columnNames and
 * recordValues build parallel lists that insert and update pass together, while remove needs only
 * the row id.
 */
package app.panal;

import android.content.Context;

import app.database.DatabaseOps;

import java.util.ArrayList;
import java.util.List;

public class PanalStorage {
    Context context;

    public PanalStorage(Context context) {
        this.context = context;
    }

    /**
     * The order must match recordValues index by index: fecha with date, hora with time, tipo with
     * type, id_bebe with baby id.
     */
    private List<String> columnNames() {
        List<String> names = new ArrayList<>();
        names.add("fecha");
        names.add("hora");
        names.add("tipo");
        names.add("id_bebe");
        return names;
    }

    private List<String> recordValues(PanalRecord panalRecord) {
        List<String> values = new ArrayList<>();
        values.add(panalRecord.getDate());
        values.add(panalRecord.getTime());
        values.add(panalRecord.getType());
        values.add(Integer.toString(panalRecord.getBabyId()));

        return values;
    }

    public int insert(PanalRecord panalRecord) {

        DatabaseOps.insert(context, "panal", columnNames(), recordValues(panalRecord));

        // Returns what DatabaseOps.getMaxId reports for the table, read after the insert has run.
        return DatabaseOps.getMaxId(context, "panal");
    }

    public void remove(int id) {
        DatabaseOps.deleteRow(context, "panal", Integer.toString(id));
    }

    public void update(PanalRecord panalRecord) {
        DatabaseOps.update(context, "panal", Integer.toString(panalRecord.getId()),
                columnNames(), recordValues(panalRecord));
    }

}
