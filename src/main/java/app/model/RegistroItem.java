package app.model;

import app.feeding.FeedEntry;

/**
 * One row of the feeding log: a feed when feedEntry is set, a day's totals when total is set, and
 * a date header when both are null.
 */
public class RegistroItem {
    private FeedEntry feedEntry;
    private String date;
    private String total;

    public RegistroItem(FeedEntry feedEntry, String date, String total) {
        this.feedEntry = feedEntry;
        this.date = date;
        this.total = total;
    }

    public FeedEntry getFeedEntry() {
        return feedEntry;
    }

    public String getDate() {
        return date;
    }

    public String getTotal() {
        return total;
    }
}
