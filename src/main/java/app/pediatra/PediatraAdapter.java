/*
 * Feeds a ListView with PediatraChange items in two row kinds: an item with no record becomes a
 * date header row, and an item with a record becomes a measurement row showing weight, height,
 * head circumference and note. getItemViewType picks the kind from whether getRecord() is null.
 * getView inflates the matching layout only when no recycled view is passed in, and keeps that
 * row's TextViews in a holder stored as the view's tag. The language given at construction picks
 * Spanish or English labels and the date format. setItems swaps the backing list, and callers
 * follow it with notifyDataSetChanged.
 */
package app.pediatra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pediatra.PediatraChange;
import fensavel.babyapp.R;

public class PediatraAdapter extends BaseAdapter {

    private Context context;
    private List<PediatraChange> items;
    /**
     * Compared with "esp" to choose Spanish labels and day-first dates; any other value falls
     * through to English and the unchanged name.
     */
    private String language;

    // Constructor
    public PediatraAdapter(Context c, List<PediatraChange> l, String lang) {
        this.items = l;
        this.language = lang;
        this.context = c;
    }

    /**
     * Only replaces the list reference and does not redraw anything, so the ListView keeps showing
     * old rows until notifyDataSetChanged is called.
     */
    public void setItems(List<PediatraChange> items) {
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
        // The id is just the position, so it is not tied to the stored record id and changes
        // whenever the list is reloaded.
        return position;
    }

    /**
     * Type 0 is the measurement row and type 1 the date row; ListView uses these values to index
     * its recycled-view pools, so they must stay within 0 to getViewTypeCount() - 1.
     */
    @Override
    public int getItemViewType(int position) {
        //Si hay record devolvemos el tipo 0, sino el tipo 1
        return ((PediatraChange) getItem(position)).getRecord() != null ? 0 : 1;
    }

    // Defines the number of different types
    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, so that a recycled
        // convertView always has the layout and holder class of its own type.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is looked up on every call, even when a recycled view means it is not used.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        PediatraChange listItem = (PediatraChange) getItem(position);

        //Obtenemos el tipo de vista que necesitamos
        int type = getItemViewType(position);

        // The recycler only hands back a convertView of the same type, which is what makes the
        // holder casts in the else branches hold.
        switch (type) {

            case 0:
                ViewHolder0 holder0;
                // With nothing to recycle, the row is inflated and its views are found once; the
                // holder kept in the tag lets later calls skip findViewById.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.row_registro_pediatra, parent, false);

                    holder0 = new ViewHolder0();
                    holder0.weightLabel = convertView.findViewById(R.id.peso_fragmentPediatra);
                    holder0.weightVal = convertView.findViewById(R.id.pesoVal_fragmentPediatra);
                    holder0.heightLabel = convertView.findViewById(R.id.altura_fragmentPediatra);
                    holder0.heightVal = convertView.findViewById(R.id.alturaVal_fragmentPediatra);
                    holder0.headLabel = convertView.findViewById(R.id.perimetro_fragmentPediatra);
                    holder0.headVal = convertView.findViewById(R.id.perimetroVal_fragmentPediatra);
                    holder0.noteLabel = convertView.findViewById(R.id.nota_fragmentPediatra);
                    holder0.noteVal = convertView.findViewById(R.id.notaContent_fragmentPediatra);
                    convertView.setTag(holder0);
                } else {
                    holder0 = (ViewHolder0) convertView.getTag();
                }

                // Text is set only when every view was found in the layout; if any id is missing,
                // the row stays as inflated or as it was last bound.
                if (holder0.weightLabel != null && holder0.weightVal != null
                        && holder0.heightLabel != null && holder0.heightVal != null
                        && holder0.headLabel != null && holder0.headVal != null
                        && holder0.noteLabel != null && holder0.noteVal != null) {

                    // Value and unit are joined with no separator, so a value "3.5" with unit "kg"
                    // shows as "3.5kg".
                    holder0.weightVal.setText(listItem.getRecord().getWeight() + listItem.getRecord().getWeightUnit());
                    holder0.heightVal.setText(listItem.getRecord().getHeight() + listItem.getRecord().getHeightUnit());
                    holder0.headVal.setText(listItem.getRecord().getHeadCircumference() + listItem.getRecord().getHeadUnit());
                    holder0.noteVal.setText(listItem.getRecord().getNote());

                    // Labels are hard-coded strings here, not taken from Translations; "esp" gives
                    // Spanish and every other language gives English.
                    switch (language) {

                        case "esp":
                            holder0.weightLabel.setText("PESO ");
                            holder0.heightLabel.setText("ALTURA ");
                            holder0.headLabel.setText("PERÍMETRO CEFÁLICO ");
                            holder0.noteLabel.setText("ANOTACIONES: ");
                            break;

                        default:
                            holder0.weightLabel.setText("WEIGHT ");
                            holder0.heightLabel.setText("HEIGHT ");
                            holder0.headLabel.setText("HEAD CIRCULFERENCE ");
                            holder0.noteLabel.setText("ANNOTATIONS: ");
                            break;
                    }
                }
                break;

            case 1:
                ViewHolder1 holder1;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.row_registro_dia, parent, false);

                    holder1 = new ViewHolder1();
                    holder1.dateVal = convertView.findViewById(R.id.TextViewFecha);
                    convertView.setTag(holder1);
                } else {
                    holder1 = (ViewHolder1) convertView.getTag();
                }

                if (holder1.dateVal != null) {

                    // The name is expected as yyyy-MM-dd: splitting YYYY-MM-DD on "-" gives {YYYY,
                    // MM, DD}, which is shown as DD/MM/YYYY. This needs at least two dashes in the
                    // name.
                    if (language.equals("esp")) {
                        String date = listItem.getName();
                        String[] parts = date.split("-");
                        holder1.dateVal.setText(parts[2] + "/" + parts[1] + "/" + parts[0]);//Fecha con Formato español
                    } else {
                        // Other languages show the name exactly as stored.
                        holder1.dateVal.setText(listItem.getName());
                    }
                }

                break;
        }

        return convertView;
    }

    /**
     * Label and value TextViews of a measurement row, in pairs for weight, height, head
     * circumference and note.
     */
    private static class ViewHolder0 {
        TextView weightLabel,
                weightVal,
                heightLabel,
                heightVal,
                headLabel,
                headVal,
                noteLabel,
                noteVal;
    }

    /**
     * The single date TextView of a header row.
     */
    private static class ViewHolder1 {
        TextView dateVal;
    }
}
