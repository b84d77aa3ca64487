/*
 * Shows an edit dialog for one panal record that is passed in through fragment arguments. The
 * date, time and type are filled in at the start, and date and time pickers act on the text views.
 * Save reads the views back, turns the date into year-month-day, updates the record through
 * PanalStorage and notifies the target fragment. Delete removes the record by id and notifies the
 * same way, and the neutral button only closes the dialog. A target fragment must be set before
 * the dialog is shown, because both data-changing buttons call onActivityResult on it.
 */
package panal.registro;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.melteren.Translations;
import app.panal.PanalRecord;
import app.panal.PanalStorage;
import pickers.DatePickerFragment;
import pickers.TimePickerFragment;
import fensavel.babyapp.R;

public class PanalEditDialog extends DialogFragment {
    private int panalId;
    private int babyId;
    private  String date;
    private  String hour;
    private  String type;
    private String language;

    private TextView titleView;
    private TextView dateView;
    private TextView timeView;
    private ImageButton calendarButton;
    private ImageButton timerButton;
    private Spinner typeSpinner;

    /**
     * Puts every value into the argument bundle, and onCreateDialog reads them back under the same
     * keys. date is expected as year-month-day with dashes, and type as a decimal spinner
     * position, because both are parsed later.
     */
    public static PanalEditDialog newInstance(int id, String date, String hour, String type, int babyId, String lang) {
        PanalEditDialog fragment = new PanalEditDialog();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putInt("babyId", babyId);
        args.putString("date", date);
        args.putString("hour", hour);
        args.putString("type", type);
        args.putString("lang", lang);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fields are filled from the arguments each time the dialog is built, not in
        // newInstance.
        language = getArguments().getString("lang");
        panalId = getArguments().getInt("id");
        babyId = getArguments().getInt("babyId");
        date = getArguments().getString("date");
        hour = getArguments().getString("hour");
        type = getArguments().getString("type");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_panal, null);

        builder.setView(v)

                .setPositiveButton(Translations.getInstance().getTranslation(language, "varios_guardar"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        String date = dateView.getText().toString();
                        String[] arrdate = date.split("/");
                        // When the view shows day/month/year, splitting on '/' gives three parts,
                        // which are reordered so that dd/mm/yyyy becomes yyyy-mm-dd. Text without
                        // a slash splits into one part and is stored unchanged.
                        date = arrdate.length > 1 ? arrdate[2] + "-" + arrdate[1] + "-" + arrdate[0] : date;
                        // The type is stored as the selected position in the string array, which
                        // is the same number setSelection received when the dialog opened.
                        String type = Integer.toString(typeSpinner.getSelectedItemPosition());
                        PanalStorage panalStr = new PanalStorage(getContext());
                        panalStr.update(new PanalRecord(panalId, date, timeView.getText().toString(), type, babyId));

                        // Notify the target fragment that the record has changed
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());

                        dismiss();
                    }
                })

                .setNegativeButton(Translations.getInstance().getTranslation(language, "varios_eliminar"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        PanalStorage panalStr = new PanalStorage(getContext());
                        // Removal uses only panalId, so any edits made in the views are discarded.
                        panalStr.remove(panalId);

                        // Notify the target fragment that the record has changed
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());

                        dismiss();
                    }
                })

                .setNeutralButton(Translations.getInstance().getTranslation(language, "varios_cancelar"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dismiss();
                    }
                });

        // Get all the layout views
        titleView = (TextView) v.findViewById(R.id.tittle_dialogPanal);
        dateView = (TextView) v.findViewById(R.id.date_dialog_panal);
        timeView = (TextView) v.findViewById(R.id.time_dialog_panal);
        calendarButton = (ImageButton) v.findViewById(R.id.calendar_ImageButton_dialog_panal);
        timerButton = (ImageButton) v.findViewById(R.id.timer_ImageButton_dialog_panal);
        typeSpinner = (Spinner) v.findViewById(R.id.tipoDePanalSpinner_dialogPanal);

        titleView.setText(Translations.getInstance().getTranslation(language, Translations.editKey));

        // The argument date is split on '-' as year-month-day. For 'esp' it is shown as
        // day/month/year, which the save handler reverses.
        String[] datearr = date.split("-");
        if (language.equals("esp")) {
            dateView.setText(datearr[2] + "/" + datearr[1] + "/" + datearr[0]);
        } else {
            dateView.setText(date);
        }

        timeView.setText(hour);

        // Create panal type spinner
        int typearray = (language.equals("eng")) ? R.array.panal_type_array_eng : R.array.panal_type_array_esp;
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), typearray, android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
        // type must parse to an index inside the array's range, as written by the save handler.
        typeSpinner.setSelection(Integer.parseInt(type));

        // Add listeners to change date and hour
        dateView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Tapping the date text and tapping the calendar button open the same picker on
                // dateView. Save later reads whatever text that view holds.
                new DatePickerFragment(dateView, language).show(getActivity().getFragmentManager(), "datePicker");
            }
        });

        calendarButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new DatePickerFragment(dateView, language).show(getActivity().getFragmentManager(), "datePicker");
            }
        });

        timeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The time works the same way: the text and the timer button both open a picker on
                // timeView, and its text is saved as the record time.
                new TimePickerFragment(timeView).show(getActivity().getFragmentManager(), "timePicker");
            }
        });

        timerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new TimePickerFragment(timeView).show(getActivity().getFragmentManager(), "timePicker");
            }
        });

        return builder.create();
    }
}
