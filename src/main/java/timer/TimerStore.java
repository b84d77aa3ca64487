package timer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.BabyDbHelper;

/**
 * Keeps TimerStates in the pechoSettings table. The table has no key, so a slot is a row's
 * position in insertion order: slot 0 is the oldest saved row.
 */
public class TimerStore {
	
	Context context;
	
	public TimerStore(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns null when no row is saved at that slot.
	 */
	public TimerState loadState(int slot) {
		TimerState state = null;
		BabyDbHelper helper = new BabyDbHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT estado, hora_inicio, fecha_inicio, hora_stop, tiempo, lado, id_bebe " +
				"FROM pechoSettings ORDER BY rowid LIMIT 1 OFFSET ?", new String[]{Integer.toString(slot)});
		if (cursor.moveToNext()) {
			state = new TimerState(cursor.getString(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
		}
		cursor.close();
		helper.close();
		return state;
	}
	
	/**
	 * Appends a row; callers clear the slot first so that it stays the only one.
	 */
	public void saveState(TimerState state) {
		ContentValues values = new ContentValues();
		values.put("estado", state.getState());
		values.put("hora_inicio", state.getTime());
		values.put("fecha_inicio", state.getDate());
		values.put("hora_stop", state.getStartTime());
		values.put("tiempo", state.getElapsed());
		values.put("lado", state.getSide());
		values.put("id_bebe", state.getBabyId());
		BabyDbHelper helper = new BabyDbHelper(context);
		helper.getWritableDatabase().insert("pechoSettings", null, values);
		helper.close();
	}
	
	public void clearState(int slot) {
		BabyDbHelper helper = new BabyDbHelper(context);
		helper.getWritableDatabase().execSQL("DELETE FROM pechoSettings WHERE rowid = " +
				"(SELECT rowid FROM pechoSettings ORDER BY rowid LIMIT 1 OFFSET ?)", new Object[]{slot});
		helper.close();
	}
}
