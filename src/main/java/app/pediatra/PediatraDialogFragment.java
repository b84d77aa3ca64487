/*
 * Edits or deletes one stored pediatrician record in an AlertDialog. newInstance packs the
 * record's fields and the language into the argument Bundle, and onCreateDialog reads them back,
 * fills the date text, four EditTexts and three unit spinners, and wires three buttons. Save turns
 * the shown date back into yyyy-MM-dd, keeps at most six characters of each measurement and
 * rewrites the record through PediatraDao.update; delete removes it by id. Both then call the
 * target fragment's onActivityResult with result code 1 (saved) or 2 (deleted), so a target
 * fragment must be set before the dialog is shown; cancel only dismisses.
 */
package app.pediatra;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.melteren.Translations;
import pickers.DatePickerFragment;
import pediatra.PediatraDao;
import pediatra.PediatraRecord;
import fensavel.babyapp.R;

public class PediatraDialogFragment extends DialogFragment {

    /**
     * recordId keys both update and delete; babyId is written back unchanged when saving.
     */
    private int recordId,
            babyId;
    private String date,
            weight,
            weightUnit,
            height,
            heightUnit,
            headCircumference,
            headUnit,
            note,
            language;
    /**
     * Found in onCreateDialog and read by the button listeners when they are clicked, after the
     * dialog is built.
     */
    private TextView titleTextView;
    private TextView dateTextView;
    private EditText weightEditText;
    private EditText heightEditText;
    private EditText headEditText;
    private EditText noteEditText;
    private Spinner weightSpinner;
    private Spinner heightSpinner;
    private Spinner headSpinner;
    private ImageButton calendarButton;

    // Bundle keys
    private static String KEY_ID = "id";
    private static String KEY_BABY_ID = "babyId";
    private static String KEY_DATE = "fecha";
    private static String KEY_WEIGHT = "peso";
    private static String KEY_WEIGHT_UNIT = "peso_unidad";
    private static String KEY_HEIGHT = "altura";
    private static String KEY_HEIGHT_UNIT = "altura_unidad";
    private static String KEY_HEAD = "perimetro";
    private static String KEY_HEAD_UNIT = "perimetro_unidad";
    private static String KEY_NOTE = "anotacion";
    /**
     * Holds the language code: newInstance writes languageLoad under this key and onCreateDialog
     * reads it into language first, before the button captions are translated.
     */
    private static String KEY_TIME_END = "timeEnd";

    /**
     * Linear search for the spinner entry equal to the stored unit. With entries A, B, C and unit
     * "C" it returns 2. When no entry matches, including a null unit, it returns 0, so the first
     * entry is selected.
     */
    private int indexOfItem(ArrayAdapter<CharSequence> adapter, String unit) {

        int index = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).equals(unit)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Create a new instance of PediatraDialogFragment, providing the record's data and the language as arguments.
     */
    public static PediatraDialogFragment newInstance(int id, String date, String weight,
                                                     String weightUnit, String height, String heightUnit,
                                                     String headCircumference, String headUnit,
                                                     String note, int babyId,
                                                     String languageLoad) {
        // The values go into the argument Bundle, not fields, so the system can rebuild the
        // fragment with the same data after the activity is recreated.
        PediatraDialogFragment f = new PediatraDialogFragment();

        // Supply the record data as arguments.
        Bundle args = new Bundle();
        args.putInt(KEY_ID, id);
        args.putInt(KEY_BABY_ID, babyId);
        args.putString(KEY_DATE, date);
        args.putString(KEY_WEIGHT, weight);
        args.putString(KEY_WEIGHT_UNIT, weightUnit);
        args.putString(KEY_HEIGHT, height);
        args.putString(KEY_HEIGHT_UNIT, heightUnit);
        args.putString(KEY_HEAD, headCircumference);
        args.putString(KEY_HEAD_UNIT, headUnit);
        args.putString(KEY_NOTE, note);
        args.putString(KEY_TIME_END, languageLoad);

        f.setArguments(args);

        return f;
    }

