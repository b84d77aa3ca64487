package timer;

/**
 * A breast-feeding timer saved across view recreation. All values are text as stored in
 * pechoSettings: state "0" reset, "1" running, "2" paused; time and date the feeding's start;
 * startTime the clock time when it was saved; elapsed the chronometer offset in ms.
 */
public class TimerState {
	private String state;
	private String time;
	private String date;
	private String startTime;
	private String elapsed;
	private String side;
	private String babyId;
	
	public TimerState(String state, String time, String date, String startTime, String elapsed, String side, String babyId) {
		this.state = state;
		this.time = time;
		this.date = date;
		this.startTime = startTime;
		this.elapsed = elapsed;
		this.side = side;
		this.babyId = babyId;
	}
	
	public String getState() {
		return state;
	}
	
	public String getTime() {
		return time;
	}
	
	public String getDate() {
		return date;
	}
	
	public String getStartTime() {
		return startTime;
	}
	
	public String getElapsed() {
		return elapsed;
	}
	
	public String getSide() {
		return side;
	}
	
	public String getBabyId() {
		return babyId;
	}
}
