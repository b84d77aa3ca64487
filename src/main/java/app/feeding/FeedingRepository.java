/*
 * Builds the feeding log shown as a list. loadEntries queries the "pecho" and "mamadera" tables
 * for one baby over the most recent days and turns each row into a FeedEntry wrapped in a
 * RegistroItem. It puts a date header row before each day's entries and a totals row after them.
 * The int fields hold running per-day totals: loadEntries resets them at each new day and
 * formatTotals reads them, so they only mean something during one pass of loadEntries.
 * findLastFeeding separately fetches the newest single entry of one kind.
 */
package app.feeding;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseOps;
import app.model.RegistroItem;

public class FeedingRepository {

    Context context;
    /**
     * Running totals for the day being built. Hours, minutes and seconds are summed separately
     * from each "h:m:s" time and only carried over in formatTotals, so totalMinutes and
     * totalSeconds may exceed 59 here.
     */
    private int totalMl, totalHours, totalMinutes, totalSeconds, feedCount;
    private String language;

    public FeedingRepository(Context context, String language) {
        this.context=context;
        this.language = language;
        totalMl=0; totalHours=0; totalMinutes=0; totalSeconds=0; feedCount=0;
    }

    /**
     * Carries seconds into minutes and minutes into hours before formatting. Example: 0 h, 59 min
     * and 125 s give seconds 5, minutes (59+2)%60 = 1 and hours 0+61/60 = 1.
     */
    private String formatTotals(String language) {
        String totalsString;
        int seconds = totalSeconds % 60;
        int minutes = (totalMinutes + (totalSeconds / 60)) % 60;
        int hours = totalHours + (totalMinutes + (totalSeconds / 60)) / 60;

        // Any language other than "esp" gets the English wording. The hours part is left out only
        // when the carried hours come to zero.
        if (language.equals("esp")) {
            if (hours==0)
                totalsString = feedCount+" tomas, "+minutes+" min "+seconds+" seg, "+totalMl+" ml";
            else
                totalsString = feedCount+" tomas, "+hours+" hs "+minutes+" min "+seconds+" seg, "+totalMl+" ml";
        } else {
            if (hours==0)
                totalsString = feedCount+" beverages, "+minutes+" min "+seconds+" sec, "+totalMl+" ml";
            else
                totalsString = feedCount+" beverages, "+hours+" hs "+minutes+" min "+seconds+" sec, "+totalMl+" ml";
        }
        return totalsString;
    }

    private void resetTotals() {
        totalMl=0; totalHours=0; totalMinutes=0; totalSeconds=0; feedCount=0;
    }

