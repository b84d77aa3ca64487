package app.feeding;

/**
 * A breast ("pecho") or bottle ("mamadera") feed as read for the log. hour is the clock time of the
 * feed; side and time (the breast duration) are null for bottles, origin and ml null for breast.
 */
public class FeedEntry {
    private String type;
    private String id;
    private String date;
    private String hour;
    private int babyId;
    private String side;
    private String time;
    private String origin;
    private String ml;

    public FeedEntry(String type, String id, String date, String hour, int babyId,
                     String side, String time, String origin, String ml) {
        this.type = type;
        this.id = id;
        this.date = date;
        this.hour = hour;
        this.babyId = babyId;
        this.side = side;
        this.time = time;
        this.origin = origin;
        this.ml = ml;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getHour() {
        return hour;
    }

    public int getBabyId() {
        return babyId;
    }

    public String getSide() {
        return side;
    }

    public String getTime() {
        return time;
    }

    public String getOrigin() {
        return origin;
    }

    public String getMl() {
        return ml;
    }
}
