/*
 * Builds the flat row list for the record screen from the database. For the rowLimit most recent
 * distinct dates of one baby, it returns a date header row for each date, then that date's records
 * newest first, then a summary row with counts by type. The counters are instance fields shared by
 * loadRecords and its helpers, and they are reset when a new date starts.
 */
package panal.registro;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseOps;
import app.panal.PanalRecord;
import app.panal.PanalSummary;

public class PanalListLoader {
    private Context context;
    private String language;
    private int pisCount;
    private int cacaCount;
    private int mixedCount;
    private int totalCount;

    public PanalListLoader(Context context, String language) {
        this.context = context;
        this.language = language;
        this.pisCount = 0;
        this.cacaCount = 0;
        this.mixedCount = 0;
        this.totalCount = 0;
    }

    /**
     * Formats the running counts for the current group of records; the labels are Spanish only for
     * 'esp'.
     */
    private String buildSummary(String language) {
        if (language.equals("esp")) {
            return "Total: " + totalCount + ", Pis: " + pisCount +
                    ", Caca: " + cacaCount + ", Mixto: " + mixedCount;
        } else {
            return "Total: " + totalCount + ", Pee: " + pisCount +
                    ", Poop: " + cacaCount + ", Mixed: " + mixedCount;
        }
    }

    /**
     * Types '1', '2' and '3' each raise their own counter; any other value, such as '0', counts
     * only toward the total.
     */
    private void countPanalType(String type) {
        switch (type) {
            case "1": pisCount++; break;
            case "2": cacaCount++; break;
            case "3": mixedCount++; break;
        }
        totalCount++;
    }

    private void resetCounts() {
        pisCount = 0;
        cacaCount = 0;
        mixedCount = 0;
        totalCount = 0;
    }

    public List<PanalSummary> loadRecords(int babyId, int rowLimit) {
        List<PanalSummary> records = new ArrayList<>();

        // The inner query picks the rowLimit newest distinct dates for the baby. Joining back on
        // fecha brings in every record of those dates, ordered by date and then by time, newest
        // first. Column 0 is read as the date, and columns 1 to 4 as id, time, type and baby id.
        String query = "SELECT * FROM (SELECT DISTINCT a.fecha FROM panal AS a WHERE a.id_bebe = "
                + babyId + " ORDER BY a.fecha DESC LIMIT " + rowLimit
                + " ) AS b  NATURAL JOIN panal AS c WHERE c.id_bebe = "
                + babyId + " ORDER BY c.fecha DESC, c.hora DESC";

        Cursor cursor = DatabaseOps.rawQuery(context, query);
        // index points at the last record row added, so that row's title is the date of the group
        // in progress.
        int index = 0;

        while (cursor.moveToNext()) {
            String date;

            date = cursor.getString(0);

            if (cursor.isFirst()) {
                records.add(new PanalSummary(null, date, null));
                records.add(new PanalSummary(new PanalRecord(cursor.getInt(1), cursor.getString(0),
                        cursor.getString(2), cursor.getString(3), cursor.getInt(4)), date, null));
                index++;

                resetCounts();
                countPanalType(records.get(index).getRecord().getType());

                // In every branch, the last cursor row closes the final group with its summary. An
                // empty cursor yields an empty list.
                if (cursor.isLast()){
                    records.add(new PanalSummary((null), date, buildSummary(language)));
                }

            } else if (records.get(index).getTitle().equals(date)) {
                records.add(new PanalSummary(new PanalRecord(cursor.getInt(1), cursor.getString(0),
                        cursor.getString(2), cursor.getString(3), cursor.getInt(4)), date, null));
                index++;

                countPanalType(records.get(index).getRecord().getType());

                if (cursor.isLast()){
                    records.add(new PanalSummary((null), date, buildSummary(language)));
                }

            } else {
// Insert a summary row before adding the new date header
                String summary = buildSummary(language);
                // This summary holds the counts of the previous group but takes the new row's date
                // as its title. Example: two records on one date and one on an older date give
                // header, record, record, summary, header, record, summary.
                records.add(new PanalSummary((null), date, summary));

                // Steps over the summary row; the += 2 below then steps over the new header and
                // the new record.
                index++;
                resetCounts();
// Add a header row for the new date
                records.add(new PanalSummary((null), date, null));
                records.add(new PanalSummary(new PanalRecord(cursor.getInt(1), cursor.getString(0),
                        cursor.getString(2), cursor.getString(3), cursor.getInt(4)), date, null));
                index += 2;

                countPanalType(records.get(index).getRecord().getType());

                if (cursor.isLast()){
                    records.add(new PanalSummary((null), date, buildSummary(language)));
                }
            }
        }

        cursor.close();
        return records;
    }
}
