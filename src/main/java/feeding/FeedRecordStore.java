/*
 * Writes breastfeeding records to the pecho table through DatabaseOps, mapping a FeedRecord to
 * column names and values.
 */
package feeding;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseOps;

public class FeedRecordStore {

	Context context;
	
	public FeedRecordStore(Context context) {
		this.context = context;
	}

	/**
	 * Column names and getValues entries are parallel lists in the same order; insert and update
	 * rely on the positions matching, so both lists must change together.
	 */
	private List<String> getColumns(){
		List<String> columns = new ArrayList<String>();
		columns.add("fecha");
		columns.add("hora");
		columns.add("lado");
		columns.add("tiempo");
		columns.add("id_bebe");
    	return columns;
	}
	
	private List<String> getValues(FeedRecord r) {
		List<String> values = new ArrayList<String>();
    	values.add(r.getDate());
    	values.add(r.getTime());
    	values.add(r.getSide());
    	values.add(r.getDuration());
    	values.add(Integer.toString(r.getBabyId()));
    	return values;
	}
	
	/**
	 * Returns the table's highest id after the insert, which this method treats as the new row's
	 * id.
	 */
	public int saveRecord(FeedRecord r) {
		int i;
    	// Save the new record
    	DatabaseOps.insert(context, "pecho", getColumns(), getValues(r));
		// get the provisional id
    	i = DatabaseOps.getMaxId(context, "pecho");
		return i;
	}
	
	public void deleteRecord(int id) {
		// delete the record with the given id
		DatabaseOps.deleteRow(context, "pecho", Integer.toString(id));
	}
	
	public void updateRecord(FeedRecord r) {
		DatabaseOps.update(context, "pecho", Integer.toString(r.getId()), getColumns(), getValues(r));
	}
}
