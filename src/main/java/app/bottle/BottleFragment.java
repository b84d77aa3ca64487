/*
 * Shows a form for logging a milk bottle feed, with date, time, milliliters and milk type,
 * prefilled with the current date and time. onCreateView must run before any click: it reads the
 * language and baby id from shared preferences, builds the store and wires every control to
 * onClick. onClick either opens a date or time picker bound to the text fields or, on save,
 * normalizes the inputs into a BottleRecord and inserts it through BottleStore. The visibility and
 * pause callbacks write tab indexes into static fields of TomaDeLecheActivity.
 */
package app.bottle;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;

import app.melteren.BabyUtils;
import app.melteren.Translations;
import pickers.DatePickerFragment;
import pickers.TimePickerFragment;
import fensavel.babyapp.R;
import fensavel.babyapp.TomaDeLeche.TomaDeLecheActivity;

/**
 * The fragment is its own click listener, so a single onClick serves all five controls and tells
 * them apart by view id.
 */
public class BottleFragment extends Fragment implements View.OnClickListener {

    //Vista
    private View rootView;
    //Valores por defecto
    private String currentDate;
    private String currentTime;
    //Elementos de la vista
    private TextView dateText;
    private TextView timeText;
    private ImageButton calendarButton;
    private ImageButton timerButton;
    private TextView mlText;
    private Spinner milkTypeSpinner;
    private FloatingActionButton saveButton;
    //Shared preferences
    SharedPreferences preferences;
    /**
     * These are the preference file name, keys and fallbacks. The baby id default "0" is parsed as
     * an int on save, so any stored baby id must be numeric text.
     */
    private String prefsName = "BabyAppPreferences";
    private String languageKey = "language";
    private String babyIdKey = "babyId";
    private String defaultLanguage = "esp";
    private String defaultBabyId = "0";
    private String language;
    private String babyId;

    /**
     * The store is created in onCreateView and used only when the save button is pressed.
     */
    private BottleStore store;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Buscamos la informacion del fragment en cuestion
        rootView = inflater.inflate(R.layout.fragment_mamadera, container, false);

        //Shared preferences
        preferences = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        language = preferences.getString(languageKey, defaultLanguage);
        preferences = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        babyId = preferences.getString(babyIdKey, defaultBabyId);

        // DB
        store = new BottleStore(getActivity().getApplicationContext());

