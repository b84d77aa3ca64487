/*
 * Shows a form for one baby's pediatric measurements and saves each submission as a new row
 * through PediatraDao. onCreateView reads the language and baby id from shared preferences,
 * prefills the date with today's date, sets translated hints and picks default unit spinner
 * entries by language. onClick opens a date picker from either the date view or the calendar
 * button, and on save reformats the date, truncates the three measurements, builds a
 * PediatraRecord and inserts it. The visibility and pause callbacks write which tab is selected
 * and last shown into static PediatraActivity fields.
 */
package pediatra;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;

import app.melteren.BabyUtils;
import app.melteren.Translations;
import pickers.DatePickerFragment;
import fensavel.babyapp.Pediatra.PediatraActivity;
import fensavel.babyapp.R;

public class PediatraFragment extends Fragment implements View.OnClickListener {

    SharedPreferences prefs;

    /**
     * Preference file and keys; the defaults "esp" and "0" apply when a key is absent.
     */
    private String pref_name = "BabyAppPreferences";
    private String language_pref = "language";
    private String id_bebe_pref = "babyId";

    private String default_language = "esp";
    private String default_id_bebe = "0";

    private String language;
    /**
     * The baby id is kept as a String and parsed only when a record is saved.
     */
    private String id_bebe;

    private View rootView;
    private Context context;

    private TextView dateView;
    private ImageButton calendarButton;

    private TextView pesoEditText;
    private Spinner pesoSpinner;
    private TextView alturaEditText;
    private Spinner alturaSpinner;
    private TextView perimetroEditText;
    private Spinner perimetroSpinner;
    private TextView notaEditText;
    private FloatingActionButton saveButton;

    private String currentDate;
    private String currentTime;

