/*
 * Shows a dialog for entering a sleep period by hand and saves it as a SleepRecord through
 * SleepStore. The start and end date and time boxes are prefilled with the current moment, and
 * tapping one opens a date or time picker for it. The save button parses the four boxes, accepts
 * only a span that does not run backwards and is shorter than a day, and shows a success or error
 * Snackbar on the view passed in. The constructor must supply that view, the language code and the
 * baby id before onCreateDialog runs, and onClick uses the box fields that onCreateDialog assigns.
 */
package sleep;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;

import pickers.DatePickerFragment;
import pickers.TimePickerFragment;
import fensavel.babyapp.R;
import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import app.melteren.BabyUtils;
import app.melteren.Translations;

/**
 * Suppresses the lint check for fragments with constructor arguments; v, language and babyId
 * arrive only through that constructor, so an instance that the system re-creates shows no dialog.
 */
@SuppressLint("ValidFragment")
public class SleepDialogFragment extends DialogFragment implements View.OnClickListener{
    private View dialogView;
	private TextView dateInicio;
	private TextView dateFin;
	private TextView watchInicio;
	private TextView watchFin;
	/**
	 * View handed in by the caller, used only as the anchor for the save and error Snackbars; it
	 * stays null in an instance built with the no-argument constructor.
	 */
	private View v;
	private String language;
	private SleepStore store;
	private String babyId;

	//CONSTRUCTOR
	public SleepDialogFragment(View v,String language,String babyId){
		this.v=v;
		this.language=language;
		this.babyId=babyId;
	}

	// Used by the system when it re-creates the fragment.
	public SleepDialogFragment(){
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateDialog would run with language still null and fail at
		// language.equals.
		if (v == null) {
			setShowsDialog(false);
		}
	}
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // A new store is built for each dialog from the dialog's context; the save handler below
        // is its only user.
        store = new SleepStore(getContext());
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        dialogView = inflater.inflate(R.layout.dialog_dormir, null);
        
		TextView tittle = (TextView) dialogView.findViewById(R.id.tittle_dialogDormir);
		TextView inicio = (TextView) dialogView.findViewById(R.id.tituloInicio_dialogDormir);
		TextView fin = (TextView) dialogView.findViewById(R.id.tituloFin_dialogDordmir);
		
		//SETTING TEXT
		tittle.setText(Translations.getInstance().getTranslation(language, "DormirDialogFragment_tittle"));
		inicio.setText(Translations.getInstance().getTranslation(language, "DormirDialogFragment_tittleInicio"));
		fin.setText(Translations.getInstance().getTranslation(language, "DormirDialogFragment_tittleFin"));
		
		
		// Both the start and end boxes get the same current date and minute, so saving without
		// changes stores a zero span, "00:00:00".
		Calendar c = Calendar.getInstance();
		String date;
		// For "esp" the date reads like 05/03/2024; any other language code gives 2024-03-05, and
		// the save handler parses both forms.
		if (language.equals("esp")){
			date = BabyUtils.twoDigits(c.get(Calendar.DAY_OF_MONTH)) + "/" +BabyUtils.twoDigits((c.get(Calendar.MONTH)+1)) + "/" +c.get(Calendar.YEAR);
		}else{
			date = c.get(Calendar.YEAR) + "-" +BabyUtils.twoDigits((c.get(Calendar.MONTH)+1)) + "-" +BabyUtils.twoDigits(c.get(Calendar.DAY_OF_MONTH));
		}
		String time = BabyUtils.twoDigits(c.get(Calendar.HOUR_OF_DAY)) + ":" + BabyUtils.twoDigits(c.get(Calendar.MINUTE));
		dateInicio = (TextView) dialogView.findViewById(R.id.dateInicioTextView_dialogDormir);
		dateInicio.setText(date);
		// Removing the key listener stops typing into the box, so its text changes only through
		// the picker that onClick opens.
		dateInicio.setKeyListener(null);
		dateInicio.setOnClickListener(this);
		
		watchInicio = (TextView) dialogView.findViewById(R.id.watchInicioTextView_dialogDormir);
		watchInicio.setText(time);
		watchInicio.setKeyListener(null);
		watchInicio.setOnClickListener(this);
		
		dateFin = (TextView) dialogView.findViewById(R.id.dateFinTextView_dialogDormir);
		dateFin.setText(date);
		dateFin.setKeyListener(null);
		dateFin.setOnClickListener(this);
		
		watchFin = (TextView) dialogView.findViewById(R.id.watchFinTextView_dialogDormir);
		watchFin.setText(time);
		watchFin.setKeyListener(null);
		watchFin.setOnClickListener(this);
		
        builder.setView(dialogView)
				
