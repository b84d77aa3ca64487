package session;

/**
 * A sleep timer saved across view recreation, as text in dormirSettings: state "0" stopped, "1"
 * running, "2" paused; startTime and startDate the sleep's start; pauseTime the clock time when it
 * was saved; baseTime the chronometer offset in ms.
 */
public class SleepSession {
	private String state;
	private String startTime;
	private String startDate;
	private String pauseTime;
	private String baseTime;
	private String babyId;
	
	public SleepSession(String state, String startTime, String startDate, String pauseTime, String baseTime, String babyId) {
		this.state = state;
		this.startTime = startTime;
		this.startDate = startDate;
		this.pauseTime = pauseTime;
		this.baseTime = baseTime;
		this.babyId = babyId;
	}
	
	public String getState() {
		return state;
	}
	
	public String getStartTime() {
		return startTime;
	}
	
	public String getStartDate() {
		return startDate;
	}
	
	public String getPauseTime() {
		return pauseTime;
	}
	
	public String getBaseTime() {
		return baseTime;
	}
	
	public String getBabyId() {
		return babyId;
	}
}
