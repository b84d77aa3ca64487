package pickers;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import app.melteren.BabyUtils;

/**
 * Writes the picked time into the given TextView as "HH:mm". It opens on the time the TextView
 * shows, or else on the current time.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    private TextView textView;

    // Used by the system when it re-creates the fragment.
    public TimePickerFragment() {
    }

    public TimePickerFragment(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created instance has lost its TextView, so it shows no dialog.
        if (textView == null) {
            setShowsDialog(false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        String[] parts = textView.getText().toString().split(":");
        try {
            if (parts.length >= 2) {
                int h = Integer.parseInt(parts[0].trim());
                minute = Integer.parseInt(parts[1].trim());
                hour = h;
            }
        } catch (NumberFormatException e) {
            // Not a time: the current time is kept.
        }

        return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        textView.setText(BabyUtils.twoDigits(hourOfDay) + ":" + BabyUtils.twoDigits(minute));
    }
}
