/*
 * Shows the feeding log tab. It reads the language and baby id from shared preferences, loads the
 * last seven days through FeedingRepository and shows them with RegistroAdapter. Tapping a feeding
 * row opens the matching edit dialog, whose result comes back through onActivityResult and reloads
 * the list. Scrolling to the bottom widens the window by seven days and reloads. Every reload
 * rebuilds the full list from the database rather than appending to it.
 */
package app.feeding;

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
import app.model.RegistroItem;
import fensavel.babyapp.R;
import fensavel.babyapp.TomaDeLeche.TomaDeLecheActivity;

public class RegistroFragment extends Fragment {

    private View rootView;
    private RegistroAdapter adapter;
    private Context context;
    SharedPreferences prefs;
    /**
     * When a key is absent, the defaults below apply. babyId is kept as a string and parsed each
     * time the repository is queried.
     */
    private String prefsName = "BabyAppPreferences", languageKey="language", babyIdKey="babyId";
    private String defaultLanguage="esp", defaultBabyId="0";
    private String language, babyId;
    /**
     * limit is the number of days currently loaded. lastLoadedPos is the last scroll end position
     * that triggered a load, and is -1 until the first one.
     */
    private int limit, lastLoadedPos;
    private ListView listView;

    private FeedingRepository repository;

    private int dialogCount=0; //counts dialogs shown, saved as "level"
    
    /**
     * fragment 1 opens BreastFeedingDialog and 2 opens BottleFeedingDialog; amount and sideOrType
     * carry time and side, or ml and origin. Any earlier fragment tagged "dialog" is removed in
     * the same transaction. Request code 1 routes the dialog's result to onActivityResult.
     */
    private void showEditDialog(int fragment, int id, String date, String oldHour, String amount, String sideOrType, int babyId, String language) {
        dialogCount++;
        FragmentTransaction ft;
        ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        switch (fragment) {
            case 1: //pecho
                 BreastFeedingDialog breastDialog = BreastFeedingDialog.newInstance(id,date,oldHour,amount, sideOrType,babyId,language);
                 breastDialog.setTargetFragment(this, 1);
                 breastDialog.show(ft, "dialog");
                break;
            case 2: //biberon
                 BottleFeedingDialog bottleDialog = BottleFeedingDialog.newInstance(id, date, oldHour, amount, sideOrType, babyId, language);
                 bottleDialog.setTargetFragment(this, 1);
                 bottleDialog.show(ft, "dialog");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 1 means saved and 2 means deleted. Both reload the current window of days and
        // show the matching translated message; other result codes are ignored. Duration 0 is
        // Snackbar.LENGTH_LONG.
        if (requestCode == 1) {
            switch (resultCode) {
                case 1:
                    adapter.setItems(repository.loadEntries(Integer.parseInt(babyId), limit));
                    adapter.notifyDataSetChanged();

                    Snackbar.make(rootView, Translations.getInstance().getTranslation(language, Translations.savedKey), 0)
                            .setAction("Action", null).show();
                    break;
                case 2:
                    adapter.setItems(repository.loadEntries(Integer.parseInt(babyId), limit));
                    adapter.notifyDataSetChanged();

                    Snackbar.make(rootView, Translations.getInstance().getTranslation(language, Translations.deletedKey), 0)
                            .setAction("Action", null).show();
                    break;
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the dialog count after recreation; onSaveInstanceState writes it back under the
        // same key.
        if (savedInstanceState != null)
            dialogCount= savedInstanceState.getInt("level");
        // The repository and adapter get the application context rather than the activity.
        context = getActivity().getApplicationContext();
        limit = 7; //days to load
        lastLoadedPos = -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_registro, container,false);

        prefs = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        language = prefs.getString(languageKey, defaultLanguage);

        prefs = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        babyId = prefs.getString(babyIdKey, defaultBabyId);

        // The repository and adapter are created only here, after language and babyId are read.
        // Until then both are null, which setUserVisibleHint checks for.
        repository = new FeedingRepository(context, language);
        adapter = new RegistroAdapter(context,
                repository.loadEntries(Integer.parseInt(babyId), limit),
                language);

        listView = (ListView)rootView.findViewById(R.id.listView_fragmentRegistro);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RegistroItem registroItem = (RegistroItem) parent.getItemAtPosition(position);

                // Header and totals rows have no feed entry, so tapping them does nothing.
                if (registroItem.getFeedEntry()!=null) {      //type feed entry

                    switch (registroItem.getFeedEntry().getType()) { //from type
                        case "pecho":
                            // The id string is parsed back to an int. Breast rows pass their time
                            // and side; bottle rows pass ml and origin.
                            showEditDialog(1, Integer.parseInt(registroItem.getFeedEntry().getId()), registroItem.getFeedEntry().getDate(),
                                    registroItem.getFeedEntry().getHour(), registroItem.getFeedEntry().getTime(), registroItem.getFeedEntry().getSide(),
                                    registroItem.getFeedEntry().getBabyId(), language);
                            break;
                        case "mamadera":
                            showEditDialog(2, Integer.parseInt(registroItem.getFeedEntry().getId()), registroItem.getFeedEntry().getDate(),
                                    registroItem.getFeedEntry().getHour(), registroItem.getFeedEntry().getMl(), registroItem.getFeedEntry().getOrigin(),
                                    registroItem.getFeedEntry().getBabyId(), language);
                            break;
                    }
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Example: with 20 rows, first visible 12 and 8 visible gives 20, equal to the
                // total, so limit grows by 7 and the list is rebuilt. lastLoadedPos stops the same
                // end position from reloading on every scroll callback, including when no older
                // days exist and the count stays 20.
                int lastLoaded = firstVisibleItem + visibleItemCount;
                if (lastLoaded == totalItemCount && lastLoadedPos!=lastLoaded) { //reached end of last loaded items
                    lastLoadedPos=lastLoaded;
                    limit=limit+7;
                    adapter.setItems(repository.loadEntries(Integer.parseInt(babyId), limit));
                    adapter.notifyDataSetChanged();
                }
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // selectedTab is set to 2 in setUserVisibleHint when this tab becomes visible.
        TomaDeLecheActivity.lastTab = TomaDeLecheActivity.selectedTab; //update back state
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("level", dialogCount);
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // This can run before onCreateView, while listView and adapter are still null; then only
        // the tab index is set and the first load happens in onCreateView. Otherwise the list is
        // reloaded from the database with the current limit.
        if (visible) {
            TomaDeLecheActivity.selectedTab = 2;
            if ((listView!=null) && (adapter!=null)) {
                adapter.setItems(repository.loadEntries(Integer.parseInt(babyId), limit));
                adapter.notifyDataSetChanged();
            }
        }
    }
}
