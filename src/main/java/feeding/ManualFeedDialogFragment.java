/*
 * Lets the user enter a past feed by hand in a dialog with date, start time, duration and side
 * fields. Each field except the side opens a picker instead of taking typed text. The save button
 * converts the shown values into the stored formats, writes a FeedRecord through FeedRecordStore,
 * and shows a snackbar on the host view. Dismissing the dialog in any way runs onDismiss, which
 * forwards to the listener the host set through setOnDismissListener.
 */
package feeding;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;

import app.melteren.BabyUtils;
import app.melteren.Translations;
import pickers.DatePickerFragment;
import pickers.DurationPickerFragment;
import pickers.TimePickerFragment;

import fensavel.babyapp.R;

/**
 * Suppresses the lint warning about the non-default constructor below. An instance that the system
 * re-creates has none of its values, so it shows no dialog.
 */
@SuppressLint("ValidFragment")
public class ManualFeedDialogFragment extends DialogFragment implements View.OnClickListener {
	
	private TextView dateView;
    private Spinner sideSpinner;
	private TextView timeView;
	private TextView durationView;
	/**
	 * Host view the save snackbar is attached to; null only in an instance re-created through the
	 * no-argument constructor.
	 */
	private View parentView;
	private View dialogView;
	private String language;
	private FeedRecordStore recordStore;
	private String babyId;
	/**
	 * Called after the dialog closes; the host sets it before showing the dialog.
	 */
	private DialogInterface.OnDismissListener onDismissCallback;
	
	public ManualFeedDialogFragment(View parent, String language, String babyId){
		this.parentView = parent;
		this.language = language;
		this.babyId = babyId;
	}

