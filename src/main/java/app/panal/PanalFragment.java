/*
 * Shows a form for a new PanalRecord: onCreateView reads the language and baby id from shared
 * preferences, fills the date and time fields with the current moment, and loads the type spinner
 * from an array chosen by language. Every clickable view is routed to onClick. There the date and
 * time views open pickers bound to those fields, and the save button turns the form into a
 * PanalRecord stored through PanalStorage. onPause and setUserVisibleHint keep PanalActivity's
 * static tab fields in step with this page.
 */
package app.panal;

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

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;

import app.melteren.BabyUtils;
import app.melteren.Translations;
import pickers.DatePickerFragment;
import pickers.TimePickerFragment;
import fensavel.babyapp.Panal.PanalActivity;
import fensavel.babyapp.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class PanalFragment extends Fragment implements View.OnClickListener {

    private ImageButton timerButton;
    private ImageButton calendarButton;
    private Context context;
    private TextView dateView;
    private TextView timeView;
    private String dateText;
    private String timeText;
    private Spinner typeSpinner;
    private FloatingActionButton saveButton;
    private View view;
    private String language;
    private String babyId;
    /**
     * Preference file name, keys and fallbacks read in onCreateView; the defaults are used
     * whenever a key is absent.
     */
    private String prefsName = "BabyAppPreferences";
    private String languageKey = "language";
    private String babyIdKey = "babyId";
    private String defaultLanguage = "esp";
    private String defaultBabyId = "0";
    SharedPreferences prefs;

    private PanalStorage storage;

    public PanalFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity is kept as the Context for PanalStorage and the spinner adapter, both
        // built later in onCreateView.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_panal, container, false);


        // Set language
        prefs = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        language = prefs.getString(languageKey, defaultLanguage);

        // setup baby ID
        prefs = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // babyId stays a string here and is parsed to an int only when a record is saved.
        babyId = prefs.getString(babyIdKey, defaultBabyId);

        storage = new PanalStorage(context);

        // Date setup
        Calendar now = Calendar.getInstance(); //Get an Instance of the Calendar

        int day = now.get(Calendar.DATE);
        // Calendar.MONTH counts from 0, so 1 is added; day 5 with month index 2 gives "05/03/"
        // followed by the four-digit year.
        int month = now.get((Calendar.MONTH)) + 1;
        int year = now.get(Calendar.YEAR);
        dateText = BabyUtils.twoDigits(day) + "/" + BabyUtils.twoDigits(month) + "/" + year;

        // Time setup
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // HOUR_OF_DAY gives a 24-hour clock, so hour 9 and minute 7 render as "09:07".
        timeText = BabyUtils.twoDigits(hour) + ":" + BabyUtils.twoDigits(minute);


        // Create date TextView
        dateView = (TextView) view.findViewById(R.id.date_fragment_panal);
        // Display date with leading zeros
        dateView.setText(dateText);

        // Removing the key listener stops typing into the field, so its text changes only through
        // the picker opened on click.
        dateView.setKeyListener(null);
        dateView.setOnClickListener(this);

        // Create time TextView
        timeView = (TextView) view.findViewById(R.id.time_fragment_panal);
        // Display time with leading zeros
        timeView.setText(timeText);
        timeView.setKeyListener(null);
        timeView.setOnClickListener(this);

        // Set up buttons
        calendarButton = (ImageButton) view.findViewById(R.id.calendar_ImageButton_fragment_panal);
        calendarButton.setOnClickListener(this);
        timerButton = (ImageButton) view.findViewById(R.id.timer_ImageButton_fragment_panal);
        timerButton.setOnClickListener(this);

        // Set up spinner
        typeSpinner = (Spinner) view.findViewById(R.id.tipoDePanalSpinner_fragmenPanal);
        int array;
        // Only the value "eng" picks the English array; the default "esp" and any other value give
        // the Spanish one.
        if (language.equals("eng")) {
            array = R.array.panal_type_array_eng;
        } else {
            array = R.array.panal_type_array_esp;
        }
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, array, android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);

        // Save button
        saveButton = (FloatingActionButton) view.findViewById(R.id.saveButton_fragmenPanal);
        saveButton.setOnClickListener(this);


        return view;
    }

    @Override
    public void onClick(View view) {
        String date;
        // The date field and the calendar button both open the date picker on dateView, and the
        // time field and the timer button both open the time picker on timeView; only the save
        // button writes data.
        switch (view.getId()) {
            case R.id.date_fragment_panal:
                DatePickerFragment dateFragment = new DatePickerFragment(dateView, language);
                dateFragment.show(getActivity().getFragmentManager(), "datePicker");
                break;
            case R.id.calendar_ImageButton_fragment_panal:
                dateFragment = new DatePickerFragment(dateView, language);
                dateFragment.show(getActivity().getFragmentManager(), "datePicker");
                break;
            case R.id.time_fragment_panal:
                TimePickerFragment timeFragment = new TimePickerFragment(timeView);
                timeFragment.show(getActivity().getFragmentManager(), "timePicker");
                break;
            case R.id.timer_ImageButton_fragment_panal:
                timeFragment = new TimePickerFragment(timeView);
                timeFragment.show(getActivity().getFragmentManager(), "timePicker");
                break;
            case R.id.saveButton_fragmenPanal:
                // Convert dd/MM/yyyy to yyyy-MM-dd for storage
                String date_string = dateView.getText().toString();
                // The save reads the field text rather than dateText, so a picked date is used. A
                // dd/MM/yyyy value such as "05/03/" plus year y becomes "y-03-05", while text
                // without "/" is stored as it is.
                String[] date_split = date_string.split("/");
                if (date_split.length > 1) {
                    date = date_split[2] + "-" + date_split[1] + "-" + date_split[0];
                } else {
                    date = date_string;
                }
                // The type is stored as the spinner position, not its label, so the English and
                // Spanish arrays must list the types in the same order for saved values to mean
                // the same thing.
                String tipoPanal = Integer.toString(typeSpinner.getSelectedItemPosition());

                // The four-argument constructor leaves the id at 0; the id returned by insert is
                // not used here.
                storage.insert(new PanalRecord(date, timeView.getText().toString(), tipoPanal,
                        Integer.parseInt(babyId)));
                // The confirmation text comes from Translations under this fragment's key in the
                // current language.
                Snackbar.make(this.view, Translations.getInstance().getTranslation(language, "PanalFragment_snackBarSave"), Snackbar.LENGTH_LONG).setAction("Action", null).show();

                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Copies the tab recorded as selected into lastTab when this page pauses.
        PanalActivity.lastTab = PanalActivity.selectedTab;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Index 0 is recorded as the selected tab whenever this page is shown to the user.
            PanalActivity.selectedTab = 0;
        }
    }
}
