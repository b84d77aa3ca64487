/*
 * Pairs a PanalRecord with a title and a note, all set in the constructor and only read
 * afterwards.
 */
package app.panal;

public class PanalSummary {
    private String note;
    private PanalRecord record;
    private String title;

    public PanalSummary(PanalRecord panalRecord, String title, String note) {
        this.record = panalRecord;
        this.title = title;
        this.note = note;
    }

    public String getTitle() {
        return title;
    }

    public PanalRecord getRecord() {
        return this.record;
    }

    public String getNote() {
        return this.note;
    }
}
