/*
 * Renders the RegistroItem list from FeedingRepository in a ListView using three row layouts: a
 * feeding row, a date header and a day-totals row. getItemViewType picks the kind from which
 * fields of the item are set. getView then inflates or reuses the matching layout and caches its
 * TextViews in a ViewHolder stored as the row's tag. With "esp" the labels are Spanish and the
 * parts of the date are reversed; any other language gets English labels and the stored date.
 * setItems swaps the whole list, and the fragment calls notifyDataSetChanged after each swap.
 */
package app.feeding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import app.melteren.Translations;
import app.model.RegistroItem;
import fensavel.babyapp.R;

public class RegistroAdapter extends BaseAdapter{
    private List<RegistroItem> items; // listitems
    private String language;
    private Context context;

    public RegistroAdapter(Context context, List<RegistroItem> items, String language) {
        this.items = items;
        this.language = language;
        this.context = context;
    }

    /**
     * A feed entry takes priority; among rows without one, a non-null total marks the totals row
     * and anything else is a header. The returned values must stay within 0 to
     * getViewTypeCount()-1.
     */
    @Override
    public int getItemViewType(int position) {
        int viewtype;
        if (((RegistroItem) getItem(position)).getFeedEntry()!=null) {
            viewtype = 0; //feed
        } else {
            if (((RegistroItem) getItem(position)).getTotal()!=null) viewtype = 2; //feedtotals
            else viewtype = 1; // header date
        }
        return viewtype;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RegistroItem item = (RegistroItem) getItem(position);
        // Because the adapter reports three view types, the ListView only hands back a convertView
        // that was built for the same type. So the tag cast below gets the holder made for the
        // matching layout.
        int type = getItemViewType(position); //gets listitem type

        switch (type) {
            case 0: //feed
                if (convertView == null) {
                    rowView = inflater.inflate(R.layout.row_registro_toma, parent, false);
                    holder = new ViewHolder();
                    holder.hourText = (TextView) rowView.findViewById(R.id.horaToma_fragmentToma);
                    holder.amountText = (TextView) rowView.findViewById(R.id.mlTiempoToma_fragmentToma);
                    holder.typeText = (TextView) rowView.findViewById(R.id.tipoToma_fragmentToma);
                    holder.originText = (TextView) rowView.findViewById(R.id.origenMamadera_fragmentToma);
                    rowView.setTag(holder);
                } else {
                    rowView = convertView;
                    holder = (ViewHolder) convertView.getTag();
                }

                // The row is left unfilled if any of the four views is missing from the layout.
                if (holder.hourText != null && holder.amountText != null && holder.typeText != null && holder.originText != null) {
                    // Only the first two colon-separated parts of hora are shown, so "08:30:15"
                    // shows as "08:30".
                    holder.hourText.setText(item.getFeedEntry().getHour().split(":")[0] + ":" + item.getFeedEntry().getHour().split(":")[1]);

                    if (item.getFeedEntry().getType().equals("pecho")) {
                        String timeStr = item.getFeedEntry().getTime();

                        // Integer.parseInt drops leading zeros, so "00:05:30" becomes 0, 5 and 30.
                        // Zero parts are left out, giving "5 min 30 " plus the seconds
                        // abbreviation; if all three parts are zero the row shows "0 min".
                        String amountT[] = timeStr.split(":");
                        amountT[0] = "" + Integer.parseInt(amountT[0]);
                        amountT[1] = "" + Integer.parseInt(amountT[1]);
                        amountT[2] = "" + Integer.parseInt(amountT[2]);

                        String hString = (amountT[0].equals("0")) ? "" : amountT[0] + " h ";
                        String mString = (amountT[1].equals("0")) ? "" : amountT[1] + " min ";
                        String sString = (amountT[2].equals("0")) ? "" : amountT[2] + " " + Translations.getInstance().getTranslation(language, Translations.secondsAbbrevKey);

                        if (amountT[0].equals("0") && amountT[1].equals("0") && amountT[2].equals("0"))
                            holder.amountText.setText("0 min");
                        else
                            holder.amountText.setText(hString + mString + sString);
                        holder.originText.setText("");

                        // With "esp" the stored side is shown uppercased, or PECHO when it is
                        // empty. Other languages map the two known side values and show BREAST for
                        // anything else.
                        if (language.equals("esp")) {
                            if (item.getFeedEntry().getSide().equals(""))
                                holder.typeText.setText("PECHO");
                            else
                                holder.typeText.setText(item.getFeedEntry().getSide().toUpperCase());
                        } else {
                            switch (item.getFeedEntry().getSide()) {
                                case "izquierdo":
                                    holder.typeText.setText("LEFT");
                                    break;
                                case "derecho":
                                    holder.typeText.setText("RIGHT");
                                    break;
                                default:
                                    holder.typeText.setText("BREAST");
                                    break;
                            }
                        }
                    } else {
                        holder.amountText.setText(item.getFeedEntry().getMl() + " ml");
                        if (language.equals("esp")) {
                            holder.typeText.setText("BIBERÓN");
                            // origin is an index into the milk type string array. 0 shows no text,
                            // any other value shows that array entry, and a non-numeric origin
                            // throws NumberFormatException.
                            if (Integer.parseInt(item.getFeedEntry().getOrigin()) == 0)
                                holder.originText.setText("");
                            else {
                                String origen = context.getResources().getStringArray(R.array.milk_type_array_esp)[Integer.parseInt(item.getFeedEntry().getOrigin())];
                                holder.originText.setText(origen);
                            }
                        } else {
                            holder.typeText.setText("BOTTLE");
                            if (Integer.parseInt(item.getFeedEntry().getOrigin()) == 0)
                                holder.originText.setText("");
                            else {
                                String origen = context.getResources().getStringArray(R.array.milk_type_array_eng)[Integer.parseInt(item.getFeedEntry().getOrigin())];
                                holder.originText.setText(origen);
                            }
                        }
                    }
                }
                break;
            case 1: //header date
                if (convertView == null) {
                    rowView = inflater.inflate(R.layout.row_registro_dia, parent, false);
                    holder = new ViewHolder();
                    holder.dateText = (TextView) rowView.findViewById(R.id.TextViewFecha);
                    rowView.setTag(holder);
                } else {
                    rowView = convertView;
                    holder = (ViewHolder) convertView.getTag();
                }
                if (holder.dateText != null) {
                    if (language.equals("esp")) {
                        // The stored date is split on "-" and its parts are shown reversed and
                        // joined by "/", so "a-b-c" reads "c/b/a".
                        holder.dateText.setText(item.getDate().split("-")[2] + "/" + item.getDate().split("-")[1] + "/" + item.getDate().split("-")[0]);
                    } else {
                        holder.dateText.setText(item.getDate());
                    }
                }
                break;
            case 2: //total
                if (convertView == null) {
                    rowView = inflater.inflate(R.layout.row_registro_total, parent, false);
                    holder = new ViewHolder();
                    holder.totalText = (TextView) rowView.findViewById(R.id.total_row_fragment);
                    rowView.setTag(holder);
                } else {
                    rowView = convertView;
                    holder = (ViewHolder) convertView.getTag();
                }
                if (holder.totalText != null) {
                    holder.totalText.setText(item.getTotal());
                }
                break;
            default:
                rowView=convertView;
        }
        return rowView;
    }

    /**
     * One holder class serves all three layouts. Each view type fills only its own fields and
     * leaves the rest null.
     */
    private static class ViewHolder {
        TextView hourText;
        TextView amountText;
        TextView typeText;
        TextView originText;
        TextView dateText;
        TextView totalText;
    }

    /**
     * Replaces the backing list without notifying; the ListView keeps showing the old rows until
     * notifyDataSetChanged is called.
     */
    public void setItems(List<RegistroItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id, so the position is used, and ids shift whenever the list is
        // reloaded.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }
}
