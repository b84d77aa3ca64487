/*
 * Loads a baby's sleep records for its most recent days from the database and flattens them into
 * the list SleepListAdapter shows. Each day gets a header, its records newest first, and a totals
 * row. The running totals and count are fields: they are reset when a new day starts and read by
 * formatSummary when that day's totals row is added. Every load through one instance therefore
 * shares this state.
 */
package app.sleep;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseOps;

import sleep.SleepRecord;
import sleep.SleepSummary;

public class SleepRecordLoader {

    Context context; // app context
    private String language;

    /**
     * These are summed separately for the current day without carrying between units;
     * formatSummary normalizes them.
     */
    private int totalHours;
    private int totalMinutes;
    private int totalSeconds;
    private int count;

    public SleepRecordLoader(Context context, String language) {
        this.context = context;
        this.language = language;
        this.totalHours = 0;
        this.totalMinutes = 0;
        this.totalSeconds = 0;
        this.count = 0;
    }

    /**
     * Seconds carry into minutes and minutes into hours before the wording is chosen. Totals of 2
     * h, 75 min and 130 s give 10 s, (2 + 75) % 60 = 17 min and 2 + 77 / 60 = 3 h, printed as "3
     * hs 17 min". Seconds appear only when the day totals under one minute. A count of 0 or 1
     * takes the singular word.
     */
    private String formatSummary(String language) {
        String text = "";
        int addedSeconds = totalSeconds % 60;
        int addedMinutes = (totalSeconds / 60 + totalMinutes) % 60;
        int addedHours = totalHours + (totalSeconds / 60 + totalMinutes) / 60;

        if (language.equals("esp")) {
            if (addedHours == 0) {
                if (addedMinutes == 0) {
                    // With zero hours and zero minutes, totalSeconds is below 60, so it equals
                    // addedSeconds here.
                    text = (count == 0 || count == 1) ? count + " vez, " + totalSeconds + " seg " :
                                                        count + " veces, " + totalSeconds + " seg ";
                } else {
                    text = (count == 0 || count == 1) ? count + " vez, " + addedMinutes + " min " :
                                                        count + " veces, " + addedMinutes + " min ";
                }
            } else {
                text = (count == 0 || count == 1) ? count + " vez, " + addedHours + " hs " + addedMinutes + " min " :
                                                    count + " veces, " + addedHours + " hs " + addedMinutes + " min ";
            }
        } else {
            if (addedHours == 0) {
                if (addedMinutes == 0) {
                    text = (count == 0 || count == 1) ? count + " time, " + addedSeconds + " sec " :
                                                        count + " times, " + addedSeconds + " sec ";
                } else {
                    text = (count == 0 || count == 1) ? count + " time, " + addedMinutes + " min " :
                                                        count + " times, " + addedMinutes + " min ";
                }
            } else {
                text = (count == 0 || count == 1) ? count + " time, " + addedHours + " hs " + addedMinutes + " min " :
                                                    count + " times, " + addedHours + " hs " + addedMinutes + " min ";
            }
        }
        return text;
    }

    private void resetTotals() {
        this.totalHours = 0;
        this.totalMinutes = 0;
        this.totalSeconds = 0;
        this.count = 0;
    }

    public List<SleepSummary> loadSleepRecords(int babyId, int daysLimit) {
        List<SleepSummary> list = new ArrayList<>();

        // The inner query picks up to daysLimit distinct dates for the baby, newest first. The
        // natural join on the shared date column then returns every record on those dates, ordered
        // by newest date, then latest time, then highest id.
        Cursor cursor = DatabaseOps.rawQuery(context,
                        "SELECT * FROM (" +
                                    "SELECT DISTINCT a.fecha " +
                                    "FROM dormir AS a " +
                                    "WHERE a.id_bebe = " + babyId +
                                    " ORDER BY a.fecha DESC " +
                                    "LIMIT " + daysLimit + " ) AS b " +
                        " NATURAL JOIN dormir AS c " +
                        "WHERE c.id_bebe = " + babyId +
                        " ORDER BY c.fecha DESC, c.hora DESC, c.id DESC");

        // k indexes the most recently added record row. Its label is compared with the next row's
        // date to detect a change of day.
        int k = 0;
        while (cursor.moveToNext()) {
            // Column 0 is read as the date, 1 as the record id, 2 as the start time and 3 as the
            // HH:MM:SS duration.
            final String date = cursor.getString(0);
            // The first row opens the first day with a header, fresh totals and its record.
            if(cursor.isFirst()) {

                list.add(new SleepSummary(null, date, null));
                resetTotals();
                list.add(new SleepSummary(
                        new SleepRecord(
                                cursor.getInt(1),
                                cursor.getString(0),
                                cursor.getString(2),
                                cursor.getString(3),
                                babyId),
                        date, null)
                );
                this.totalHours += Integer.parseInt(cursor.getString(3).split(":")[0]);
                this.totalMinutes += Integer.parseInt(cursor.getString(3).split(":")[1]);
                this.totalSeconds += Integer.parseInt(cursor.getString(3).split(":")[2]);
                count += 1;
                k++;
                // Each branch closes the final day itself, because no later row will come to
                // trigger a change of day.
                if(cursor.isLast())
                {
                    list.add(new SleepSummary(null, date, formatSummary(this.language)));
                }
            } else if (list.get(k).getLabel().equals(date)) {

                // The row has the same date as the previous record, so it is added and summed into
                // the current day.
                list.add(new SleepSummary(
                        new SleepRecord(
                                cursor.getInt(1),
                                cursor.getString(0),
                                cursor.getString(2),
                                cursor.getString(3),
                                babyId),
                        date, null)
                );
                this.totalHours += Integer.parseInt(cursor.getString(3).split(":")[0]);
                this.totalMinutes += Integer.parseInt(cursor.getString(3).split(":")[1]);
                this.totalSeconds += Integer.parseInt(cursor.getString(3).split(":")[2]);
                count += 1;
                k++;
                if(cursor.isLast())
                {
                    list.add(new SleepSummary(null, date, formatSummary(this.language)));
                }
            } else {

                // A new date first closes the previous day with its totals row, which carries the
                // new date as its label; the adapter shows only its description. Then the totals
                // are reset and the new day opens. k moves past the totals row, then by 2 over the
                // header to the new record row.
                list.add(new SleepSummary(null, date, formatSummary(this.language)));
                k++;
                resetTotals();
                list.add(new SleepSummary(null, date, null));
                list.add(new SleepSummary(
                        new SleepRecord(
                                cursor.getInt(1),
                                cursor.getString(0),
                                cursor.getString(2),
                                cursor.getString(3),
                                babyId),
                        date, null)
                );
                this.totalHours += Integer.parseInt(cursor.getString(3).split(":")[0]);
                this.totalMinutes += Integer.parseInt(cursor.getString(3).split(":")[1]);
                this.totalSeconds += Integer.parseInt(cursor.getString(3).split(":")[2]);
                count += 1;
                k += 2;
                if(cursor.isLast())
                {
                    list.add(new SleepSummary(null, date, formatSummary(this.language)));
                }
            }
        }
        // An empty result leaves the list empty, with no header or totals row.
        cursor.close();

        return list;
    }
}
