/*
 * Collects a new baby's name, birthday, sex, blood type and optional photo and inserts them as a
 * new record. onCreate reads the language and current baby id from the shared preferences and sets
 * up translated hints, spinners and click listeners. Tapping the photo button runs a permission
 * check, offers camera or gallery, and onActivityResult crops and saves the picked image into
 * photoUri. On save the new record's id becomes the stored current baby; if no baby had been
 * stored before, the main menu opens, and the screen then closes. A failed insert shows a snackbar
 * and keeps the form open.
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
import android.util.Log;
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
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import app.baby.Baby;
import app.baby.BabyDao;
import melteren.ImageUtils;
import app.melteren.BabyUtils;
import app.melteren.Translations;
import pickers.DatePickerFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import fensavel.babyapp.MainMenu.MainMenuActivity;
import fensavel.babyapp.R;

public class BabyRegisterActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "BabyRegisterActivity";
    private TextView nameView;
    private TextView birthdayView;
    private Spinner sexSpinner;
    private Spinner bloodTypeSpinner;
    private FloatingActionButton registerButton;
    private ImageButton captureButton;
    private ImageButton calendarButton;
    /**
     * Path of the cropped photo saved by setPhoto; it stays null when no photo is picked, and
     * saving then stores an empty path.
     */
    private Uri photoUri;
    private BabyDao dbHelper;
    private DisplayMetrics displayMetrics;
    private Toolbar toolbar;
    SharedPreferences preferences;
    private String prefsName = "BabyAppPreferences";
    private String languageKey = "language";
    private String babyIdKey = "babyId";
    private String defaultLanguage = "esp";
    /**
     * Default id read when nothing is stored; finding this value on save means this is the first
     * registration.
     */
    private String defaultBabyId = "0";
    private String language;
    /**
     * Current baby id when the screen opened; "0" marks that none was stored and decides whether
     * saving opens the main menu.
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
     * extras; it also returns under code 100.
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
     * Crops the decoded bitmap, saves it through ImageUtils, keeps the returned path as photoUri
     * and shows the crop on the capture button, whose transparent filter leaves the photo's colors
     * as they are.
     */
    private void setPhoto(Bitmap baby){
        Bitmap ThumbImage = ImageUtils.cropBitmap(baby);
        String path = ImageUtils.saveBitmap(this, ThumbImage);
        photoUri = Uri.parse(path);
        captureButton.setColorFilter(ContextCompat.getColor(this, android.R.color.transparent));
        captureButton.setImageBitmap(ThumbImage);
        Log.d(TAG, "path image crop " + photoUri.getPath());
    }

    // starts settings activity
    private void openAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 101 is ignored by onActivityResult, so after settings the user taps the
        // photo button again to recheck permissions.
        startActivityForResult(intent, 101);
    }

    // Showing Alert Message when a permission has been permanently denied
    private void showPermissionDeniedDialog() {
        // Both buttons cancel the dialog; only the positive one goes on to the app's settings
        // page.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Translations.getInstance().getTranslation(language,"BabyRegisterActivity_dialog_permission_title"));
        builder.setMessage(Translations.getInstance().getTranslation(language,"BabyRegisterActivity_dialog_permission_message"));
        builder.setPositiveButton(Translations.getInstance().getTranslation(language,"BabyRegisterActivity_go_to_settings"), new DialogInterface.OnClickListener() {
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
                // The stream is closed before setPhoto runs; on an IOException the trace is
                // printed and no photo is set.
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
        switch (v.getId()) {
            // The birthday text and the calendar button share one case, so either opens the same
            // date picker bound to birthdayView.
            case R.id.birthdayBabyRegister:
            case R.id.calendarImageButtonBabyRegister:
                DatePickerFragment datePickerFragment = new DatePickerFragment(birthdayView, language);
                datePickerFragment.show(getFragmentManager(),"datePicker");
                break;
            case R.id.buttonCaptureBabyRegister:
                // Camera and storage permissions are requested together; the two report checks are
                // independent, so a mix of granted and not permanently denied permissions does
                // nothing.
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
                                // Continues to the system prompt without showing a rationale.
                                token.continuePermissionRequest();
                            }
                        }).check();
                break;
            case R.id.buttonRegisterBabyRegister:
                String photoPath = photoUri != null ? photoUri.toString() : "";
                String sex = Integer.toString(sexSpinner.getSelectedItemPosition());
                String blood = Integer.toString(bloodTypeSpinner.getSelectedItemPosition());

                // Converts the shown birthday to yyyy-mm-dd. Example: a picked "05/03/2020"
                // becomes "2020-03-05", and "2020-03-05" is kept as is; any other text without
                // three slash- or dash-separated parts, including a placeholder lacking them, is
                // stored as empty.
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
                        } else {
                            fecha = "";
                        }
                    }
                }

                // insertar
                int id = dbHelper.insertBaby(new Baby(nameView.getText().toString(), fecha, sex, blood, photoPath));

                // insertBaby must return a positive id for the save to count; any other value
                // takes the snackbar branch and the form stays open.
                if (id > 0) {
                    // Guardar el Id del registro modificado

                    preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                    // commit writes synchronously, so the new id is stored before the next screen
                    // reads the preferences.
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putString(babyIdKey, Integer.toString(id));
                    edit.commit();

                    // Example: on first launch MainActivity finds no stored id and opens this
                    // screen, which reads the default "0", so after saving the main menu starts;
                    // when a baby was already selected, the screen simply returns to its caller.
                    if(babyId.equals("0")){
                        Intent setIntent = new Intent(getApplicationContext(), MainMenuActivity.class);
                        startActivity(setIntent);
                    }
                    finish();



                } else {
                    Snackbar.make(v, Translations.getInstance().getTranslation(language,"BabyRegisterActivity_snackSaveError"), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_register);

        preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Language and current baby id come from the shared preferences file; missing values give
        // "esp" and "0".
        language = preferences.getString(languageKey, defaultLanguage);
        preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        babyId = preferences.getString(babyIdKey, defaultBabyId);

        // Toolbar
        toolbar = findViewById(R.id.toolbar);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        BabyUtils.setupToolbar(this, displayMetrics.densityDpi, toolbar, null);
        toolbar.setTitle(Translations.getInstance().getTranslation(language,"BabyRegisterActivity_toolbarTittle"));
        setSupportActionBar(toolbar);

        // Enable the Up button
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar returns the toolbar set just above, so the Up button shows on it.
        ab.setDisplayHomeAsUpEnabled(true);

        //inicializar Image
        photoUri = null;

        // Inicializar name
        nameView = (TextView) findViewById(R.id.nombreBabyRegister);
        nameView.setHint(Translations.getInstance().getTranslation(language,"BabyRegisterActivity_nombre"));


        // Inicializar bloodTypeSpinner
        bloodTypeSpinner = (Spinner) findViewById(R.id.tipoSangreBabyRegister);

        int bloodArrayId;
        // Only "eng" picks the English arrays; any other language uses the Spanish ones.
        if (language.equals("eng")) {
            bloodArrayId = R.array.blood_array_eng;
        }
        else {
            bloodArrayId = R.array.blood_array_esp;
        }
        ArrayAdapter<CharSequence> bloodArrayAdapter = ArrayAdapter.createFromResource(this,bloodArrayId,android.R.layout.simple_spinner_dropdown_item);

        // No selection is set for a new baby, so the first item is shown, and it is saved as
        // position "0" unless changed.
        bloodTypeSpinner.setAdapter(bloodArrayAdapter);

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

        // Sex is saved as a position too, so the English and Spanish arrays must keep the same
        // item order.
        sexSpinner.setAdapter(sexArrayAdapter);

        // Inicializar registerButton
        registerButton = (FloatingActionButton) findViewById(R.id.buttonRegisterBabyRegister);
        registerButton.setOnClickListener(this);

        // Inicializar captureButton
        captureButton = (ImageButton) findViewById(R.id.buttonCaptureBabyRegister);
        captureButton.setOnClickListener(this);

        // Inicializar calendarButton
        calendarButton = (ImageButton) findViewById(R.id.calendarImageButtonBabyRegister);
        calendarButton.setOnClickListener(this);

        // Inicializar birthdayView
        birthdayView = (TextView) findViewById(R.id.birthdayBabyRegister);
        // The birthday field starts with a translated placeholder, which the date conversion on
        // save handles like any other text.
        birthdayView.setText(Translations.getInstance().getTranslation(language,"BabyRegisterActivity_birthday"));
        // With no key listener the field cannot be typed into; dates arrive through the picker
        // opened by the click listener.
        birthdayView.setKeyListener(null);
        birthdayView.setOnClickListener(this);

        dbHelper = new BabyDao(this);

        ImagePickerActivity.init(this);
    }

    private void pickImageSource() {
        // Shows the camera or gallery choice in the current language and routes each choice to its
        // launch method.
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
