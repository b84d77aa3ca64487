/*
 * Shows the pediatrician history of the current baby as a list that grows as it is scrolled, and
 * opens the edit dialog for a tapped record. onCreateView reads the language and baby id from
 * shared preferences, then loads the first 7 rows through PediatraLoader into a PediatraAdapter.
 * Scrolling to a new end adds 7 more rows. The dialog is shown with this fragment as target and
 * request code 1, and its results 1 and 2 make onActivityResult reload the list and show a saved
 * or deleted Snackbar. setUserVisibleHint reloads when the tab becomes visible and sets
 * PediatraActivity.selectedTab, which onPause copies to lastTab.
 */
package app.pediatra;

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
import pediatra.PediatraChange;
import fensavel.babyapp.Pediatra.PediatraActivity;
import fensavel.babyapp.R;

public class RegistroFragment extends Fragment {

    SharedPreferences prefs;
    private String PREFS_NAME = "BabyAppPreferences";
    private String KEY_LANGUAGE = "language";
    private String KEY_BABY_ID = "babyId";
    private String DEFAULT_LANGUAGE = "esp";
    /**
     * babyId is kept as the preference string and parsed with Integer.parseInt on every load; "0"
     * is used when no baby is stored.
     */
    private String language, babyId;
    private View rootView;
    private ListView listView;
    private Context context;
    /**
     * limit is the number of table rows to load and grows by 7 on scroll. final_end remembers the
     * list end that last caused growth, so the same end does not load twice. onCreate sets them to
     * 7 and -1.
     */
    private int limit, final_end;
    private int level = 0; //Indica el nivel de profundidad de la pila en el nuevo fragment

    private PediatraAdapter dataAdapter;
    private PediatraLoader loader;
    private String DEFAULT_BABY_ID = "0";

    /**
     * Any dialog already tagged "dialog" is removed in the same transaction, so a new edit dialog
     * replaces the previous one. The transaction goes on the back stack, so Back pops it.
     */
    private void showEditDialog(int id, String date, String weight, String weightUnit,
                                String height, String heightUnit, String headCircumference,
                                String headUnit, String note, int idBebe, String languageLoad) {

        level++; // Incrementa la profundidad de la pila de Dialogs
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);// Quita el dialogo anterior
        }
        ft.addToBackStack(null); // Agrega la transacción a la pila que luego sera mostrada.

        // Creamos una instancia del dialogo y el targetfragment es registrofragment
        PediatraDialogFragment dialogFragment = PediatraDialogFragment.newInstance(id, date, weight, weightUnit, height,
                heightUnit, headCircumference, headUnit, note, idBebe, languageLoad);
        // Request code 1 is the only code onActivityResult handles; the dialog reports back
        // through getTargetFragment.
        dialogFragment.setTargetFragment(this, 1);// Mostramos el DialogFragment.
        dialogFragment.show(ft, "dialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // check for the results
        if (requestCode == 1) {

            // Both results reload with the current limit, so the list keeps as many rows as the
            // user has scrolled to; any other result code is ignored.
            switch (resultCode) {

                case 1: // Hizo cambios
                    dataAdapter.setItems(loader.loadRecords(Integer.parseInt(babyId), limit));
                    dataAdapter.notifyDataSetChanged();
                    Snackbar.make(rootView, Translations.getInstance().getTranslation(language, Translations.savedKey), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    break;

                case 2: // Borro datos
                    dataAdapter.setItems(loader.loadRecords(Integer.parseInt(babyId), limit));
                    dataAdapter.notifyDataSetChanged();
                    Snackbar.make(rootView, Translations.getInstance().getTranslation(language, Translations.deletedKey), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Recuperamos el nivel guardado de la pila de Dialogs
        if (savedInstanceState != null) {
            level = savedInstanceState.getInt("level");
        }
        // The application context is what the loader and adapter receive, so they do not hold on
        // to the activity.
        context = getActivity().getApplicationContext();
        limit = 7;
        final_end = -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_registro, container, false);

        //Obtenemos el idioma y el id del bebe
        prefs = getActivity().getSharedPreferences(PREFS_NAME, getActivity().MODE_PRIVATE);
        language = prefs.getString(KEY_LANGUAGE, DEFAULT_LANGUAGE);
        prefs = getActivity().getSharedPreferences(PREFS_NAME, getActivity().MODE_PRIVATE);
        babyId = prefs.getString(KEY_BABY_ID, DEFAULT_BABY_ID);

        loader = new PediatraLoader(context, language);
        // The first load uses limit 7, which gives up to 7 rows and up to 14 list items.
        dataAdapter = new PediatraAdapter(context, loader.loadRecords(Integer.parseInt(babyId), limit), language);
        listView = rootView.findViewById(R.id.listView_fragmentRegistro);

        listView.setAdapter(dataAdapter);
        //Click en el item de la lista
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                PediatraChange item = (PediatraChange) parent.getItemAtPosition(position);

                // Header items carry no record, so tapping them does nothing.
                if (item.getRecord() != null) {
                    showEditDialog(item.getRecord().getId(),
                            item.getRecord().getDate(),
                            item.getRecord().getWeight(),
                            item.getRecord().getWeightUnit(),
                            item.getRecord().getHeight(),
                            item.getRecord().getHeightUnit(),
                            item.getRecord().getHeadCircumference(),
                            item.getRecord().getHeadUnit(),
                            item.getRecord().getNote(),
                            item.getRecord().getBabyId(),
                            language);
                }
            }
        });

        //Detectamos el punto en que nos encontramos en la lista
        listView.setOnScrollListener(new ListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // end is one past the last visible position, so end == totalItemCount means the
                // bottom is on screen. With first 8, visible 6 and total 14, end is 14: limit goes
                // from 7 to 14 and the list reloads. Later calls with end still 14 are skipped
                // because of final_end. When no more rows exist, the total stays 14, so no further
                // loads happen. A list shorter than the screen meets the condition on its first
                // onScroll.
                int end = firstVisibleItem + visibleItemCount;

                if (end == totalItemCount) {

                    if (final_end != end) {

                        final_end = end;
                        limit += 7;//Incrementamos el número de registros en nuestra lista

                        dataAdapter.setItems(loader.loadRecords(Integer.parseInt(babyId), limit));
                        dataAdapter.notifyDataSetChanged();//Actualizamos la lista
                    }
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

        // Records, in the activity's static fields, which tab was active when this fragment
        // paused.
        PediatraActivity.lastTab = PediatraActivity.selectedTab;
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        // Read back in onCreate, so level survives the fragment being recreated.
        outstate.putInt("level", level);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Make sure that we are currently visible
        if (isVisibleToUser) {

            // setUserVisibleHint can arrive before onCreateView has run. The listView check skips
            // the reload and the tab marking until the view exists.
            if (listView != null) {
                if (dataAdapter != null) {
                    dataAdapter.setItems(loader.loadRecords(Integer.parseInt(babyId), limit));
                    dataAdapter.notifyDataSetChanged();//Actualizamos la lista
                }

                // Marcamos esta pestaña como la actual
                PediatraActivity.selectedTab = 1;
            }
        }
    }
}