               // Add action buttons
               .setPositiveButton(Translations.getInstance().getTranslation(language, "DormirDialogFragment_saveButton"), new DialogInterface.OnClickListener() {
						@Override
		   
		   public void onClick(DialogInterface dialog, int which) {
							
						// Each date box must read day/month/year or year-month-day. The "-" form
						// is reversed so date[0] is the day and date[2] the year, e.g. "2024-03-05"
						// gives {"05","03","2024"}.
						String[] date = dateInicio.getText().toString().split("/");
						if(date.length<3){
							String[] aux = dateInicio.getText().toString().split("-");
							date = new String[] {aux[2],aux[1],aux[0]};
						}
						String[] time = watchInicio.getText().toString().split(":");
						// Builds a local date-time from the text fields in year, month, day, hour,
						// minute order, so every part must be numeric and the time must read
						// hours:minutes.
						DateTime inicio = new DateTime(Integer.parseInt(date[2]),Integer.parseInt(date[1]),Integer.parseInt(date[0]),Integer.parseInt(time[0]),Integer.parseInt(time[1]),0,0);
						String[] endDate = dateFin.getText().toString().split("/");
						if(endDate.length<3){
							String[] aux = dateFin.getText().toString().split("-");
							endDate = new String[] {aux[2],aux[1],aux[0]};
						}
						time = watchFin.getText().toString().split(":");
						DateTime fin = new DateTime(Integer.parseInt(endDate[2]),Integer.parseInt(endDate[1]),Integer.parseInt(endDate[0]),Integer.parseInt(time[0]),Integer.parseInt(time[1]),0,0);
						// yearMonthDayTime splits the gap into years, months and days first, so
						// any gap of a full day or more shows up outside the hour and minute
						// fields.
						Period tiempo = new Period(new DateTime(inicio),new DateTime(fin),PeriodType.yearMonthDayTime());
						// Accepts only when years, months and days are all zero and hours, minutes
						// and seconds are not negative. For example, 22:30 on one day to 06:15 the
						// next gives 7 hours 45 minutes and is saved. An end one minute before the
						// start gives -1 minutes, and a 25-hour span gives 1 day; both show the
						// error Snackbar.
						if(tiempo.getYears()<=0&&tiempo.getMonths()<=0&&tiempo.getDays()<=0&&tiempo.getYears()>=0&&tiempo.getMonths()>=0&&tiempo.getDays()>=0&&tiempo.getHours()>=0&&tiempo.getMinutes()>=0&&tiempo.getSeconds()>=0){
							// The record always stores the start date as year-month-day, whichever
							// display form the box used, matching the form SleepFragment builds
							// for its own records.
							String fecha = date[2] + "-" + date[1] + "-" + date[0];
							String tiempoStr = BabyUtils.twoDigits(tiempo.getHours()) + ":" + BabyUtils.twoDigits(tiempo.getMinutes()) + ":00"; 
							// The stored time is the start box plus ":00", e.g. "22:30:00"; babyId
							// must parse as an int.
							SleepRecord registro = new SleepRecord(fecha,watchInicio.getText().toString() + ":00",tiempoStr,Integer.parseInt(babyId));
							store.insert(registro);
							// A duration of 0 is Snackbar's long duration; the "Action" entry has
							// no listener, so tapping it does nothing beyond the Snackbar's own
							// handling.
							Snackbar.make(v, Translations.getInstance().getTranslation(language, "DormirDialogFragment_snackBarSave"), 0).setAction("Action",null).show();
						}else{
							Snackbar.make(v, Translations.getInstance().getTranslation(language, "DormirDialogFragment_snackBarError"), 0).setAction("Action",null).show();
						}
					}
						
                   })
               .setNegativeButton(Translations.getInstance().getTranslation(language, "DormirDialogFragment_cancelButton"), new DialogInterface.OnClickListener() {
						@Override
		   
		   public void onClick(DialogInterface dialog, int which) {
                       
                   }
				   });
		
        return builder.create();
    }

	@Override
	public void onClick(View view) {
			// Each box opens a picker bound to that same TextView; the date picker also gets the
			// language code. Both pickers use the activity's framework fragment manager, not this
			// fragment's.
			switch(view.getId()){
			case R.id.dateFinTextView_dialogDormir:
				DatePickerFragment date = new DatePickerFragment(dateFin,language);
				date.show(getActivity().getFragmentManager(), "datePicker");
				break;
			case R.id.dateInicioTextView_dialogDormir:
				date = new DatePickerFragment(dateInicio,language);
				date.show(getActivity().getFragmentManager(), "datePicker");
				break;
			case R.id.watchFinTextView_dialogDormir:
				TimePickerFragment time = new TimePickerFragment(watchFin);
				time.show(getActivity().getFragmentManager(), "timePicker");
				break;
			case R.id.watchInicioTextView_dialogDormir:
				time = new TimePickerFragment(watchInicio);
				time.show(getActivity().getFragmentManager(), "timePicker");
			default:
			}
	}
}
