package pickers;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

import app.melteren.BabyUtils;

/**
 * Writes the picked date into the given TextView, as "dd/MM/yyyy" for "esp" and "yyyy-MM-dd" for
 * any other language. It opens on the date the TextView shows, in either form, or else on today.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private TextView textView;
    private String language;

    // Used by the system when it re-creates the fragment.
    public DatePickerFragment() {
    }

    public DatePickerFragment(TextView textView, String language) {
        this.textView = textView;
        this.language = language;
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
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        String date = textView.getText().toString();
        try {
            String[] parts = date.split("/");
            if (parts.length == 3) {
                int d = Integer.parseInt(parts[0].trim());
                int m = Integer.parseInt(parts[1].trim());
                year = Integer.parseInt(parts[2].trim());
                month = m - 1;
                day = d;
            } else {
                parts = date.split("-");
                if (parts.length == 3) {
                    int y = Integer.parseInt(parts[0].trim());
                    int m = Integer.parseInt(parts[1].trim());
                    day = Integer.parseInt(parts[2].trim());
                    month = m - 1;
                    year = y;
                }
            }
        } catch (NumberFormatException e) {
            // Not a date, e.g. a placeholder label: today is kept.
        }

        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if ("esp".equals(language)) {
            textView.setText(BabyUtils.twoDigits(dayOfMonth) + "/" + BabyUtils.twoDigits(month + 1) + "/" + year);
        } else {
            textView.setText(year + "-" + BabyUtils.twoDigits(month + 1) + "-" + BabyUtils.twoDigits(dayOfMonth));
        }
    }
}
