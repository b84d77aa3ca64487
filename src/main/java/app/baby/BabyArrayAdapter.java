/*
 * Fills each row of a baby list with the baby's photo, name, birth date, sex and blood type,
 * prefixed by translated labels. The language code picks both the date layout and the resource
 * arrays that turn the stored sex and blood type indexes into text. Any value other than "esp"
 * uses the _eng arrays and leaves the date as stored.
 */
package app.baby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.melteren.Translations;
import fensavel.babyapp.R;

public class BabyArrayAdapter extends ArrayAdapter<Baby> {
    private Context context;
    private String language;

    public BabyArrayAdapter(Context context, List<Baby> babyList, String language) {
        super(context, 0, babyList);
        this.context = context;
        this.language = language;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Check if an existing view is being reused, otherwise inflate the view
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled row view is reused, and the layout is inflated only when none is passed in.
        if (convertView == null) {
            convertView = li.inflate(R.layout.row_baby_select, parent, false);
        }

        ImageView photo = convertView.findViewById(R.id.imagen);
        TextView name = convertView.findViewById(R.id.nombre);
        TextView birthdate = convertView.findViewById(R.id.primero);
        TextView sex = convertView.findViewById(R.id.segundo);
        TextView bloodType = convertView.findViewById(R.id.tercero);

        Baby baby = getItem(position);

        // When a photo exists it is decoded twice, once for the null test and once for display; a
        // null result falls back to the default user icon.
        if (baby.loadPhoto() != null) {
            photo.setImageBitmap(baby.loadPhoto());
        } else {
            photo.setImageResource(R.drawable.icon_user);
        }

        // An empty name is replaced by the translated label plus " N° " and the id, e.g. id 3
        // gives "<label> N° 3".
        if (!baby.getName().equals(""))
            name.setText(baby.getName());
        else
            name.setText(Translations.getInstance().getTranslation(language, "BabySelectArrayAdapter_nombre") + " N° " + baby.getId());

        String birthd = baby.getBirthDate();

        if (!birthd.equals("")) {
            if (language.equals("esp")) {
                // Expects a "YYYY-MM-DD" string and reverses its parts, so it shows as
                // "DD/MM/YYYY".
                String[] tokens = birthd.split("-");
                birthd = (tokens[2] + "/" + tokens[1] + "/" + tokens[0]);
            } else {
                birthd = baby.getBirthDate();
            }

        }

        String[] sexes, bloodTypes;

        if (language.equals("esp")) {

            sexes = context.getResources().getStringArray(R.array.sex_array_esp);
            bloodTypes = context.getResources().getStringArray(R.array.blood_array_esp);

        } else {

            sexes = context.getResources().getStringArray(R.array.sex_array_eng);
            bloodTypes = context.getResources().getStringArray(R.array.blood_array_eng);

        }

        String sex_value = "";
        // The stored sex must be a whole-number string; 0 leaves the value blank, and 2 shows
        // sexes[2].
        if (Integer.parseInt(baby.getSex()) != 0)
            sex_value = sexes[Integer.parseInt(baby.getSex())];

        String blood_type_value = "";
        // Blood type follows the same rule: 0 shows nothing, any other number indexes bloodTypes.
        if (Integer.parseInt(baby.getBloodType()) != 0)
            blood_type_value = bloodTypes[Integer.parseInt(baby.getBloodType())];

        // Each line reads as label, ": " and value, so a blank value still shows its label.
        birthdate.setText(Translations.getInstance().getTranslation(language, "BabySelectArrayAdapter_birthdayLabel") + ": " + birthd);
        sex.setText(Translations.getInstance().getTranslation(language, "BabySelectArrayAdapter_sexLabel") + ": " + sex_value);
        bloodType.setText(Translations.getInstance().getTranslation(language, "BabySelectArrayAdapter_bloodLabel") + ": " + blood_type_value);

        return convertView;
    }
}
