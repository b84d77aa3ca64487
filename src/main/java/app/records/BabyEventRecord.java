package app.records;

/**
 * Fields shared by the feeding records; the subclasses' constructors set them.
 */
public class BabyEventRecord {
	protected int id;
	protected String date;
	protected String time;
	protected int babyId;
	
	public int getId() {
		return id;
	}
	
	public String getDate() {
		return date;
	}
	
	public String getTime() {
		return time;
	}
	
	public int getBabyId() {
		return babyId;
	}
}
