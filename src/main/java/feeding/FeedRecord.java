/*
 * Holds one breastfeeding record: the inherited id, date, start time and baby id, plus the side
 * and an HH:mm:ss duration.
 */
package feeding;

import app.records.BabyEventRecord;

public class FeedRecord extends BabyEventRecord {
	
	private String side;
	private String duration;
	
	/**
	 * New records get id 0; the six-argument form carries an existing row id, which updateRecord
	 * uses.
	 */
	public FeedRecord(String date, String time, String side, String duration, int babyId) {
		this.id = 0;
		this.date = date;
		this.time = time;
		this.side = side;
		this.duration = duration;
		this.babyId = babyId;
	}
	
	public FeedRecord(int id, String date, String time, String side, String duration, int babyId) {
		this.id = id;
		this.date = date;
		this.time = time;
		this.side = side;
		this.duration = duration;
		this.babyId = babyId;
	}
	
	public String getSide() {
		return side;
	}
	
	public String getDuration() {
		return duration;
	}
}
