/*
 * Shows the sleep history page of DormirActivity's pager as a list that grows by seven days
 * whenever the user scrolls to its end. Language and baby id come from shared preferences;
 * SleepRecordLoader builds the rows and SleepListAdapter draws them. Tapping a record opens
 * EditSleepDialogFragment with this fragment as its target and request code 1. onActivityResult
 * then reloads the list and shows a snackbar for the code the dialog sends back. The list also
 * reloads whenever the page becomes visible after its views exist.
 */
package app.sleep;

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

import com.google.android.material.snackbar.Snackbar;

import app.melteren.Translations;

import sleep.SleepSummary;

import fensavel.babyapp.Dormir.DormirActivity;
import fensavel.babyapp.R;

public class SleepRegistroFragment extends Fragment {

    private ListView listView;

    private int daysLimit;
    private int lastScrollEnd;
    private String language;
    /**
     * This is stored in the preferences as a string and parsed with Integer.parseInt on every
     * load.
     */
    private String babyId;

    private View rootView;

    SharedPreferences prefs;
    private String prefsName = "BabyAppPreferences";
    private String languageKey = "language";
    private String babyIdKey = "babyId";
    private String defaultLanguage = "esp";
    private String defaultBabyId = "0";

    private SleepRecordLoader loader;
    private SleepListAdapter adapter;
    private Context context;

    /**
     * Counts the edit dialogs opened; onSaveInstanceState keeps it when the fragment is recreated.
     */
    private int level = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            level = savedInstanceState.getInt("level");
        }
        // The loader and adapter keep this application context instead of the activity.
        context = getActivity().getApplicationContext();

        // Resets the query limit
        daysLimit = 7;
        // -1 matches no real end position, so the first time the end of the list is reached it
        // triggers a load.
        lastScrollEnd = -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_registro, container, false);

        prefs = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        language = prefs.getString(languageKey, defaultLanguage);
        prefs = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        babyId = prefs.getString(babyIdKey, defaultBabyId);

        // The loader is built once per view creation; every later reload reuses it with the
        // current daysLimit.
        loader = new SleepRecordLoader(context, language);
        adapter = new SleepListAdapter(
                context,
                loader.loadSleepRecords(Integer.parseInt(babyId), daysLimit),
                language);
        listView = rootView.findViewById(R.id.listView_fragmentRegistro);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SleepSummary item = (SleepSummary) parent.getItemAtPosition(position);
                // Header and totals rows carry no record, so tapping them does nothing.
                if (item.getRecord() != null) {
                    showEditDialog(
                            item.getRecord().getId(),
                            item.getRecord().getDate(),
                            item.getRecord().getTime(),
                            item.getRecord().getDuration(),
                            item.getRecord().getBabyId(),
                            language
                    );
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int lastElement) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // lastElement equals totalItemCount when the last row is on screen, which includes
                // the case where the whole list fits.
                int lastElement = firstVisibleItem + visibleItemCount;
                // lastScrollEnd stops repeated loads at the same list size. If seven more days add
                // no rows, totalItemCount stays equal to lastScrollEnd and no further load starts
                // until the list grows.
                if (lastElement == totalItemCount && lastScrollEnd != lastElement) {

                    lastScrollEnd = lastElement;
                    daysLimit = daysLimit + 7;
                    adapter.setItems(loader.loadSleepRecords(Integer.parseInt(babyId), daysLimit));
                    adapter.notifyDataSetChanged();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Copies the tab last recorded as visible into selectedPage.
        DormirActivity.selectedPage = DormirActivity.selectedTab;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("level", level);
    }

    private void showEditDialog(int id, String date, String time, String duration, int babyId, String language) {
        level += 1;

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // Removing any earlier dialog tagged "dialog" in the same transaction keeps only one edit
        // dialog open. addToBackStack lets Back undo the transaction.
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        EditSleepDialogFragment fragment = EditSleepDialogFragment.newInstance(id, date, time, duration, babyId, language);
        // Request code 1 is the only code onActivityResult handles. The dialog calls this method
        // directly with 1 (saved), 2 (deleted) or 3 (rejected span).
        fragment.setTargetFragment(this, 1);
        fragment.show(ft, "dialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1: {
                switch (resultCode) {
                    case 1:
                        adapter.setItems(loader.loadSleepRecords(Integer.parseInt(babyId), daysLimit));
                        adapter.notifyDataSetChanged();
                        Snackbar.make(
                                rootView,
                                Translations.getInstance()
                                        .getTranslation(language, Translations.savedKey),
                                Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                        break;
                    case 2:
                        adapter.setItems(loader.loadSleepRecords(Integer.parseInt(babyId), daysLimit));
                        adapter.notifyDataSetChanged();
                        Snackbar.make(
                                rootView,
                                Translations.getInstance()
                                        .getTranslation(language, Translations.deletedKey),
                                Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                        break;
                    case 3:
                        // Nothing was written for a rejected span, so the list is not reloaded.
                        Snackbar.make(
                                rootView,
                                Translations.getInstance()
                                        .getTranslation(language, "DormirDialogFragment_snackBarError"),
                                Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                        break;
                }
                break;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // This page is index 1 of the activity's pager.
            DormirActivity.selectedTab = 1;
            // This can run before onCreateView has created the list and adapter; in that case
            // onCreateView performs the first load itself.
            if (listView != null && adapter != null) {
                adapter.setItems(loader.loadSleepRecords(Integer.parseInt(babyId), daysLimit));
                adapter.notifyDataSetChanged();
            }
        }
    }
}