    /**
     * limit counts distinct dates, not rows: the result holds every feeding on the newest limit
     * days that have a feeding of either kind. An empty cursor gives an empty list. A stored time
     * that is not three colon-separated integers, or an ml value that is not an integer, makes the
     * parsing below throw.
     */
    public List<RegistroItem> loadEntries(int babyId, int limit) {

        List<RegistroItem> listItems = new ArrayList<>(); //listview items
        // Index in listItems of the most recently added feeding row; its date is compared with the
        // next cursor row's date to detect a day change.
        int position=0;
        String selectQuery;

        // The first subquery picks the newest limit dates across both tables, and the natural join
        // on fecha keeps only feedings from those dates. Both tables are mapped onto the same six
        // columns, so one cursor holds both kinds. After the join the columns are 0 fecha, 1 tipo,
        // 2 id, 3 hora, 4 lado_origen, 5 tiempo_ml.
        selectQuery =
                "SELECT * FROM " +
                        " (SELECT * FROM " +
                        " (SELECT DISTINCT fecha FROM mamadera WHERE id_bebe = " + babyId +
                        "  UNION " +
                        " SELECT DISTINCT fecha FROM pecho WHERE id_bebe = " + babyId + ") " +
                        " ORDER BY fecha DESC LIMIT " + limit +
                        ") NATURAL JOIN " +
                        " (SELECT * FROM " +
                        " (SELECT 'pecho' AS tipo, id, fecha, hora, lado AS lado_origen, tiempo AS tiempo_ml " +
                        " FROM pecho WHERE id_bebe = " + babyId +
                        " UNION ALL " +
                        " SELECT 'mamadera' AS tipo, id, fecha, hora, origen AS lado_origen, ml AS tiempo_ml " +
                        " FROM mamadera WHERE id_bebe = " + babyId + ") " +
                        " ORDER BY fecha DESC, hora DESC) " +
                        " ORDER BY fecha DESC, hora DESC";

        Cursor cursor = DatabaseOps.rawQuery(context, selectQuery);

        while (cursor.moveToNext()) {
            String date = cursor.getString(0); //col 0 is date

            // The first row opens the first day: header at index 0, its entry at index 1, leaving
            // position at 1.
            if (cursor.isFirst()) {
                listItems.add(new RegistroItem(null, date, null)); //add date header
                resetTotals();

                if (cursor.getString(1).equals("pecho")) {
                    FeedEntry feedEntry = new FeedEntry(cursor.getString(1), Integer.toString(cursor.getInt(2)), cursor.getString(0), cursor.getString(3), babyId,
                            cursor.getString(4), cursor.getString(5), null, null);
                    listItems.add(new RegistroItem(feedEntry, cursor.getString(0), null));
                    // A "pecho" row stores its duration as "h:m:s" in column 5; for example
                    // "0:12:40" adds 0, 12 and 40 to the three totals.
                    totalHours += Integer.parseInt(cursor.getString(5).split(":")[0]);
                    totalMinutes += Integer.parseInt(cursor.getString(5).split(":")[1]);
                    totalSeconds += Integer.parseInt(cursor.getString(5).split(":")[2]);
                } else { //am
                    // For the other kind, columns 4 and 5 fill the origin and ml slots of
                    // FeedEntry instead of side and time, and column 5 is summed as millilitres.
                    FeedEntry feedEntry = new FeedEntry(cursor.getString(1), Integer.toString(cursor.getInt(2)), cursor.getString(0), cursor.getString(3), babyId,
                            null, null, cursor.getString(4), cursor.getString(5));
                    listItems.add(new RegistroItem(feedEntry, cursor.getString(0), null));
                    totalMl += Integer.parseInt(cursor.getString(5));
                }
                feedCount++;
                position++;
                // When this row is the last one, the day's totals row closes the list.
                if (cursor.isLast()) {
                    String totalsString = formatTotals(language);
                    listItems.add(new RegistroItem(null, date, totalsString));
                }

            } else {
                // position always points at the last feeding row added, so its date is the
                // previous cursor row's date.
                if (listItems.get(position).getDate().equals(date)) { //same date, add listitem
                    if (cursor.getString(1).equals("pecho")) {
                        FeedEntry feedEntry = new FeedEntry(cursor.getString(1), Integer.toString(cursor.getInt(2)), cursor.getString(0), cursor.getString(3), babyId,
                                cursor.getString(4), cursor.getString(5), null, null);
                        listItems.add(new RegistroItem(feedEntry, cursor.getString(0), null));
                        totalHours += Integer.parseInt(cursor.getString(5).split(":")[0]);
                        totalMinutes += Integer.parseInt(cursor.getString(5).split(":")[1]);
                        totalSeconds += Integer.parseInt(cursor.getString(5).split(":")[2]);
                    } else { //am

                        FeedEntry feedEntry = new FeedEntry(cursor.getString(1), Integer.toString(cursor.getInt(2)), cursor.getString(0), cursor.getString(3), babyId,
                                null, null, cursor.getString(4), cursor.getString(5));
                        listItems.add(new RegistroItem(feedEntry, cursor.getString(0), null));
                        totalMl += Integer.parseInt(cursor.getString(5));
                    }
                    feedCount++;
                    position++;

                    if (cursor.isLast()) {
                        String totalsString = formatTotals(language);
                        listItems.add(new RegistroItem(null, date, totalsString));
                    }
                } else { //different date
                    // Day change: the previous day's totals are added before resetTotals, then the
                    // new header. Totals land at position+1 and the header at position+2; for
                    // example position 2 gives totals at 3, header at 4 and the new entry at 5,
                    // where position ends up.
                    String totalsString = formatTotals(language);
                    listItems.add(new RegistroItem(null, date, totalsString));
                    resetTotals();
                    listItems.add(new RegistroItem(null, date, null)); //add date header
                    position += 2; //skip totals and header rows

                    if (cursor.getString(1).equals("pecho")) {
                        FeedEntry feedEntry = new FeedEntry(cursor.getString(1), Integer.toString(cursor.getInt(2)), cursor.getString(0), cursor.getString(3), babyId,
                                cursor.getString(4), cursor.getString(5), null, null);
                        listItems.add(new RegistroItem(feedEntry, cursor.getString(0), null));
                        totalHours += Integer.parseInt(cursor.getString(5).split(":")[0]);
                        totalMinutes += Integer.parseInt(cursor.getString(5).split(":")[1]);
                        totalSeconds += Integer.parseInt(cursor.getString(5).split(":")[2]);
                    } else { //am
                        FeedEntry feedEntry = new FeedEntry(cursor.getString(1), Integer.toString(cursor.getInt(2)), cursor.getString(0), cursor.getString(3), babyId,
                                null, null, cursor.getString(4), cursor.getString(5));
                        listItems.add(new RegistroItem(feedEntry, cursor.getString(0), null));
                        totalMl += Integer.parseInt(cursor.getString(5));
                    }
                    feedCount++;
                    position++;

                    if (cursor.isLast()) {
                        totalsString = formatTotals(language);
                        listItems.add(new RegistroItem(null, date, totalsString));
                    }
                }
            }
        }
        cursor.close();
        return listItems;
    }