	// Used by the system when it re-creates the fragment.
	public ManualFeedDialogFragment(){
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the constructor values, onCreateDialog would call equals on a null language, so
		// showing a dialog is switched off for a re-created instance.
		if (parentView == null) {
			setShowsDialog(false);
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle saveInstanceState){
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    	LayoutInflater inflater = getActivity().getLayoutInflater();
    	
    	recordStore = new FeedRecordStore(getContext());
    	
    	// Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
    	dialogView = inflater.inflate(R.layout.dialog_pecho, null);
    	// Set the tittle
    	TextView tittle = (TextView)dialogView.findViewById(R.id.tittle_dialogPecho);
    	tittle.setText(Translations.getInstance().getTranslation(language, "PechoDialogFragment_tittle"));
    	// Set the default date, time and duration
		Calendar cal = Calendar.getInstance();
    	String date;
    	// Spanish shows the date as dd/MM/yyyy; every other language shows yyyy-MM-dd, the stored
    	// format.
    	if(language.equals("esp")){
    		date = BabyUtils.twoDigits(cal.get(Calendar.DAY_OF_MONTH))+"/"
    				+BabyUtils.twoDigits(cal.get(Calendar.MONTH)+1)+"/"
    				+cal.get(Calendar.YEAR);
    	}else{
    		date = cal.get(Calendar.YEAR)+"-"
    				+BabyUtils.twoDigits(cal.get(Calendar.MONTH)+1)+"-"
    				+BabyUtils.twoDigits(cal.get(Calendar.DAY_OF_MONTH));
    	}
    	// Time is HH:mm without seconds and is saved exactly as shown.
    	String time = BabyUtils.twoDigits(cal.get(Calendar.HOUR_OF_DAY))+":"+
				BabyUtils.twoDigits(cal.get(Calendar.MINUTE));
        // set the time & date textviews
        dateView = (TextView)dialogView.findViewById(R.id.dateTextView_dialogPecho);
        dateView.setText(date);
        // setKeyListener(null) blocks typing, so these values change only through the pickers
        // opened in onClick.
        dateView.setKeyListener(null);
        dateView.setOnClickListener(this);
        timeView = (TextView)dialogView.findViewById(R.id.watchTextView_dialogPecho);
        timeView.setText(time);
        timeView.setKeyListener(null);
        timeView.setOnClickListener(this);
        durationView = (TextView)dialogView.findViewById(R.id.timeTextView_dialogPecho);
        // Starts at "0 min"; the save handler depends on the number being the first
        // space-separated word.
        durationView.setText("0 min");
        durationView.setKeyListener(null);
        durationView.setOnClickListener(this);    	
        
		// Populate side spinner
		sideSpinner = (Spinner)dialogView.findViewById(R.id.ladoPecho_dialogPecho);
		int arrayId;
		// Only "eng" gets the English side names; every other language uses the Spanish array.
		if(language.equals("eng")){
			arrayId = R.array.array_lado_pecho_eng;
		} else {
			arrayId = R.array.array_lado_pecho_esp;
		}
		
		ArrayAdapter<CharSequence> adapterPecho = ArrayAdapter.createFromResource(getActivity(), arrayId, android.R.layout.simple_spinner_dropdown_item);
		sideSpinner.setAdapter(adapterPecho);
		
    	// Save/cancel buttons
		builder.setView(dialogView)
		.setPositiveButton(Translations.getInstance().getTranslation(language, "PechoDialogFragment_saveButton"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// Save the new toma de leche
					String manualDate = dateView.getText().toString();
					String newDate = "";
					// A date with three slash-separated parts, dd/MM/yyyy, is reversed into
					// yyyy-MM-dd; any other text, such as the yyyy-MM-dd form, is kept as is.
					String[] dateParts = manualDate.split("/");
					if (dateParts.length == 3){
						newDate = dateParts[2] + "-" + dateParts[1] + "-" + dateParts[0];
					} else {
						newDate = manualDate;
					}
					int sidePos = sideSpinner.getSelectedItemPosition();
					String newSide;
					// Spinner positions 1 and 2 map to the stored side values; any other position
					// stores an empty side, as the timer does when no side was picked.
					if(sidePos == 1){
						newSide = "derecho";
					} else if(sidePos == 2){
						newSide = "izquierdo";
					} else {
						newSide = "";
					}

					int duration;
					String manualDuration = durationView.getText().toString();
                    // Takes the minutes before the first space, so "25 min" becomes 25 and is
                    // stored as "00:25:00", the same HH:mm:ss form the timer writes.
                    duration = Integer.parseInt(manualDuration.split(" ")[0]);
					String strDuration = "00:" + BabyUtils.twoDigits(duration) + ":" + "00";

					// babyId arrives as the preference string and is parsed to an int for the
					// record.
					recordStore.saveRecord(new FeedRecord(newDate, timeView.getText().toString(), newSide, strDuration, Integer.parseInt(babyId)));
					Snackbar snackbar = Snackbar
						.make(parentView, Translations.getInstance().getTranslation(language, "PechoDialogFragment_snackBarSave"), Snackbar.LENGTH_LONG)
						.setAction("Action", null);
					snackbar.show();
				}
			})
			.setNegativeButton(Translations.getInstance().getTranslation(language, "PechoDialogFragment_cancelButton"), new DialogInterface.OnClickListener() {
				// Cancel saves nothing; the dialog still closes, and onDismiss still notifies the
				// host.
				@Override
				public void onClick(DialogInterface dialog, int id) {
				
				}
			});
    	return builder.create();
	}
	
	@Override
	public void onClick(View v) {
    	switch(v.getId()){
	    	case R.id.dateTextView_dialogPecho:
		    	// Each picker is given the TextView it belongs to; the date and time pickers use
		    	// the activity's framework fragment manager, while the duration picker uses this
		    	// fragment's getFragmentManager().
		    	DatePickerFragment datePicker = new DatePickerFragment(dateView,language);
		    	datePicker.show(getActivity().getFragmentManager(), "datePicker");
	    		break;
			case R.id.watchTextView_dialogPecho:
				TimePickerFragment timePicker = new TimePickerFragment(timeView);
		    	timePicker.show(getActivity().getFragmentManager(), "timePicker");
				break;
            case R.id.timeTextView_dialogPecho:
                DurationPickerFragment durationPicker = new DurationPickerFragment(durationView, language);
                durationPicker.show(getFragmentManager(), "");
				break;
    	} 
    }

	@Override
	public void onDismiss(final DialogInterface dialog) {
		super.onDismiss(dialog);
		// The base class handles the dismiss first; the listener is then read into a local,
		// checked for null and called with the same dialog.
		final DialogInterface.OnDismissListener listener = onDismissCallback;
		if (listener != null) {
			listener.onDismiss(dialog);
		}
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		onDismissCallback = listener;
	}
}
