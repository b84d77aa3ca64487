/*
 * Hosts the paged record list. It reads the language and baby id from shared preferences, loads
 * the newest days through PanalListLoader into PanalRegistroAdapter, and widens the window by
 * seven days each time the end of the list is reached. Tapping a record row opens PanalEditDialog
 * targeted back at this fragment with request code 1. onActivityResult then reloads the list when
 * the dialog reports a change. The list is also reloaded whenever the page becomes visible, and
 * that marks it as the selected tab in PanalActivity.
 */
package panal.registro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.panal.PanalSummary;
import fensavel.babyapp.Panal.PanalActivity;
import fensavel.babyapp.R;

public class PanalRegistroFragment extends Fragment {

    private View v;
    private Context context;
    private ListView listView;
    private int lastScrollEnd;
    private PanalRegistroAdapter baseAdapter;
    private int rowLimit;
    /**
     * Counts the dialogs opened; the value is kept across re-creation under the 'level' key.
     */
    private int dialogCount = 0;
    private PanalListLoader panalLoader;

    SharedPreferences prefs;
    private String prefsName = "BabyAppPreferences";
    private String dbLangValue = "language";
    private String babyIdValue = "babyId";
    private String dbLangDefault = "esp";
    /**
     * The baby id is stored as a string and parsed with Integer.parseInt at every load, so it must
     * hold a decimal number.
     */
    private String dbBabyIdDefault = "0";

    private String language;
    private String babyId;

    private void showDialog(final int panalId, final String date, final String hour, final String type, final int babyId, String language) {
        dialogCount++;
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
        // A dialog already shown under the tag 'dialog' is removed in the same transaction, so a
        // new tap replaces it. The transaction also goes onto the back stack.
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        PanalEditDialog panalFragment = PanalEditDialog.newInstance(panalId, date, hour, type, babyId, language);
        // Request code 1 must match the check in onActivityResult, which is what reloads the list
        // after a save or delete.
        panalFragment.setTargetFragment(PanalRegistroFragment.this, 1);
        panalFragment.show(ft, "dialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Update records
                baseAdapter.setItems(panalLoader.loadRecords(Integer.parseInt(babyId), rowLimit));
                baseAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dialogCount = savedInstanceState.getInt("level");
        }
        // The loader and adapter receive the application context, not the activity.
        this.context = getActivity().getApplicationContext();
        // rowLimit counts distinct dates, not records, and it starts at seven days.
        rowLimit = 7;
        // -1 never equals a first-item-plus-count sum, which is zero or more, so the first time
        // the end is reached always loads more.
        lastScrollEnd = -1;
    }

    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_registro, container, false);

        // Prepare preference engine
        prefs = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Get the actual language
        language = prefs.getString(dbLangValue, dbLangDefault);
        // Get the actual babyId
        babyId = prefs.getString(babyIdValue, dbBabyIdDefault);

        // The loader takes the language read just above, so the summary labels follow the current
        // preference.
        panalLoader = new PanalListLoader(context, language);
        baseAdapter = new PanalRegistroAdapter(context, panalLoader.loadRecords(Integer.parseInt(babyId), rowLimit), language);

        listView = (ListView) v.findViewById(R.id.listView_fragmentRegistro);
        listView.setAdapter(baseAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Visible + first = last item of the list seen
                int lastScroll = firstVisibleItem + visibleItemCount;

                // Check if we are in the last element of the list to load more rows and avoid load
                // the data recursively
                if ((lastScroll == totalItemCount) && (lastScrollEnd != lastScroll)){
                    // Move end of scroll counter
                    lastScrollEnd = lastScroll;
                    // Increase limit of rows and update
                    rowLimit += 7;
                    // Example: with 20 rows, first visible 14 and 6 visible, the sum 20 equals the
                    // total and differs from lastScrollEnd, so seven more days load. While the
                    // same end stays visible, lastScrollEnd blocks a repeat. If there are no older
                    // dates, the total stays 20 and no further reload happens.
                    baseAdapter.setItems(panalLoader.loadRecords(Integer.parseInt(babyId), rowLimit));
                    baseAdapter.notifyDataSetChanged();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // Open the edit dialog for record rows only
                PanalSummary panalItem = (PanalSummary) parent.getItemAtPosition(position);
                // Header and summary rows carry no record, so taps on them do nothing.
                if (panalItem.getRecord() != null)
                    showDialog(panalItem.getRecord().getId(), panalItem.getRecord().getDate(), panalItem.getRecord().getTime(), panalItem.getRecord().getType(), panalItem.getRecord().getBabyId(), language);
            }
        });
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the tab that was selected when this page paused; setUserVisibleHint below is what
        // sets selectedTab to this page.
        PanalActivity.lastTab = PanalActivity.selectedTab;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("level", dialogCount);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // We need to update when fragment visible and listView has been created.
        if ( isVisibleToUser && (listView != null) )
        {
            // Reload the list view after viewing the Fragment appears in Screen
            if (baseAdapter != null) {
                // Uses the current rowLimit, so days already loaded by scrolling are kept. Before
                // onCreateView runs, listView is null and this reload is skipped, because
                // onCreateView loads the list itself.
                baseAdapter.setItems(panalLoader.loadRecords(Integer.parseInt(babyId), rowLimit));
                baseAdapter.notifyDataSetChanged();
            }

            // Mark this page as the current one
            PanalActivity.selectedTab = 1;
        }
    }
}