    private PediatraDao pediatraDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Set here so it is ready before onCreateView, which passes it to the DAO and the spinner
        // adapters.
        this.context = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_pediatra, container, false);

        prefs = getActivity().getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        language = prefs.getString(language_pref, default_language);
        prefs = getActivity().getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        id_bebe = prefs.getString(id_bebe_pref, default_id_bebe);

        this.pediatraDao = new PediatraDao(this.context);

        Calendar calendar = Calendar.getInstance();
        // Built as dd/MM/yyyy; MONTH is zero-based, hence the +1, so day 5 with month index 2
        // gives "05/03/" followed by the year.
        currentDate = BabyUtils.twoDigits(calendar.get(Calendar.DAY_OF_MONTH)) + "/" +
                BabyUtils.twoDigits(calendar.get(Calendar.MONTH) + 1) + "/" +
                calendar.get(Calendar.YEAR);

        // Uses HOUR_OF_DAY, so the result is 24-hour HH:mm.
        currentTime = BabyUtils.twoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ":" +
                BabyUtils.twoDigits(calendar.get(Calendar.MINUTE));


        dateView = (TextView) rootView.findViewById(R.id.date_fragmentPediatra);
        dateView.setText(currentDate);
        // With no key listener the keyboard cannot edit the date, so it changes only through the
        // date picker.
        dateView.setKeyListener(null);

        dateView.setOnClickListener(this);

        calendarButton = (ImageButton) rootView.findViewById(R.id.calendar_ImageButton_fragmentPediatra);
        calendarButton.setOnClickListener(this);

        pesoEditText = (EditText) rootView.findViewById(R.id.pesoEditText_fragmentPediatra);
        pesoEditText.setHint(Translations.getInstance().getTranslation(language, "PediatraFragment_peso"));

        pesoSpinner = (Spinner) rootView.findViewById(R.id.pesoSpinner_fragmenPediatra);
        ArrayAdapter<CharSequence> pesoSpinnerAdapter = ArrayAdapter.createFromResource(this.context, R.array.peso_array,
                android.R.layout.simple_spinner_dropdown_item);
        pesoSpinner.setAdapter(pesoSpinnerAdapter);
        // Index 0 is chosen for "esp" and index 1 for any other language, so these defaults depend
        // on the order of entries in each array resource.
        if (language.equals("esp")) {
            pesoSpinner.setSelection(0);
        } else {
            pesoSpinner.setSelection(1);
        }

        alturaSpinner = (Spinner) rootView.findViewById(R.id.alturaSpinner_fragmenPediatra);
        ArrayAdapter<CharSequence> alturaSpinnerAdapter = ArrayAdapter.createFromResource(this.context, R.array.longitud_metros_array,
                android.R.layout.simple_spinner_dropdown_item);
        alturaSpinner.setAdapter(alturaSpinnerAdapter);
        if (language.equals("esp")) {
            alturaSpinner.setSelection(0);
        } else {
            alturaSpinner.setSelection(1);
        }

        perimetroSpinner = (Spinner) rootView.findViewById(R.id.perimetroSpinner_fragmenPediatra);
        ArrayAdapter<CharSequence> perimetroSpinnerAdapter = ArrayAdapter.createFromResource(this.context, R.array.longitud_cm_array,
                android.R.layout.simple_spinner_dropdown_item);
        perimetroSpinner.setAdapter(perimetroSpinnerAdapter);
        if (language.equals("esp")) {
            perimetroSpinner.setSelection(0);
        } else {
            perimetroSpinner.setSelection(1);
        }

        alturaEditText = (EditText) rootView.findViewById(R.id.alturaEditText_fragmentPediatra);
        alturaEditText.setHint(Translations.getInstance().getTranslation(language, "PediatraFragment_altura"));

        perimetroEditText = (EditText) rootView.findViewById(R.id.perimetroEditText_fragmentPediatra);
        perimetroEditText.setHint(Translations.getInstance().getTranslation(language, "PediatraFragment_perimetro"));

        notaEditText = (EditText) rootView.findViewById(R.id.notaEditText_fragmentPediatra);
        notaEditText.setHint(Translations.getInstance().getTranslation(language, "PediatraFragment_nota"));

        saveButton = (FloatingActionButton) rootView.findViewById(R.id.saveButton_fragmenPediatra);
        saveButton.setOnClickListener(this);


        return rootView;
    }

    @Override
    public void onClick(View view) {
        // The date view and the calendar button share one case, so both open the same picker.
        switch (view.getId()) {
            case R.id.date_fragmentPediatra:
            case R.id.calendar_ImageButton_fragmentPediatra:
                // The picker receives dateView and the language and is shown through the
                // activity's framework fragment manager.
                new DatePickerFragment(dateView, this.language).show(getActivity().getFragmentManager(), "datePicker");
                break;
            case R.id.saveButton_fragmenPediatra:
                // dd/MM/yyyy -> yyyy-MM-dd
                String date = dateView.getText().toString();
                // For "05/03/2024" the parts are 05, 03 and 2024, giving "2024-03-05"; text that
                // does not split into exactly three parts is stored unchanged.
                String[] partOfDate = date.split("/");
                if (partOfDate.length == 3) {
                    date = partOfDate[2] + "-" + partOfDate[1] + "-" + partOfDate[0];
                }
                String peso = pesoEditText.getText().toString();
                String altura = alturaEditText.getText().toString();
                String perimetro = perimetroEditText.getText().toString();

                // Each measurement keeps at most its first six characters, so "12.34567" is stored
                // as "12.345".
                if (peso.length() > 6) {
                    peso = peso.substring(0, 6);
                }
                if (altura.length() > 6) {
                    altura = altura.substring(0, 6);
                }

                if (perimetro.length() > 6) {
                    perimetro = perimetro.substring(0, 6);
                }


                // Units are taken as the spinners' displayed text. Integer.parseInt throws
                // NumberFormatException if the stored baby id is not numeric.
                PediatraRecord pediatraRecord = new PediatraRecord(
                       date, peso,
                       pesoSpinner.getSelectedItem().toString(), altura,
                       alturaSpinner.getSelectedItem().toString(), perimetro,
                       perimetroSpinner.getSelectedItem().toString(), notaEditText.getText().toString(),
                        Integer.parseInt(id_bebe)
                );

                // Every tap inserts a new row and never updates an existing one, so repeated taps
                // store duplicates. The returned value is ignored.
                this.pediatraDao.insert(pediatraRecord);

                // Confirms the save with translated text; the "Action" button has a null listener.
                Snackbar.make(rootView, Translations.getInstance().getTranslation(language, "PediatraFragment_snackBarSave"), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                break;
        }
    }

    @Override
    public void onPause() {

        super.onPause();

        // remember the page that was shown when leaving
        PediatraActivity.lastTab = PediatraActivity.selectedTab;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Marks this fragment's page, tab 0, as selected each time it becomes visible to the
            // user.
            PediatraActivity.selectedTab = 0;
        }
    }
}
