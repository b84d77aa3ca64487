/*
 * Shows a dialog to edit or delete one sleep record. The factory packs the record id, start date
 * (YYYY-MM-DD), start time (HH:MM:SS), duration (HH:MM:SS), baby id and language into the fragment
 * arguments. onCreateDialog unpacks them, fills the start and end views (the end is start plus
 * duration), and links each view and its button to a date or time picker. Save parses the four
 * views back into a start and an end, stores the new start and duration through SleepStore and
 * reports result 1, or reports 3 when the span is rejected. Delete removes the record and reports
 * 2; each result goes to the target fragment set by the caller.
 */
package app.sleep;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import app.melteren.BabyUtils;
import app.melteren.Translations;

import pickers.DatePickerFragment;
import pickers.TimePickerFragment;

import sleep.SleepRecord;
import sleep.SleepStore;

import fensavel.babyapp.R;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class EditSleepDialogFragment extends DialogFragment {
    /**
     * These are the argument keys. The value stored under ARG_TIME_END is the language code, and
     * onCreateDialog reads it back under that same key.
     */
    private static String ARG_ID = "id";
    private static String ARG_BABY_ID = "babyId";
    private static String ARG_DATE_INI = "dateIni";
    private static String ARG_TIME_INI = "timeIni";
    private static String ARG_TIME = "time";
    private static String ARG_TIME_END = "timeEnd";

    private TextView titleView;
    private TextView startDateView;
    private TextView endDateView;
    private TextView startTimeView;
    private TextView endTimeView;

    private ImageButton startDateButton;
    private ImageButton endDateButton;
    private ImageButton startTimeButton;
    private ImageButton endTimeButton;

    /**
     * These are copied from the arguments in onCreateDialog. The button listeners read them later,
     * after the dialog has been shown.
     */
    private int recordId;
    private int babyId;
    private String dateIni;
    private String timeIni;
    private String duration;
    private String language;

    /**
     * This is created afresh in the save and delete handlers from the current context, not in
     * onCreateDialog.
     */
    private SleepStore sleepStore;

    /**
     * All input travels in the arguments bundle, so the values are still there when the framework
     * recreates the fragment.
     */
    public static EditSleepDialogFragment newInstance(
            int recordId,
            String dateIni, String timeIni,
            String duration,
            int babyId,
            String language) {
        EditSleepDialogFragment instance = new EditSleepDialogFragment();
        Bundle args = new Bundle();

        args.putInt(ARG_ID, recordId);
        args.putInt(ARG_BABY_ID, babyId);
        args.putString(ARG_DATE_INI, dateIni);
        args.putString(ARG_TIME_INI, timeIni);
        args.putString(ARG_TIME, duration);
        args.putString(ARG_TIME_END, language);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Every field is reloaded from the arguments each time the dialog is built.
        language = getArguments().getString(ARG_TIME_END);
        recordId = getArguments().getInt(ARG_ID);
        babyId = getArguments().getInt(ARG_BABY_ID);
        dateIni = getArguments().getString(ARG_DATE_INI);
        timeIni = getArguments().getString(ARG_TIME_INI);
        duration = getArguments().getString(ARG_TIME);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_dormir, null);

        builder.setView(dialogView)
                .setPositiveButton(
                        Translations.getInstance().getTranslation(language, Translations.saveKey),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                sleepStore = new SleepStore(getContext());

                                String dInicio = startDateView.getText().toString();
                                // A YYYY-MM-DD text contains no '/', so this split gives a single
                                // element and the branch below runs. This local array shadows the
                                // dateIni field for the rest of the listener.
                                String[] dateIni = dInicio.split("/");

                                // Accepts both "DD/MM/YYYY" and "YYYY-MM-DD" formats
                                if (dateIni.length < 3) {
                                    dInicio = startDateView.getText().toString();
                                    dateIni = dInicio.split("-");
                                    // Swapping the first and last elements turns [YYYY, MM, DD]
                                    // into [DD, MM, YYYY]. After this, both formats hold the day
                                    // at 0, the month at 1 and the year at 2.
                                    String dateIni2 = dateIni[2];
                                    dateIni[2] = dateIni[0];
                                    dateIni[0] = dateIni2;
                                }

                                String hInicio = startTimeView.getText().toString();
                                String[] timeIni = hInicio.split(":");
                                // Joda months are 1-based, so the month text is used as is, unlike
                                // the Calendar code further down. Seconds and milliseconds are
                                // zero.
                                DateTime iniPoint = new DateTime(
                                        Integer.parseInt(dateIni[2]),
                                        Integer.parseInt(dateIni[1]),
                                        Integer.parseInt(dateIni[0]),
                                        Integer.parseInt(timeIni[0]),
                                        Integer.parseInt(timeIni[1]),
                                        0, 0
                                );

                                String dFin = endDateView.getText().toString();
                                String[] dateEnd = dFin.split("/");

                                // Accepts both "DD/MM/YYYY" and "YYYY-MM-DD" formats
                                if (dateEnd.length < 3) {
                                    dFin = endDateView.getText().toString();
                                    dateEnd = dFin.split("-");
                                    String dateEnd2 = dateEnd[2];
                                    dateEnd[2] = dateEnd[0];
                                    dateEnd[0] = dateEnd2;
                                }

                                String hFin = endTimeView.getText().toString();
                                String[] timeEnd = hFin.split(":");
                                // This is built the same way as the start. The end date can be the
                                // day after the start when the sleep crosses midnight.
                                DateTime endPoint = new DateTime(
                                        Integer.parseInt(dateEnd[2]),
                                        Integer.parseInt(dateEnd[1]),
                                        Integer.parseInt(dateEnd[0]),
                                        Integer.parseInt(timeEnd[0]),
                                        Integer.parseInt(timeEnd[1]),
                                        0, 0
                                );
                                // yearMonthDayTime has no weeks field, so any whole day appears in
                                // getDays and the test below sees it.
                                Period span = new Period(new DateTime(iniPoint), new DateTime(endPoint), PeriodType.yearMonthDayTime());

                                // Only spans from zero up to just under one day, with the end not
                                // before the start, pass. Start 22:00 and end 06:30 the next day
                                // gives 8 hours 30 minutes and passes. End 21:00 on the same day
                                // gives -1 hour and fails. A span of 1 day 2 hours also fails.
                                if (span.getYears() <= 0 && span.getMonths() <= 0 && span.getDays() <= 0 &&
                                        span.getYears() >= 0 && span.getMonths() >= 0 && span.getDays() >= 0 &&
                                        span.getHours() >= 0 && span.getMinutes() >= 0 && span.getSeconds() >= 0) {

                                    // This rebuilds YYYY-MM-DD from the [DD, MM, YYYY] array,
                                    // keeping the digits as they appear in the view. The record
                                    // holds no end point; the end is recomputed from start plus
                                    // duration whenever it is shown.
                                    String finalDateIni = dateIni[2] + "-" + dateIni[1] + "-" + dateIni[0];
                                    // Seconds are fixed at 00 because both points were built with
                                    // zero seconds.
                                    String durationStr = BabyUtils.twoDigits(span.getHours()) + ":" + BabyUtils.twoDigits(span.getMinutes()) + ":00";
                                    sleepStore.update(
                                            new SleepRecord(
                                                    recordId,
                                                    finalDateIni,
                                                    startTimeView.getText().toString() + ":00",
                                                    durationStr,
                                                    babyId));

                                    // Send result = 1 to the target fragment
                                    getTargetFragment().onActivityResult(getTargetRequestCode(), 1, getActivity().getIntent());
                                } else {
                                    // Send result = 3 to the target fragment
                                    getTargetFragment().onActivityResult(getTargetRequestCode(), 3, getActivity().getIntent());
                                }
                                // The dialog closes after both outcomes, so after a rejected span
                                // the edits are dropped and the target only shows an error.
                                dismiss();
                            }
                        })
                .setNegativeButton(Translations.getInstance().getTranslation(language, Translations.deleteKey), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        sleepStore = new SleepStore(getContext());
                        // The record is deleted by id with no confirmation step, then result 2
                        // makes the target reload its list.
                        sleepStore.removeById(recordId);

                        // Send result = 2 to the target fragment
                        getTargetFragment().onActivityResult(getTargetRequestCode(), 2, getActivity().getIntent());

                        dismiss();
                    }
                })
                .setNeutralButton(Translations.getInstance().getTranslation(language, Translations.cancelKey), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel only closes the dialog; the target fragment gets no result.
                        dismiss();
                    }
                })
        ;
        // The views are looked up before create returns, so they are assigned before any of the
        // button handlers above can run.
        titleView           = dialogView.findViewById(R.id.tittle_dialogDormir);
        startDateView       = dialogView.findViewById(R.id.dateInicioTextView_dialogDormir);
        endDateView         = dialogView.findViewById(R.id.dateFinTextView_dialogDormir);
        startTimeView       = dialogView.findViewById(R.id.watchInicioTextView_dialogDormir);
        endTimeView         = dialogView.findViewById(R.id.watchFinTextView_dialogDormir);
        startDateButton     = dialogView.findViewById(R.id.dateInicioImageButton_dialogDormir);
        endDateButton       = dialogView.findViewById(R.id.dateFinImageButton_dialogDormir);
        startTimeButton     = dialogView.findViewById(R.id.watchInicioImageButton_dialogDormir);
        endTimeButton       = dialogView.findViewById(R.id.watchFinImageButton_dialogDormir);

        titleView.setText(Translations.getInstance().getTranslation(language, Translations.editKey));
        // This drops the seconds, turning HH:MM:SS into HH:MM, the two-part form the save handler
        // splits on ':'.
        startTimeView.setText(timeIni.split(":")[0] + ":" + timeIni.split(":")[1]);

        // dateIni is YYYY-MM-DD, so dateArray is [YYYY, MM, DD].
        String[] dateArray = dateIni.split("-");
        if (language.equals("esp")) {
            startDateView.setText(dateArray[2] + "/" + dateArray[1] + "/" + dateArray[0]);
        } else {
            startDateView.setText(dateIni);
        }

        String[] timeArray = timeIni.split(":");
        String[] durationArray = duration.split(":");

        // Calendar months are zero-based
        Calendar c = Calendar.getInstance();
        // Fields that are not set here, such as milliseconds, keep the current time's values; the
        // minute-level display ignores them.
        c.set(
                Integer.parseInt(dateArray[0]),
                Integer.parseInt(dateArray[1]) - 1,
                Integer.parseInt(dateArray[2]),
                Integer.parseInt(timeArray[0]),
                Integer.parseInt(timeArray[1]),
                Integer.parseInt(timeArray[2])
        );
        // add carries into the larger fields. A start of 23:30:00 plus a duration of 01:15:00
        // gives 00:45 on the following day, and the end date view shows that day.
        c.add(Calendar.HOUR_OF_DAY, Integer.parseInt(durationArray[0]));
        c.add(Calendar.MINUTE, Integer.parseInt(durationArray[1]));
        c.add(Calendar.SECOND, Integer.parseInt(durationArray[2]));

        if (language.equals("esp")) {
            // Day and month are not zero-padded here. The save handler parses each part with
            // Integer.parseInt, so padded and unpadded forms both read back.
            endDateView.setText(
                    c.get(Calendar.DAY_OF_MONTH) + "/" +
                            (c.get(Calendar.MONTH) + 1) + "/" +
                            c.get(Calendar.YEAR));
        } else {
            endDateView.setText(c.get(Calendar.YEAR) + "-" +
                            (c.get(Calendar.MONTH) + 1) + "-" +
                            c.get(Calendar.DAY_OF_MONTH));
        }
        endTimeView.setText(
                BabyUtils.twoDigits(c.get(Calendar.HOUR_OF_DAY)) + ":" +
                        BabyUtils.twoDigits(c.get(Calendar.MINUTE)));

        // Each text view and its icon button open the same picker, which is handed the view to
        // update. The date picker also gets the language, which matches the two date formats the
        // save handler parses.
        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { showDatePicker(startDateView, language); }
        });
        startDateButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { showDatePicker(startDateView, language); }
        });
        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { showDatePicker(endDateView, language); }
        });
        endDateButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { showDatePicker(endDateView, language); }
        });
        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { showTimePicker(startTimeView); }
        });
        startTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { showTimePicker(startTimeView); }
        });
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { showTimePicker(endTimeView); }
        });
        endTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { showTimePicker(endTimeView); }
        });

        return builder.create();
    }

    /**
     * This uses the activity's framework fragment manager, while the dialog itself is shown
     * through the support manager.
     */
    private void showDatePicker(TextView view, String language) {
        new DatePickerFragment(view, language).show(getActivity().getFragmentManager(), "datePicker");
    }

    private void showTimePicker(TextView view) {
        new TimePickerFragment(view).show(getActivity().getFragmentManager(), "timePicker");
    }
}
