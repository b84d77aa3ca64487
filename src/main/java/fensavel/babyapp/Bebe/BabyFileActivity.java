/*
 * Shows the currently selected baby's record for editing and writes the changes back. onCreate
 * reads the language and selected baby id from the shared preferences, loads that Baby through
 * BabyDao, and fills the name, measurement, birthday, age, sex and blood-type views, showing
 * translated hints where a value is empty. Tapping the photo button requests camera and storage
 * permission, offers camera or gallery, and receives the picked image in onActivityResult, which
 * crops and saves it into photoUri. The save button rebuilds a Baby from the name, birthday,
 * spinners and photo, keeping the old photo path when no new one was picked, updates the record
 * and closes the screen.
 */
package fensavel.babyapp.Bebe;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import app.baby.Baby;
import app.baby.BabyDao;
import app.melteren.BabyUtils;
import melteren.ImageUtils;
import app.melteren.Translations;
import pickers.DatePickerFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import fensavel.babyapp.R;

public class BabyFileActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = BabyRegisterActivity.class.getSimpleName();
    private TextView nameView;
    private TextView birthdayView;
    private TextView ageView;
    private TextView weightView;
    private TextView heightView;
    private TextView headCircumferenceView;
    private Spinner sexSpinner;
    private Spinner bloodTypeSpinner;
    private FloatingActionButton registerButton;
    private ImageButton captureButton;
    private ImageButton calendarButton;
    /**
     * Path of a newly chosen photo; it stays null until setPhoto runs, which is how the save
     * branch tells a new photo from the stored one.
     */
    private Uri photoUri;
    private BabyDao dbHelper;
    /**
     * Record loaded in onCreate for babyId; every field setup reads it, and its photo path is
     * reused on save when no new photo was picked.
     */
    private Baby baby;
    private DisplayMetrics displayMetrics;
    private Toolbar toolbar;
    SharedPreferences preferences;
    private String prefsName = "BabyAppPreferences";
    private String languageKey = "language";
    private String babyIdKey = "babyId";
    private String defaultLanguage = "esp";
    /**
     * Fallback id used when no baby is stored; it is parsed as an int both when loading and when
     * saving.
     */
    private String defaultBabyId = "0";
    private String language;
    /**
     * Selected baby id as read in onCreate; the update is keyed on this value rather than on
     * baby.getId().
     */
    private String babyId;

    /**
     * Opens the picker with option 0 (the camera choice in pickImageSource), a locked 1:1 crop and
     * results capped at 1000 by 1000; the result returns under request code 100.
     */
    private void launchCameraPicker() {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 0);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);

        startActivityForResult(intent, 100);
    }

    /**
     * Same launch with option 1 for the gallery choice, but without the maximum width and height
     * extras; the result also returns under code 100.
     */
    private void launchGalleryPicker() {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);

        startActivityForResult(intent, 100);
    }

    /**
     * Crops the decoded bitmap, saves the crop through ImageUtils and keeps the returned path as
     * photoUri, then shows the crop on the capture button.
     */
    private void setPhoto(Bitmap baby){
        Bitmap ThumbImage = ImageUtils.cropBitmap(baby);
        String path = ImageUtils.saveBitmap(this, ThumbImage);
        photoUri = Uri.parse(path);
        // Filtering with a fully transparent color leaves the photo's own colors visible on the
        // button.
        captureButton.setColorFilter(ContextCompat.getColor(this, android.R.color.transparent));
        captureButton.setImageBitmap(ThumbImage);
    }

    // starts settings activity
    private void openAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 101 is not handled in onActivityResult, so coming back from settings
        // changes nothing here; the user taps the photo button again to recheck permissions.
        startActivityForResult(intent, 101);
    }


    // Showing Alert Message when a permission has been permanently denied
    private void showPermissionDeniedDialog() {
        // Both buttons cancel the dialog; only the positive one goes on to the app's settings
        // page. The cancel label comes from another screen's translation key.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Translations.getInstance().getTranslation(language,"BabyFileActivity_dialog_permission_title"));
        builder.setMessage(Translations.getInstance().getTranslation(language,"BabyFileActivity_dialog_permission_message"));
        builder.setPositiveButton(Translations.getInstance().getTranslation(language,"BabyFileActivity_go_to_settings"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton(Translations.getInstance().getTranslation(language,"DormirDialogFragment_cancelButton"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only image-picker results (code 100) with RESULT_OK are used; the picker hands back the
        // image's Uri in the "path" extra.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Uri uri = data.getParcelableExtra("path");
            try {
                // The stream is closed before setPhoto runs; an IOException is only printed, and
                // the previous photo stays in place.
                InputStream stream = getContentResolver().openInputStream(uri);
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
                setPhoto(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The birthday text and the calendar button share one case, so either opens the same date
        // picker bound to birthdayView in the current language.
        switch (v.getId()) {
            case R.id.birthdayBabyRegister:
            case R.id.calendarImageButtonBabyRegister:
                DatePickerFragment datePickerFragment = new DatePickerFragment(birthdayView, language);
                datePickerFragment.show(getFragmentManager(),"datePicker");
                break;
            case R.id.buttonCaptureBabyRegister:
                // Both permissions are requested together and the report is checked by two
                // independent tests, so a mix of granted and not permanently denied results leads
                // to neither the picker nor the dialog.
                Dexter.withActivity(this)
                        .withPermissions(Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // check if all permissions are granted
                                if (report.areAllPermissionsGranted()) {
                                    pickImageSource();
                                }

                                // check for permanent denial of any permission
                                if (report.isAnyPermissionPermanentlyDenied()) {
                                    // show alert dialog navigating to Settings
                                    showPermissionDeniedDialog();
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                           PermissionToken token) {
                                // Goes straight on to the system prompt without showing a
                                // rationale first.
                                token.continuePermissionRequest();
                            }
                        }).check();
                break;
            case R.id.buttonRegisterBabyRegister:
                // A null photoUri means no new photo was picked in this session, so the record
                // keeps its stored photo path.
                String photoPath = photoUri != null ? photoUri.toString() : baby.getPhotoPath();
                // Sex and blood type are saved as the selected spinner positions, e.g. the third
                // item becomes "2".
                String sex = Integer.toString(sexSpinner.getSelectedItemPosition());
                String blood = Integer.toString(bloodTypeSpinner.getSelectedItemPosition());

                // Converts the shown birthday to the stored yyyy-mm-dd form. Example: "05/03/2020"
                // splits on slashes into three parts and becomes "2020-03-05"; "2020-03-05", as
                // shown for English, splits on dashes and is kept as is; any other text without
                // three such parts is stored as empty.
                String fecha = birthdayView.getText().toString();
                if (fecha.equals("null") || fecha.equals("")) {
                    fecha = "";
                } else {
                    String[] parte = fecha.split("/");
                    if(parte.length == 3) {
                        fecha = parte[2] + "-" + parte[1] + "-" + parte[0];

                    } else{
                        parte = fecha.split("-");
                        if(parte.length == 3) {
                            fecha = parte[0] + "-" + parte[1] + "-" + parte[2];
                        }
                        else {
                            fecha = "";
                        }
                    }
                }

                // actualizar
                int bId = Integer.parseInt(babyId);
                // The stored id from preferences must be a decimal string for parseInt; the record
                // is rebuilt from the name, date, spinners and photo only, so the measurement
                // views are not written here.
                dbHelper.updateBaby(new Baby(bId, nameView.getText().toString(), fecha, sex, blood, photoPath));

                // Closes the screen as soon as the update call returns.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_file);

        // Language and baby id come from the private preferences file that all these screens
        // share; without stored values the screen uses "esp" and id 0.
        preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        language = preferences.getString(languageKey, defaultLanguage);
        preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        babyId = preferences.getString(babyIdKey, defaultBabyId);

        dbHelper = new BabyDao(this);
        dbHelper = new BabyDao(this);
        int bId = Integer.parseInt(babyId);
        // Every later setup step reads this record, so the stored id must name an existing baby.
        baby = dbHelper.findById(bId);

        // Toolbar
        toolbar = findViewById(R.id.toolbar);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        BabyUtils.setupToolbar(this, displayMetrics.densityDpi, toolbar, null);
        toolbar.setTitle(Translations.getInstance().getTranslation(language,"BabyFileActivity_toolbarTittle"));
        // Setting the toolbar as the support action bar is what lets getSupportActionBar below
        // return it.
        setSupportActionBar(toolbar);

        // Enable the Up button
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        //inicializar Image
        photoUri = null;
        captureButton = (ImageButton) findViewById(R.id.buttonCaptureBabyRegister);
        captureButton.setOnClickListener(this);
        // Shows the saved photo when loadPhoto returns one; otherwise the button keeps its layout
        // image.
        Bitmap image = baby.loadPhoto();
        if (image != null) {
            captureButton.setImageBitmap(image);
        }

        // Inicializar name - set Name
        nameView = (TextView) findViewById(R.id.nombreBabyRegister);
        // An empty name shows a translated hint instead of text; the weight, height and head
        // fields below follow the same rule with their own keys.
        if(baby.getName().equals("")){
            nameView.setHint(Translations.getInstance().getTranslation(language,"BabyFileActivity_nombre"));
        }else{
            nameView.setText(baby.getName());
        }


        // Inicializar peso - set peso
        weightView = (TextView) findViewById(R.id.peso_BabyFile);
        // Weight comes from getParentThreeName, height from getParentOneName and head
        // circumference from getParentTwoName, each given this activity as the Context.
        String peso = baby.getParentThreeName(this);
        if(peso.equals("")){
            weightView.setHint(Translations.getInstance().getTranslation(language,"BabyFileActivity_peso"));
        }else{
            weightView.setText(peso);
        }


        // Inicializar altura - set altura
        heightView = (TextView) findViewById(R.id.altura_BabyFile);
        String altura = baby.getParentOneName(this);
        if(altura.equals("")){
            heightView.setHint(Translations.getInstance().getTranslation(language,"BabyFileActivity_altura"));
        }else{
            heightView.setText(altura);
        }

        // Inicializar diametro de la cabeza - set diametro
        headCircumferenceView = (TextView) findViewById(R.id.diametro_BabyFile);
        String perimetro = baby.getParentTwoName(this);
        if(perimetro.equals("")){
            headCircumferenceView.setHint(Translations.getInstance().getTranslation(language,"BabyFileActivity_perimetro"));
        }else{
            headCircumferenceView.setText(perimetro);
        }

        // Inicializar bloodTypeSpinner
        bloodTypeSpinner = (Spinner) findViewById(R.id.tipoSangreBabyRegister);

        int bloodArrayId;
        // Only "eng" picks the English arrays; any other language code falls back to the Spanish
        // ones.
        if (language.equals("eng")) {
            bloodArrayId = R.array.blood_array_eng;
        }
        else {
            bloodArrayId = R.array.blood_array_esp;
        }
        ArrayAdapter<CharSequence> bloodArrayAdapter = ArrayAdapter.createFromResource(this,bloodArrayId,android.R.layout.simple_spinner_dropdown_item);

        bloodTypeSpinner.setAdapter(bloodArrayAdapter);
        // Values are stored as spinner positions, so both language arrays must list their items in
        // the same order; a stored "2" selects the third entry in either language.
        bloodTypeSpinner.setSelection(Integer.parseInt(baby.getBloodType()));

        // Inicializar sexSpinner
        sexSpinner = (Spinner) findViewById(R.id.sexoBabyRegister);

        int sexArrayId;
        if (language.equals("eng")) {
            sexArrayId = R.array.sex_array_eng;
        }
        else {
            sexArrayId = R.array.sex_array_esp;
        }
        ArrayAdapter<CharSequence> sexArrayAdapter = ArrayAdapter.createFromResource(this,sexArrayId,android.R.layout.simple_spinner_dropdown_item);

        sexSpinner.setAdapter(sexArrayAdapter);
        sexSpinner.setSelection(Integer.parseInt(baby.getSex()));

        // Inicializar registerButton
        registerButton = (FloatingActionButton) findViewById(R.id.buttonRegisterBabyRegister);
        registerButton.setOnClickListener(this);

        // Inicializar calendarButton
        calendarButton = (ImageButton) findViewById(R.id.calendarImageButtonBabyRegister);
        calendarButton.setOnClickListener(this);

        // Inicializar birthdayView
        birthdayView = (TextView) findViewById(R.id.birthdayBabyRegister);
        ageView = (TextView) findViewById(R.id.age_BabyFile);
        // An empty stored date shows translated placeholders for both birthday and age.
        if(baby.getBirthDate().equals("")){
            birthdayView.setText(Translations.getInstance().getTranslation(language,"BabyFileActivity_birthday"));
            ageView.setText(Translations.getInstance().getTranslation(language,"BabyFileActivity_age"));
        }else{
            String fecha = baby.getBirthDate();
            // The stored date is yyyy-mm-dd with three dash-separated parts. For "esp" it is
            // reordered to dd/mm/yyyy, e.g. "2020-03-05" becomes "05/03/2020"; other languages
            // show it unchanged. The save branch accepts both forms.
            String[] parte = fecha.split("-");
            if(language.equals("esp")){
                fecha = parte[2] + "/" + parte[1] + "/" + parte[0];
            }
            birthdayView.setText(fecha);
            ageView.setText(baby.getFormattedBirthDate(this,language));
        }
        // With no key listener the birthday field cannot be typed into, so dates arrive through
        // the picker opened by the click listener.
        birthdayView.setKeyListener(null);
        birthdayView.setOnClickListener(this);

        ImagePickerActivity.init(this);
    }

    private void pickImageSource() {
        // Shows the camera or gallery choice in the current language and routes each choice to its
        // launch method; both end in onActivityResult with code 100.
        ImagePickerActivity.showPickerOptions(this, new ImagePickerActivity.PickerOptionListener() {
            @Override
            public void onCameraSelected() {
                launchCameraPicker();
            }

            @Override
            public void onGallerySelected() {
                launchGalleryPicker();
            }
        },language);
    }
}