    /**
     * Every argument is read back before anything else, because the button captions, the date
     * format and the field contents all depend on them.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Leer datos de los argumentos
        language = getArguments().getString(KEY_TIME_END);
        recordId = getArguments().getInt(KEY_ID);
        babyId = getArguments().getInt(KEY_BABY_ID);
        date = getArguments().getString(KEY_DATE);
        weight = getArguments().getString(KEY_WEIGHT);
        weightUnit = getArguments().getString(KEY_WEIGHT_UNIT);
        height = getArguments().getString(KEY_HEIGHT);
        heightUnit = getArguments().getString(KEY_HEIGHT_UNIT);
        headCircumference = getArguments().getString(KEY_HEAD);
        headUnit = getArguments().getString(KEY_HEAD_UNIT);
        note = getArguments().getString(KEY_NOTE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the AlertDialog supplies its own container for the
        // view.
        View rootView = inflater.inflate(R.layout.dialog_pediatra, null);
        builder.setView(rootView).setPositiveButton(Translations.getInstance().getTranslation(language, "varios_guardar"), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                //Obtenemos el texto introducido en los campos
                String dateString = dateTextView.getText().toString();

                // In Spanish the field shows dd/MM/yyyy. With three slash parts, DD/MM/YYYY is
                // reversed into YYYY-MM-DD for storage; text without three slash parts, such as a
                // yyyy-MM-dd date, is stored as it stands.
                String[] parts = dateString.split("/");

                if(parts.length==3){//Si partes son 3, la fecha es un String con el dia, mes y año
                    dateString = parts[2]+"-"+parts[1]+"-"+parts[0];//Fecha a formato yyyy-MM-dd
                }

                String weightValue = weightEditText.getText().toString();
                String heightValue = heightEditText.getText().toString();
                String headValue = headEditText.getText().toString();
                String weightStringSelected, heightStringSelected,
                        headStringSelected;

                // Each value keeps at most six characters, so "12.34567" is saved as "12.345".
                int weightlen = weightValue.length();
                int heightlen = heightValue.length();
                int headlen = headValue.length();

				/*Recortamos el valor a un máximo de seis caracteres */
                if (weightlen > 6) {
                    weightValue = weightValue.substring(0, 6);
                }
                if (heightlen > 6) {
                    heightValue = heightValue.substring(0, 6);
                }
                if (headlen > 6) {
                    headValue = headValue.substring(0, 6);
                }

                // Each unit is the text of the spinner's selected entry from its string-array
                // resource, stored next to its value.
                weightStringSelected = weightSpinner.getSelectedItem().toString();
                heightStringSelected = heightSpinner.getSelectedItem().toString();
                // Next the record is rewritten under the same id and baby id. The target fragment
                // then receives result code 1, with the activity's own intent as data, before the
                // dialog is dismissed.
                headStringSelected = headSpinner.getSelectedItem().toString();

                //Creamos un acceso a los datos
                PediatraDao dbBabySize2 = new PediatraDao(getContext());

                //Actualizamos la tabla con los nuevos datos
                dbBabySize2.update(new PediatraRecord(recordId, dateString,
                        weightValue, weightStringSelected, heightValue, heightStringSelected,
                        headValue, headStringSelected, noteEditText.getText().toString(), babyId));

                //Notificamos al fragment destino que hemos guardado correctamente
                getTargetFragment().onActivityResult(getTargetRequestCode(), 1, getActivity().getIntent());

