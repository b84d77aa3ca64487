/*
 * Holds one panal entry (date, time, type code, baby id and row id), fixed at construction and
 * read back through getters.
 */
package app.panal;

public class PanalRecord {
    private String date;
    private String time;
    private String type;
    private int babyId;
    private int id;

    /**
     * Used for entries not yet stored; the id stays 0.
     */
    public PanalRecord(String date, String time, String type, int babyId) {
        this.id = 0;
        this.date = date;
        this.time = time;
        this.type = type;
        this.babyId = babyId;
    }

    /**
     * Carries a known row id, which PanalStorage.update uses to pick the row to change.
     */
    public PanalRecord(int id, String date, String time, String type, int babyId) {
        this.id = id;
        this.date = date;
        this.time = time;
        this.type = type;
        this.babyId = babyId;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public int getId() {
        return id;
    }

    public int getBabyId() {
        return babyId;
    }

    public String getType() {
        return type;
    }


}
