/*
 * Lets the user edit or delete one stored bottle feeding in a dialog. newInstance packs the
 * record's fields and the language into the fragment arguments, and onCreateDialog reads them
 * back, fills the layout's views and wires three buttons. Save rebuilds a BottleRecord from the
 * current view text and updates it through BottleStore, delete removes the record by id, and
 * cancel only closes. Save and delete then call the target fragment's onActivityResult with code 1
 * or 2, so a target fragment must be set before the dialog is shown.
 */
package app.feeding;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import app.melteren.Translations;
import app.bottle.BottleRecord;
import app.bottle.BottleStore;
import pickers.DatePickerFragment;
import pickers.TimePickerFragment;
import fensavel.babyapp.R;

public class BottleFeedingDialog extends androidx.fragment.app.DialogFragment {

    /**
     * Bundle keys that carry the record into the fragment arguments, so onCreateDialog can rebuild
     * the views from them when the fragment is recreated.
     */
    private static String ARG_ID        = "id";
    private static String ARG_BABY_ID   = "babyId";
    private static String ARG_DATE_INI  = "dateIni";

    private static String ARG_TIME_INI  = "timeIni";

    private static String ARG_ML        = "ml";

    private static String ARG_TIPO      = "tipo";
    /**
     * Despite its name, this key carries the language code: newInstance writes it and
     * onCreateDialog reads it first.
     */
    private static String ARG_TIME_END  = "timeEnd";

    private TextView titleTextView;
    private TextView dateTextView;
    private TextView timeTextView;
    private TextView mlEditText;

    private ImageButton dateButton;
    private ImageButton timeButton;

    private Spinner milkTypeSpinner;

    /**
     * Filled from the arguments at the start of onCreateDialog. The save handler reads the views
     * into its own locals named ml and milkType instead of using these fields.
     */
    private int recordId;
    private int babyId;
    private String date;

    private String startTime;
    private String ml;
    private String milkType;

    private String language;


    /**
     * Created anew inside each save or delete click rather than once per dialog.
     */
    private BottleStore bottleStore;

    /**
     * Shows the date picker on the activity's framework fragment manager and hands it the field it
     * belongs to and the language.
     */
    private void showDatePicker(TextView text_field,String language) {
        DatePickerFragment date = new DatePickerFragment(text_field,language);

        date.show(getActivity().getFragmentManager(),"datePicker");


    }

    /**
     * Same as showDatePicker, but the time picker takes no language.
     */
    private void showTimePicker(TextView text_field) {
        TimePickerFragment timePicker = new TimePickerFragment(text_field);

        timePicker.show(getActivity().getFragmentManager(),"timePicker");


    }

