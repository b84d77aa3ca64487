/*
 * Holds one sleep entry: the start date, the start time, a duration string and a numeric baby id.
 * The four-argument constructor sets the row id to 0, and SleepStore.update uses the id to choose
 * the row.
 */
package sleep;

public class SleepRecord {
	private int id;
	private String date;
	private String time;
	private String duration;
	private int babyId;
	public SleepRecord(final String date, final String time, final String duration, final int babyId){
		this.id=0;
		this.date=date;
		this.time=time;
		this.duration=duration;
		this.babyId=babyId;
	}
	public SleepRecord(final int id, final String date, final String time, final String duration, final int babyId){
		this.id=id;
		this.date=date;
		this.time=time;
		this.duration=duration;
		this.babyId=babyId;
	}
	
	public String getDate(){
		return date;
	}
	
	public String getTime(){
		return time;
	}
	
	public int getId(){
		return id;
	}
	public int getBabyId(){
		return babyId;
	}
	public String getDuration(){
		return duration;
	}
}