    /**
     * Returns the newest entry of one kind for the baby, ordered by fecha then hora. It returns
     * null when the table has no rows for that baby or when type is neither "pecho" nor "biberon".
     * Without the join, tipo is column 0 here, so the column indices differ from loadEntries.
     */
    public FeedEntry findLastFeeding(int babyId, String type){
        FeedEntry feedEntry = null;

        Cursor cursor;

        switch (type) {
            case "pecho":
                cursor = DatabaseOps.rawQuery(context,
                        "SELECT 'pecho' AS tipo, id, fecha, hora, lado AS lado_origen, tiempo AS tiempo_ml " +
                                " FROM pecho WHERE id_bebe = " + babyId + " ORDER BY fecha DESC, hora DESC limit " + 1);

                if (cursor.moveToNext()) {
                    feedEntry = new FeedEntry(cursor.getString(0), Integer.toString(cursor.getInt(1)), cursor.getString(2), cursor.getString(3), babyId,
                            cursor.getString(4), cursor.getString(5), null, null);
                }
                cursor.close();
                break;

            // "biberon" reads the mamadera table, and the entry's type comes back as "mamadera",
            // the same value loadEntries gives.
            case "biberon":
                cursor = DatabaseOps.rawQuery(context,
                        "SELECT 'mamadera' AS tipo, id, fecha, hora, origen AS lado_origen, ml AS tiempo_ml " +
                                "FROM mamadera WHERE id_bebe = " + babyId + " ORDER BY fecha DESC, hora DESC limit " + 1);
                if (cursor.moveToNext()) {
                    feedEntry = new FeedEntry(cursor.getString(0), Integer.toString(cursor.getInt(1)), cursor.getString(2), cursor.getString(3), babyId,
                            null, null, cursor.getString(4), cursor.getString(5));
                }
                cursor.close();
                break;
        }

        return feedEntry;
    }
}
