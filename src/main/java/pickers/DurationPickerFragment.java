package pickers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.melteren.Translations;

/**
 * Writes the picked minutes into the given TextView as "<minutes> min". The callers store them as
 * the minutes field of "00:mm:00", so the range is 0..59. It opens on the number the TextView
 * starts with, or else on 0.
 */
public class DurationPickerFragment extends DialogFragment {
    private TextView textView;
    private String language;

    // Used by the system when it re-creates the fragment.
    public DurationPickerFragment() {
    }

    public DurationPickerFragment(TextView textView, String language) {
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
        final NumberPicker numberPicker = new NumberPicker(getActivity());
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(59);
        try {
            numberPicker.setValue(Integer.parseInt(textView.getText().toString().split(" ")[0]));
        } catch (NumberFormatException e) {
            // Not a number: the picker stays on 0.
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(Translations.getInstance().getTranslation(language, "MinutesPickerFragment_tittle"))
                .setView(numberPicker)
                .setPositiveButton(Translations.getInstance().getTranslation(language, "MinutesPickerFragment_acceptButton"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        textView.setText(numberPicker.getValue() + " min");
                    }
                })
                .setNegativeButton(Translations.getInstance().getTranslation(language, "MinutesPickerFragment_cancelButton"), null);
        return builder.create();
    }
}
