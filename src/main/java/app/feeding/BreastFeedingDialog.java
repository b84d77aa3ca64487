/*
 * Lets the user edit or delete one stored breast feeding in a dialog, the counterpart of the
 * bottle dialog with a side spinner and a duration field. newInstance packs the record and the
 * language into the arguments, and onCreateDialog turns them into display text: the date is
 * reordered for Spanish, the time cut to hours and minutes, the duration shown in minutes and the
 * side mapped to a spinner position. Save reverses each conversion, builds a FeedRecord and
 * updates it through FeedRecordStore, delete removes by id, and both report code 1 or 2 to the
 * target fragment, which must be set beforehand.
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

import app.melteren.BabyUtils;
import app.melteren.Translations;
import feeding.FeedRecord;
import feeding.FeedRecordStore;
import pickers.DatePickerFragment;
import pickers.DurationPickerFragment;
import pickers.TimePickerFragment;
import fensavel.babyapp.R;

public class BreastFeedingDialog extends androidx.fragment.app.DialogFragment {

    /**
     * Bundle keys for the fragment arguments. ARG_TIME holds the duration, ARG_BREAST the side,
     * and ARG_TIME_END the language code.
     */
    private static String ARG_ID        = "id";
    private static String ARG_BABY_ID   = "babyId";
    private static String ARG_DATE_INI  = "dateIni";

    private static String ARG_TIME_INI  = "timeIni";

    private static String ARG_TIME      = "time";

    private static String ARG_BREAST    = "pecho";
    private static String ARG_TIME_END  = "timeEnd";

    private TextView titleTextView;
    private TextView dateTextView;
    private TextView timeTextView;
    private TextView durationTextView;

    private ImageButton dateButton;
    private ImageButton timeButton;
    private ImageButton durationButton;

    private Spinner sideSpinner;

    /**
     * Argument copies filled at the start of onCreateDialog. The save handler declares its own
     * side local and reads the views instead of these fields.
     */
    private int recordId;
    private int babyId;
    private String date;

    private String startTime;
    private String duration;
    private String side;

    private String language;


    /**
     * Created anew inside each save or delete click.
     */
    private FeedRecordStore breastStore;


    private void showDatePicker(TextView text_field,String language) {
        DatePickerFragment date = new DatePickerFragment(text_field,language);

        date.show(getActivity().getFragmentManager(),"datePicker");


    }

    /**
     * Unlike the other two pickers, this one is shown on this fragment's own fragment manager with
     * an empty tag.
     */
    private void showDurationPicker(TextView text_field,String language){
        DurationPickerFragment duration=new DurationPickerFragment(text_field,language);
        duration.show(getFragmentManager(),"");
    }

    private void showTimePicker(TextView text_field) {
        TimePickerFragment timePicker = new TimePickerFragment(text_field);

        timePicker.show(getActivity().getFragmentManager(),"timePicker");


    }

    /**
     * crea una instancia del dialogo con los datos del registro de pecho
     * */
    public static BreastFeedingDialog newInstance(int recordId,String date,String hourStart,String duration,String side,int babyId,String language){

        // side is expected to be "derecho", "izquierdo" or anything else for none. duration must
        // contain a colon with the minutes after it, as in "00:15:00".
        BreastFeedingDialog breastFeedingDialog=new BreastFeedingDialog();
        Bundle args = new Bundle();

        args.putInt(ARG_ID, recordId);
        args.putInt(ARG_BABY_ID,babyId);
        args.putString(ARG_DATE_INI,date);
        args.putString(ARG_TIME_INI,hourStart);
        args.putString(ARG_TIME,duration);
        args.putString(ARG_BREAST,side);
        args.putString(ARG_TIME_END,language);

        breastFeedingDialog.setArguments(args);

        return breastFeedingDialog;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Read first because the labels, the date format and the spinner array all depend on it.
        language=getArguments().getString(ARG_TIME_END);

        recordId=getArguments().getInt(ARG_ID);
        babyId=getArguments().getInt(ARG_BABY_ID);
        date=getArguments().getString(ARG_DATE_INI);

        startTime=getArguments().getString(ARG_TIME_INI);
        duration=getArguments().getString(ARG_TIME);
        side=getArguments().getString(ARG_BREAST);

        androidx.appcompat.app.AlertDialog.Builder builder=new androidx.appcompat.app.AlertDialog.Builder(getActivity());

        LayoutInflater inflater=getActivity().getLayoutInflater();

        View v=inflater.inflate(R.layout.dialog_pecho,null);

            builder.setView(v);
            builder.setPositiveButton(Translations.getInstance().getTranslation(language,Translations.saveKey), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    breastStore=new FeedRecordStore(getContext());

                    String fecha=dateTextView.getText().toString();

                    String arrayDate[];

                    // Converts a "D/M/Y" display back to "Y-M-D". Text that does not split into
                    // three parts on "/" is stored unchanged.
                    arrayDate=fecha.split("/");

                    if(arrayDate.length==3){
                        fecha=arrayDate[2] +"-"+arrayDate[1]+"-"+arrayDate[0];

                    }

                    // Reverses the load mapping: position 1 gives "derecho", 2 gives "izquierdo",
                    // and position 0 leaves the empty string.
                    String side="";
                    String time;
                    if(sideSpinner.getSelectedItemPosition()==1){

                        side="derecho";
                    }else{
                        if(sideSpinner.getSelectedItemPosition()==2){
                            side="izquierdo";
                        }
                    }

                    // Takes the number before the first space of the duration text, for example 15
                    // from "15 min". It is passed through BabyUtils.twoDigits and wrapped as "00:"
                    // + minutes + ":00", so the hours part is always stored as "00". Throws
                    // NumberFormatException if the text does not start with an integer.
                    time="00:"+ BabyUtils.twoDigits(Integer.parseInt(durationTextView.getText().toString().split(" ")[0]))+":00";


                    breastStore.updateRecord(new FeedRecord(recordId,fecha,
                                                            timeTextView.getText().toString(),
                                                            side,time,babyId));

                    // Result code 1 means the record was updated, and code 2 below means it was
                    // deleted. The target fragment must be set, since its result is used directly.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), 1, getActivity().getIntent());

                    dismiss();
                }
            });

            builder.setNegativeButton(Translations.getInstance().getTranslation(language,Translations.deleteKey), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    breastStore=new FeedRecordStore(getContext());

                    // Deletes by id only, so no field needs to parse before a delete.
                    breastStore.deleteRecord(recordId);
                    getTargetFragment().onActivityResult(getTargetRequestCode(), 2, getActivity().getIntent());

                    dismiss();
                }
            });

            builder.setNeutralButton(Translations.getInstance().getTranslation(language,Translations.cancelKey), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Closes without touching the store or notifying the target fragment.
                    dismiss();
                }
            });

            titleTextView=v.findViewById(R.id.tittle_dialogPecho);

            dateTextView =v.findViewById(R.id.dateTextView_dialogPecho);
            timeTextView =v.findViewById(R.id.watchTextView_dialogPecho);
            durationTextView=v.findViewById(R.id.timeTextView_dialogPecho);
            dateButton=v.findViewById(R.id.dateImageButton_dialogPecho);
            timeButton=v.findViewById(R.id.watchImageButton_dialogPecho);
            durationButton=v.findViewById(R.id.timeImageButton_dialogPecho);
            sideSpinner=v.findViewById(R.id.ladoPecho_dialogPecho);

        titleTextView.setText(Translations.getInstance().getTranslation(language,Translations.editKey));

        // Shows only hours and minutes, so "08:30:00" becomes "08:30". Fails if startTime lacks a
        // colon.
        timeTextView.setText(startTime.split(":")[0]+":"+startTime.split(":")[1]);

        String fecha=date;

        String arrayDate[];

        // For "esp" only, the stored "Y-M-D" is shown as "D/M/Y", which needs three dash-separated
        // parts. Other languages show the stored text unchanged, and the save handler leaves it as
        // it is.
        arrayDate=fecha.split("-");

        if(language.equals("esp")){
            dateTextView.setText(arrayDate[2]+"/"+arrayDate[1]+"/"+arrayDate[0]);
        }else{
            dateTextView.setText(date);
        }

                // Shows only the middle part of the stored duration, so "00:15:00" becomes "15
                // min" and any hours part is dropped. The save handler parses this text back.
                durationTextView.setText(duration.split(":")[1] +" min");

        //----les rellenen las opciones a los spinners
        ArrayAdapter<CharSequence> LadoValues;

        // "eng" picks the English side labels and every other language the Spanish ones. Both
        // arrays must keep none, right and left at positions 0, 1 and 2 to match the mapping.
        if(language.equals("eng")){
            LadoValues=ArrayAdapter.createFromResource(getContext(),R.array.array_lado_pecho_eng,android.R.layout.simple_spinner_dropdown_item);
        }else{
            LadoValues=ArrayAdapter.createFromResource(getContext(),R.array.array_lado_pecho_esp,android.R.layout.simple_spinner_dropdown_item);
        }
        sideSpinner.setAdapter(LadoValues);

        // Maps the stored side to a spinner position. Any value other than the two known strings,
        // including the empty string saved for position 0, selects position 0.
        switch (side){
            case "derecho":
                sideSpinner.setSelection(1);
                break;
            case "izquierdo":
                sideSpinner.setSelection(2);
                break;
            default:
                sideSpinner.setSelection(0);
                break;


        }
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

        // The duration picker receives the duration field and the language. The save handler later
        // expects this field to start with an integer minute count.
        durationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDurationPicker(durationTextView,language);
            }
        });
        durationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDurationPicker(durationTextView,language);

            }
        });

        // The built dialog is returned to the fragment framework, which shows it.
        return builder.create();
    }
}
