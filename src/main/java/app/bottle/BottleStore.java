/*
 * Maps BottleRecord objects onto the mamadera table through DatabaseOps. insert returns the
 * table's maximum id after the insert, which is taken as the new row's id. update and delete
 * address a row by its id passed as a string.
 */
package app.bottle;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseOps;

public class BottleStore {

	Context context;

	public BottleStore(Context context) {
		this.context = context;
	}

	private List<String> columnNames() {
		List<String> names = new ArrayList<>();
		names.add("fecha");
		names.add("hora");
		names.add("ml");
		names.add("origen");
		names.add("id_bebe");
		return names;
	}

	/**
	 * The values must follow the same order as columnNames one to one, and the baby id is
	 * converted to text like the other values.
	 */
	private List<String> recordValues(BottleRecord record) {
		List<String> values = new ArrayList<>();
		values.add(record.getDate());
		values.add(record.getTime());
		values.add(record.getMilliliters());
		values.add(record.getOrigin());
		values.add(Integer.toString(record.getBabyId()));
		return values;
	}

	public int insert(BottleRecord record) {
		DatabaseOps.insert(context, "mamadera", columnNames(), recordValues(record));
		return DatabaseOps.getMaxId(context, "mamadera");
	}

	public void delete(int rowId) {
		DatabaseOps.deleteRow(context, "mamadera", Integer.toString(rowId));
	}

	public void update(BottleRecord record) {
		DatabaseOps.update(context, "mamadera", Integer.toString(record.getId()), columnNames(), recordValues(record));
	}
}