    /**
     * crea una instancia del dialogo con los datos del registro de mamadera
     * */
    public static BottleFeedingDialog newInstance(int recordId,String date,String startTime,String ml,String milkType,int babyId,String language){
        // Both ids go in as ints and the rest as strings. milkType must be a spinner position in
        // decimal, such as "2", because onCreateDialog parses it. date must have three
        // dash-separated parts and startTime at least one colon.
        BottleFeedingDialog bottleFeedingDialog=new BottleFeedingDialog();
        Bundle args = new Bundle();

        args.putInt(ARG_ID, recordId);
        args.putInt(ARG_BABY_ID,babyId);
        args.putString(ARG_DATE_INI,date);
        args.putString(ARG_TIME_INI,startTime);
        args.putString(ARG_ML,ml);
        args.putString(ARG_TIPO,milkType);
        args.putString(ARG_TIME_END,language);

        bottleFeedingDialog.setArguments(args);

        return bottleFeedingDialog;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Read before anything else because the button labels, the date format and the spinner
        // labels all depend on it.
        language=getArguments().getString(ARG_TIME_END);

        recordId=getArguments().getInt(ARG_ID);
        babyId=getArguments().getInt(ARG_BABY_ID);
        date=getArguments().getString(ARG_DATE_INI);

        startTime=getArguments().getString(ARG_TIME_INI);
        ml=getArguments().getString(ARG_ML);
        milkType=getArguments().getString(ARG_TIPO);

        androidx.appcompat.app.AlertDialog.Builder builder=new androidx.appcompat.app.AlertDialog.Builder(getActivity());

        LayoutInflater inflater=getActivity().getLayoutInflater();

        View v=inflater.inflate(R.layout.dialog_mamadera,null);

            builder.setView(v);
            builder.setPositiveButton(Translations.getInstance().getTranslation(language,Translations.saveKey), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    bottleStore=new BottleStore(getContext());

                    String fecha=dateTextView.getText().toString();

                    String arrayDate[];

                    // Turns the Spanish "D/M/Y" display back into the stored "Y-M-D" form. Text
                    // that does not split into exactly three parts on "/", such as the English
                    // display that already keeps the dash form, is saved unchanged.
                    arrayDate=fecha.split("/");

                    if(arrayDate.length==3){
                        fecha=arrayDate[2] +"-"+arrayDate[1]+"-"+arrayDate[0];

                    }

                    // Stores the selected position rather than its label, so the third entry is
                    // saved as "2" in either language.
                    String milkType=Integer.toString(milkTypeSpinner.getSelectedItemPosition()) ;
                    String ml=mlEditText.getText().toString();

                    // An empty field is saved as "0", and anything longer than six characters
                    // keeps only its first six, so "1234567" becomes "123456".
                    if(ml.equals("")){
                        ml="0";
                    }
                    if(ml.length()>6){
                        ml=ml.substring(0,6);
                    }

                    bottleStore.update(new BottleRecord(recordId, fecha,
                                                        timeTextView.getText().toString(),
                                                        ml,milkType,babyId));

                    // Result code 1 tells the target fragment the record was updated. The
                    // activity's intent is passed as the data.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), 1, getActivity().getIntent());

                    dismiss();
                }
            });

            builder.setNegativeButton(Translations.getInstance().getTranslation(language,Translations.deleteKey), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    bottleStore=new BottleStore(getContext());

                    // Deletes by id alone, then reports result code 2.
                    bottleStore.delete(recordId);
                    getTargetFragment().onActivityResult(getTargetRequestCode(), 2, getActivity().getIntent());


                    dismiss();
                }
            });

            builder.setNeutralButton(Translations.getInstance().getTranslation(language,Translations.cancelKey), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Cancel closes without touching the store or notifying the target fragment.
                    dismiss();
                }
            });

            titleTextView=v.findViewById(R.id.tittle_dialogMamadera);
            dateTextView =v.findViewById(R.id.dateTextView_dialogMamadera);
            timeTextView =v.findViewById(R.id.watchTextView_dialogMamadera);
            mlEditText=v.findViewById(R.id.mililitrosEditText_dialogMamadera);

            dateButton=v.findViewById(R.id.dateImageButton_dialogMamadera);
            timeButton=v.findViewById(R.id.watchImageButton_dialogMamadera);

            milkTypeSpinner=v.findViewById(R.id.tipoDeLeche_dialogMamadera);


        titleTextView.setText(Translations.getInstance().getTranslation(language,Translations.editKey));

        // Keeps only hours and minutes, so "08:30:00" shows as "08:30". Fails if startTime has no
        // colon.
        timeTextView.setText(startTime.split(":")[0]+":"+startTime.split(":")[1]);

        String fecha=date;

        String arrayDate[];

        // Only "esp" reorders the stored "Y-M-D" into "D/M/Y". Any other language shows the stored
        // text as it is.
        arrayDate=fecha.split("-");

        if(language.equals("esp")){
            dateTextView.setText(arrayDate[2]+"/"+arrayDate[1]+"/"+arrayDate[0]);
        }else{
            dateTextView.setText(date);
        }


        mlEditText.setText(ml);

        //----les rellenen las opciones a los spinners
        ArrayAdapter<CharSequence> milkTypeValues;

        // Only "eng" gets the English labels, and every other language uses the Spanish array.
        // Both arrays must list the milk types in the same order because the position is what gets
        // stored.
        if(language.equals("eng")){
            milkTypeValues=ArrayAdapter.createFromResource(getContext(),R.array.milk_type_array_eng,android.R.layout.simple_spinner_dropdown_item);

        }else{
            milkTypeValues=ArrayAdapter.createFromResource(getContext(),R.array.milk_type_array_esp,android.R.layout.simple_spinner_dropdown_item);

        }
        milkTypeSpinner.setAdapter(milkTypeValues);
        // Throws NumberFormatException if the stored milk type is not an integer string.
        milkTypeSpinner.setSelection(Integer.parseInt(milkType));

        //------escuchas a los botones------//--------------------------------------------------------------------------------------------------------------------
        dateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDatePicker(dateTextView,language);

            }
        });
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(dateTextView,language);

            }
        });


        timeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showTimePicker(timeTextView);

            }
        });
        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(timeTextView);

            }
        });

        // The dialog is not shown here; the caller shows the fragment.
        return builder.create();
    }
}
