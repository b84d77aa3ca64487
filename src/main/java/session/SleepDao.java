package session;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.BabyDbHelper;

/**
 * Keeps SleepSessions in the dormirSettings table. The table has no key, so a slot is a row's
 * position in insertion order: slot 0 is the oldest saved row.
 */
public class SleepDao {
	
	Context context;
	
	public SleepDao(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns null when no row is saved at that slot.
	 */
	public SleepSession getSession(int slot) {
		SleepSession session = null;
		BabyDbHelper helper = new BabyDbHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT estado, hora_inicio, fecha_inicio, hora_stop, tiempo, id_bebe " +
				"FROM dormirSettings ORDER BY rowid LIMIT 1 OFFSET ?", new String[]{Integer.toString(slot)});
		if (cursor.moveToNext()) {
			session = new SleepSession(cursor.getString(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), cursor.getString(5));
		}
		cursor.close();
		helper.close();
		return session;
	}
	
	/**
	 * Appends a row; callers delete the slot first so that it stays the only one.
	 */
	public void saveSession(SleepSession session) {
		ContentValues values = new ContentValues();
		values.put("estado", session.getState());
		values.put("hora_inicio", session.getStartTime());
		values.put("fecha_inicio", session.getStartDate());
		values.put("hora_stop", session.getPauseTime());
		values.put("tiempo", session.getBaseTime());
		values.put("id_bebe", session.getBabyId());
		BabyDbHelper helper = new BabyDbHelper(context);
		helper.getWritableDatabase().insert("dormirSettings", null, values);
		helper.close();
	}
	
	public void deleteSession(int slot) {
		BabyDbHelper helper = new BabyDbHelper(context);
		helper.getWritableDatabase().execSQL("DELETE FROM dormirSettings WHERE rowid = " +
				"(SELECT rowid FROM dormirSettings ORDER BY rowid LIMIT 1 OFFSET ?)", new Object[]{slot});
		helper.close();
	}
}