        //Obtener los datos del dia actual
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1. The date is built as day/month/year with
        // slashes, which is the form the save branch splits apart again.
        currentDate = BabyUtils.twoDigits(c.get(Calendar.DAY_OF_MONTH)) + "/" + BabyUtils.twoDigits(c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
        // HOUR_OF_DAY runs from 0 to 23, so the default time is in 24-hour form.
        currentTime = BabyUtils.twoDigits(c.get(Calendar.HOUR_OF_DAY)) + ":" + BabyUtils.twoDigits(c.get(Calendar.MINUTE));

        //Obtención del TextView de la fecha y se establece la fecha actual
        dateText = rootView.findViewById(R.id.date_fragment_mamadera);
        dateText.setText(currentDate);
        // Clearing the key listener blocks keyboard edits, so the date changes only through the
        // picker that the click listener opens.
        dateText.setKeyListener(null);
        dateText.setOnClickListener(this);

        //Obtención del TextView de la hora y se establece la hora actual
        timeText = rootView.findViewById(R.id.time_fragment_mamadera);
        timeText.setText(currentTime);
        timeText.setKeyListener(null);
        timeText.setOnClickListener(this);

        //Calendario
        calendarButton = rootView.findViewById(R.id.calendar_ImageButton_fragment_mamadera);
        calendarButton.setOnClickListener(this);

        //Reloj
        timerButton = rootView.findViewById(R.id.timer_ImageButton_fragment_mamadera);
        timerButton.setOnClickListener(this);

        //Obtención del TextView de los mililitros y se establece un placeholder (hint)
        mlText = rootView.findViewById(R.id.mililitrosEditText_fragment_mamadera);
        // The hint text is looked up for the language read from preferences.
        mlText.setHint(Translations.getInstance().getTranslation(language, "MamaderaFragment_ml"));

        //Spinner con los tipos de leche
        milkTypeSpinner = rootView.findViewById(R.id.tipoDeLeche_fragment_mamadera);
        // Only "eng" selects the English array; any other value, including the "esp" default,
        // falls back to the Spanish one.
        int array = (language.equals("eng")) ? R.array.milk_type_array_eng : R.array.milk_type_array_esp;
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), array, android.R.layout.simple_spinner_dropdown_item);
        milkTypeSpinner.setAdapter(adapter);

        //Obtención del botón de guardado y su acción onClick
        saveButton = rootView.findViewById(R.id.save_button_fragment_mamadera);
        saveButton.setOnClickListener(this);


        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Views whose ids are not listed here fall through and do nothing.
        switch (view.getId()) {
            case R.id.save_button_fragment_mamadera:
                String date = dateText.getText().toString();
                // Pasar la fecha de dd/mm/yyyy al formato yyyy-mm-dd
                String[] dateParts = date.split("/");
                // Text that does not split into exactly three parts is saved as shown. Otherwise
                // day/month/year is reordered, so dd/mm/yyyy becomes yyyy-mm-dd.
                if(dateParts.length == 3) {
                    date = dateParts[2] + "-" + dateParts[1] + "-" + dateParts[0];
                }
                // The selected position is saved instead of the label, so the stored value is the
                // same whichever language array is showing.
                String origin = Integer.toString(milkTypeSpinner.getSelectedItemPosition());
                String milliliters = mlText.getText().toString();
                // An empty field is stored as "0", and input longer than six characters is cut to
                // its first six, so "1234567" becomes "123456". The content is not checked to be a
                // number.
                if (milliliters.equals("")) {
                    milliliters = "0";
                } else if (milliliters.length() > 6) {
                    milliliters = milliliters.substring(0, 6);
                }


                // The five-argument constructor sets id 0. babyId is parsed here, so a non-numeric
                // stored value would throw NumberFormatException before the insert runs.
                store.insert(new BottleRecord(
                        date,
                        timeText.getText().toString(),
                        milliliters,
                        origin,
                        Integer.parseInt(babyId)
                    ));
                String snackBarMessage = Translations.getInstance().getTranslation(language, "MamaderaFragment_snackBarSave");

                Snackbar.make(rootView, snackBarMessage, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                break;
            case R.id.calendar_ImageButton_fragment_mamadera:
                // The calendar button and the date text both open the same picker, which is given
                // dateText and the current language.
                DatePickerFragment datePickerFragment = new DatePickerFragment(dateText, language);
                datePickerFragment.show(getActivity().getFragmentManager(), "datePicker");
                break;
            case R.id.date_fragment_mamadera:
                DatePickerFragment datePickerFragmentByDate = new DatePickerFragment(dateText, language);
                datePickerFragmentByDate.show(getActivity().getFragmentManager(), "datePicker");
                break;
            case R.id.time_fragment_mamadera:
            // Tapping either the time text or the clock button opens the time picker on timeText.
            case R.id.timer_ImageButton_fragment_mamadera:
                TimePickerFragment timePickerFragment = new TimePickerFragment(timeText);
                timePickerFragment.show(getActivity().getFragmentManager(), "timePicker");
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUSer) {
        super.setUserVisibleHint(isVisibleToUSer);

        if (isVisibleToUSer) {
            // When this page becomes visible, tab index 1 is marked as selected in the activity's
            // static field, and onPause later copies it into lastTab.
            TomaDeLecheActivity.selectedTab = 1;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Copies the selected tab into lastTab when the fragment pauses.
        TomaDeLecheActivity.lastTab = TomaDeLecheActivity.selectedTab;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
