/*
 * Pairs a SleepRecord with a label and a description string, and only stores and returns these
 * three values.
 */
package sleep;

public class SleepSummary {
	private SleepRecord record;
	private String label;
	private String description;
	public SleepSummary(final SleepRecord record, final String label,final String description){
		this.record=record;
		this.label=label;
		this.description=description;
	}
	public String getLabel(){
		return label;
	}
	public String getDescription(){
		return description;
	}
	public SleepRecord getRecord(){
		return record;
	}
}
