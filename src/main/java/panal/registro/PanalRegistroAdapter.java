/*
 * Shows the rows from PanalListLoader in one of three layouts chosen by content: a record row with
 * a type label and time, a date header, or a summary row with count text. Each kind has its own
 * layout, and a view holder is kept in the row's tag. Because getViewTypeCount reports three
 * types, the ListView reuses a row only for a position of the same type. setItems replaces the
 * list without refreshing, so callers follow it with notifyDataSetChanged.
 */
package panal.registro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import app.melteren.Translations;
import app.panal.PanalSummary;
import fensavel.babyapp.R;

public class PanalRegistroAdapter extends BaseAdapter {
    private List<PanalSummary> items;
    private String language;
    private Context context;

    public PanalRegistroAdapter(Context context, List<PanalSummary> items, String language) {
        this.items = items;
        this.language = language;
        this.context = context;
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
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // A row with a record is type 0. Without a record, a row with a note is the summary type
        // 2, and a row with neither is the date header type 1. These values must stay below
        // getViewTypeCount.
        return ((PanalSummary) getItem(position)).getRecord() != null ? 0 : ((PanalSummary) getItem(position)).getNote() != null ? 2 : 1;
    }

    // private class to hold the row's views
    private static class RowHolder {
        TextView  dateView;
        TextView  typeView;
        TextView  timeView;
        /**
         * Each holder fills only the fields used by its own row type; the others stay null.
         */
        TextView  totalView; // for total row

    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View mView = v;

        // The inflater is fetched on every call, even when a recycled view means nothing needs
        // inflating.
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RowHolder holder = null;


        final PanalSummary mListItem = (PanalSummary) getItem(position);
        int viewType = getItemViewType(position);

        switch (viewType) {
            case 0:
                if (mView == null) {
                    mView = mInflater.inflate(R.layout.row_registro_panal, parent, false);
                    holder = new RowHolder();
                    holder.typeView = (TextView) mView.findViewById(R.id.tipoPanal_fragmentPanal);
                    holder.timeView = (TextView) mView.findViewById(R.id.horaPanal_fragmentPanal);
                    mView.setTag(holder);
                } else {
                    // A recycled view only comes from the same view type, so its tag holds a
                    // holder with this type's fields set.
                    holder = (RowHolder) mView.getTag();
                }
                if (holder.timeView != null && holder.typeView != null) {
                    String typeText;
                    // Type 0 gets a translated fallback label instead of array entry 0. Other
                    // values index the language's type array and must lie within its length.
                    if (Integer.parseInt((mListItem).getRecord().getType()) != 0) {
                        if (language.equals("esp")) {
                            typeText = context.getResources().getStringArray(R.array.panal_type_array_esp)[Integer.parseInt((mListItem).getRecord().getType())];
                        } else {
                            typeText = context.getResources().getStringArray(R.array.panal_type_array_eng)[Integer.parseInt((mListItem).getRecord().getType())];
                        }
                    } else {
                        typeText = Translations.getInstance().getTranslation(language, "RegistroPanalArrayAdapter_panalType");
                    }
                    holder.typeView.setText(typeText.toUpperCase());
                    holder.timeView.setText(mListItem.getRecord().getTime());
                }
                break;

            case 2:
                if (mView == null) {
                    mView = mInflater.inflate(R.layout.row_registro_total, parent, false);
                    holder = new RowHolder();
                    holder.totalView = (TextView) mView.findViewById(R.id.total_row_fragment);
                    mView.setTag(holder);
                } else {
                    holder = (RowHolder) mView.getTag();
                }
                if (holder.totalView != null) {
                    // The note already holds localized text built by the loader.
                    holder.totalView.setText(mListItem.getNote());
                }
                break;

            case 1:
                if (mView == null) {
                    mView = mInflater.inflate(R.layout.row_registro_dia, parent, false);
                    holder = new RowHolder();
                    holder.dateView = (TextView) mView.findViewById(R.id.TextViewFecha);
                    mView.setTag(holder);
                } else {
                    holder = (RowHolder) mView.getTag();
                }
                if (holder.dateView != null) {
                    if (language.equals("esp")) {
                        // The title is year-month-day; for 'esp' the parts are reversed into
                        // day/month/year, and for any other language it is shown as stored.
                        holder.dateView.setText(mListItem.getTitle().split("-")[2] + "/" + mListItem.getTitle().split("-")[1] + "/" + mListItem.getTitle().split("-")[0]);
                    } else {
                        holder.dateView.setText(mListItem.getTitle());
                    }
                }
                break;

            default:
                // getItemViewType returns only 0, 1 or 2, so this branch is not reached.
                return mView;
        }
        return mView;
    }

    /**
     * Replaces the list reference without refreshing; call notifyDataSetChanged afterwards, as the
     * fragment does.
     */
    public void setItems(List<PanalSummary> items) {
        this.items = items;
    }


}
