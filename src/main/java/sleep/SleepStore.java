/*
 * Maps SleepRecords onto the "dormir" table through DatabaseOps. columnNames and valuesOf build
 * lists in the same order (fecha, hora, tiempo, id_bebe) so that each value lines up with its
 * column. insert returns the table's highest id after inserting, taken as the new row's id. update
 * and removeById pick the row by its id as a string.
 */
package sleep;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseOps;

public class SleepStore {
	Context context;
	public SleepStore(Context context){
		this.context = context;
	}
	
	private List<String> columnNames(){
		List<String> cols = new ArrayList<String>();
		cols.add("fecha");
		cols.add("hora");
		cols.add("tiempo");
		cols.add("id_bebe");
		return cols;
	}
	
	private List<String> valuesOf(SleepRecord sleep){
		List<String> cols = new ArrayList<String>();
		cols.add(sleep.getDate());
		cols.add(sleep.getTime());
		cols.add(sleep.getDuration());
		cols.add(Integer.toString(sleep.getBabyId()));
		return cols;
	}
	
	public int insert(SleepRecord sleep){
		DatabaseOps.insert(context,"dormir",columnNames(),valuesOf(sleep));
		return DatabaseOps.getMaxId(context,"dormir");
	}
	
	public void removeById(int id){
		DatabaseOps.deleteRow(context,"dormir",Integer.toString(id));
	}
	
	
	public void update(SleepRecord sleep){
		DatabaseOps.update(context,"dormir",Integer.toString(sleep.getId()),columnNames(),valuesOf(sleep));
	}
}
