/*
 * Binds the flat list built by SleepRecordLoader to a ListView with three kinds of row: a day
 * header, one row per sleep record, and a row with the day's totals. getItemViewType picks the
 * kind from which SleepSummary fields are set. getView then inflates the matching layout, or
 * reuses a recycled row of that kind through its ViewHolder. Record rows show the start time, an
 * end time computed as start plus duration, and a compact duration.
 */
package app.sleep;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import fensavel.babyapp.R;

import sleep.SleepSummary;

public class SleepListAdapter extends BaseAdapter {

    /**
     * setItems replaces this list as a whole; callers must call notifyDataSetChanged afterwards,
     * as SleepRegistroFragment does.
     */
    private List<SleepSummary> items;
    private String language;
    private Context context;

    public SleepListAdapter(Context context, List<SleepSummary> sleepRecordsList, String language) {
        this.items = sleepRecordsList;
        this.language = language;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id. The list is rebuilt on every reload, so ids do not
        // identify a record across loads.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // This must cover every value getItemViewType returns (0, 1, 2), so the ListView only
        // hands back a recycled row of the same kind.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // A set record gives 0 (sleep row). Otherwise a set description gives 2 (totals row), and
        // anything else gives 1 (day header). These match the three SleepSummary shapes the loader
        // creates.
        return (((SleepSummary) getItem(position)).getRecord() != null) ? 0 :
                (((SleepSummary) getItem(position)).getDescription() != null) ? 2 : 1;
    }

    public void setItems(List<SleepSummary> items) {
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final SleepSummary item = (SleepSummary) getItem(position);
        int type = getItemViewType(position);
        View row = convertView;

        switch (type) {
            case 0:
                // holder is declared in case 0 but is in scope for the whole switch block, so
                // cases 1 and 2 reuse the variable after assigning it.
                ViewHolder holder;

                if (row == null) {
                    row = inflater.inflate(R.layout.row_registro_dormir, parent, false);

                    holder = new ViewHolder();
                    holder.startTimeView = row.findViewById(R.id.horaInicio_fragmentDormir);
                    holder.endTimeView = row.findViewById(R.id.horaFin_fragmentDormir);
                    holder.durationView= row.findViewById(R.id.tiempo_fragmentDormir);
                    row.setTag(holder);
                } else {
                    // The cast holds because the ListView only recycles rows of the same view
                    // type, and each row was tagged with its holder when inflated.
                    holder = (ViewHolder) convertView.getTag();
                }

                if (holder.startTimeView != null && holder.endTimeView != null && holder.durationView != null) {

                    // Each part that parses below 10 is padded, so a stored "7:5:00" displays as
                    // "07:05". Parts that are already two digits are shown as stored.
                    String hour = item.getRecord().getTime().split(":")[0];
                    String min = item.getRecord().getTime().split(":")[1];
                    if (Integer.parseInt(item.getRecord().getTime().split(":")[0]) < 10)
                        hour = "0" + Integer.parseInt(item.getRecord().getTime().split(":")[0]);
                    if (Integer.parseInt(item.getRecord().getTime().split(":")[1]) < 10)
                        min = "0" + Integer.parseInt(item.getRecord().getTime().split(":")[1]);
                    holder.startTimeView.setText(hour + ":" + min);

                    // Parsing and reprinting drops leading zeros, so "01:05:00" becomes ["1", "5",
                    // "0"]. The zero checks further down compare against "0".
                    String[] duration = item.getRecord().getDuration().split(":");
                    duration[0] = "" + Integer.parseInt(duration[0]);
                    duration[1] = "" + Integer.parseInt(duration[1]);
                    duration[2] = "" + Integer.parseInt(duration[2]);
                    // The end time is the record's date and time plus the duration. Calendar.add
                    // rolls into the next day, so 23:30:00 plus 01:15:00 shows 00:45.
                    Calendar endTime = Calendar.getInstance();
                    endTime.set(Calendar.YEAR, Integer.parseInt(item.getRecord().getDate().split("-")[0]));
                    endTime.set(Calendar.MONTH, Integer.parseInt(item.getRecord().getDate().split("-")[1]) - 1);
                    endTime.set(Calendar.DAY_OF_MONTH, Integer.parseInt(item.getRecord().getDate().split("-")[2]));
                    endTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(item.getRecord().getTime().split(":")[0]));
                    endTime.set(Calendar.MINUTE, Integer.parseInt(item.getRecord().getTime().split(":")[1]));
                    endTime.set(Calendar.SECOND, Integer.parseInt(item.getRecord().getTime().split(":")[2]));
                    endTime.add(Calendar.HOUR_OF_DAY, Integer.parseInt(duration[0]));
                    endTime.add(Calendar.MINUTE, Integer.parseInt(duration[1]));
                    endTime.add(Calendar.SECOND, Integer.parseInt(duration[2]));
                    String hourFin = "" + endTime.get(Calendar.HOUR_OF_DAY);
                    String minFin = "" + endTime.get(Calendar.MINUTE);
                    if (endTime.get(Calendar.HOUR_OF_DAY) < 10)
                        hourFin = "0" + endTime.get(Calendar.HOUR_OF_DAY);
                    if (endTime.get(Calendar.MINUTE) < 10)
                        minFin = "0" + endTime.get(Calendar.MINUTE);
                    holder.endTimeView.setText(hourFin + ":" + minFin);

                    // Zero parts are left out, so [1, 5, 0] gives "1h 5m ". A duration that is all
                    // zeros falls back to "0m" so the cell is never blank.
                    String horas = (!(duration[0].equals("0"))) ? duration[0] + "h " : "";
                    String minutos = (!(duration[1].equals("0"))) ? duration[1] + "m " : "";
                    String seg = (!(duration[2].equals("0"))) ? duration[2] + "s" : "";
                    if (duration[0].equals("0") && duration[1].equals("0") && duration[2].equals("0")) {
                        holder.durationView.setText("0m");
                    } else
                        holder.durationView.setText(horas + minutos + seg);
                }
                break;

            case 1:
                if (row == null) {
                    row = inflater.inflate(R.layout.row_registro_dia, parent, false);

                    holder = new ViewHolder();
                    holder.dateView = row.findViewById(R.id.TextViewFecha);
                    row.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                if (holder.dateView != null) {
                    // The label is YYYY-MM-DD. Spanish shows it as DD/MM/YYYY; other languages
                    // show it as stored.
                    if (language.equals("esp")) {
                        holder.dateView.setText(
                                item.getLabel().split("-")[2] + "/" +
                                        item.getLabel().split("-")[1] + "/" +
                                        item.getLabel().split("-")[0]);
                    } else {
                        holder.dateView.setText(item.getLabel());
                    }
                }
                break;

            case 2:
                if (row == null) {
                    row = inflater.inflate(R.layout.row_registro_total, parent, false);

                    holder = new ViewHolder();
                    holder.totalView = row.findViewById(R.id.total_row_fragment);
                    row.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                if (holder.totalView != null) {
                    // The totals text arrives preformatted from SleepRecordLoader.formatSummary.
                    holder.totalView.setText(item.getDescription());
                }
        }
        return row;
    }

    /**
     * Holds the views for one kind of row. Only the fields found in the layout it was created for
     * are set; the others stay null.
     */
    private static class ViewHolder {
        TextView dateView;
        TextView totalView;
        TextView startTimeView;
        TextView endTimeView;
        TextView durationView;
    }
}