                //Cerramos el Dialog
                dismiss();
            }
        })

                .setNegativeButton(Translations.getInstance().getTranslation(language, "varios_eliminar"), new DialogInterface.OnClickListener() {
                    // Deletes by recordId alone, then reports result code 2 so the target fragment
                    // reloads its list and shows the deleted message.
                    public void onClick(DialogInterface dialog, int id) {

                        //Creamos el acceso a los datos
                        PediatraDao dbBabySize2 = new PediatraDao(getContext());

                        //Borramos de la tabla los datos
                        dbBabySize2.delete(recordId);

                        //Notificamos al fragment destino que hemos borrado correctamente
                        getTargetFragment().onActivityResult(getTargetRequestCode(), 2, getActivity().getIntent());

                        //Cerramos el Dialog
                        dismiss();
                    }
                })

                .setNeutralButton(Translations.getInstance().getTranslation(language, "varios_cancelar"), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // No result is sent here, so the target fragment does not reload.
                        dismiss();//Cierra el Dialog
                    }
                });

        // The views are found after the builder is set up; this is in time, because the listeners
        // above only read them once a button is clicked.
        titleTextView = rootView.findViewById(R.id.tittle_dialogPediatra);
        calendarButton = rootView.findViewById(R.id.calendar_ImageButton_dialogPediatra);

        //Seteamos los valores a los elementos del AlertDialog
        titleTextView.setText(Translations.getInstance().getTranslation(language, Translations.editKey));

        dateTextView = rootView.findViewById(R.id.date_dialogPediatra);

        // Stored dates are yyyy-MM-dd. For "esp" the three dash parts are reversed into
        // dd/MM/yyyy, which the save handler reverses back.
        String[] parts = date.split("-");

        if(language.equals("esp")) {
            dateTextView.setText(parts[2]+"/"+parts[1]+"/"+parts[0]);//Fecha con Formato español
        }
        else {
            dateTextView.setText(date);//Fecha en formato yyyy-MM-dd
        }

        weightEditText = rootView.findViewById(R.id.pesoEditText_fdialogPediatra);
        // An empty stored value leaves the field blank and shows a translated hint; any other
        // value is filled in. Height, head and note follow the same rule.
        if (weight.equals("")) {
            weightEditText.setHint(Translations.getInstance().getTranslation(language, "PediatraFragment_peso"));
        } else {
            weightEditText.setText(weight);
        }

        heightEditText = rootView.findViewById(R.id.alturaEditText_dialogPediatra);
        if (height.equals("")) {
            heightEditText.setHint(Translations.getInstance().getTranslation(language, "PediatraFragment_altura"));
        } else {
            heightEditText.setText(height);
        }

        headEditText = rootView.findViewById(R.id.perimetroEditText_dialogPediatra);
        if (headCircumference.equals("")) {
            headEditText.setHint(Translations.getInstance().getTranslation(language, "PediatraFragment_perimetro"));
        } else {
            headEditText.setText(headCircumference);
        }

        noteEditText = rootView.findViewById(R.id.notaEditText_dialogPediatra);
        if (note.equals("")) {
            noteEditText.setHint(Translations.getInstance().getTranslation(language, "PediatraFragment_nota"));
        } else {
            noteEditText.setText(note);
        }

        weightSpinner = rootView.findViewById(R.id.pesoSpinner_dialogPediatra);

        // Each spinner takes its choices from its own string-array resource. Its selection is
        // restored from the stored unit through indexOfItem, which falls back to the first entry.
        ArrayAdapter<CharSequence> adapterWeight = ArrayAdapter.createFromResource(getContext(), R.array.peso_array, android.R.layout.simple_spinner_dropdown_item);
        weightSpinner.setAdapter(adapterWeight);
        weightSpinner.setSelection(indexOfItem(adapterWeight, weightUnit));

        heightSpinner = rootView.findViewById(R.id.alturaSpinner_dialogPediatra);

        ArrayAdapter<CharSequence> adapterHeight = ArrayAdapter.createFromResource(getContext(), R.array.longitud_metros_array, android.R.layout.simple_spinner_dropdown_item);
        heightSpinner.setAdapter(adapterHeight);
        heightSpinner.setSelection(indexOfItem(adapterHeight, heightUnit));

        headSpinner = rootView.findViewById(R.id.perimetroSpinner_dialogPediatra);

        ArrayAdapter<CharSequence> adapterHead = ArrayAdapter.createFromResource(getContext(), R.array.longitud_cm_array, android.R.layout.simple_spinner_dropdown_item);
        headSpinner.setAdapter(adapterHead);
        headSpinner.setSelection(indexOfItem(adapterHead, headUnit));

        // Tapping the date text or the calendar button opens the same date picker, which is given
        // dateTextView and the language. It is shown through the activity's platform fragment
        // manager, not the support one.
        dateTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DatePickerFragment newFragment = new DatePickerFragment(dateTextView, language);

                newFragment.show(getActivity().getFragmentManager(), "datePicker");
            }
        });

        calendarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DatePickerFragment newFragment = new DatePickerFragment(dateTextView, language);

                newFragment.show(getActivity().getFragmentManager(), "datePicker");
            }
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
