/*
 * Holds one bottle feed, adding milliliters and origin as strings to the date, time, id and baby
 * id fields it inherits. The five-argument constructor sets id to 0 for a record that is not
 * stored yet.
 */
package app.bottle;

import app.records.BabyEventRecord;

public class BottleRecord extends BabyEventRecord {

	private String milliliters;
	private String origin;

	public BottleRecord(String date, String time, String milliliters, String origin, int babyId) {
		this.id = 0;
		this.date = date;
		this.time = time;
		this.milliliters = milliliters;
		this.origin = origin;
		this.babyId = babyId;
	}

	public BottleRecord(int id, String date, String time, String milliliters, String origin, int babyId) {
		this.id = id;
		this.date = date;
		this.time = time;
		this.milliliters = milliliters;
		this.origin = origin;
		this.babyId = babyId;
	}

	public String getMilliliters() { return this.milliliters; }
	public String getOrigin() { return this.origin; }
}
