/*
 * Drives the baby registration screen under Robolectric with native graphics, so bitmaps can be
 * drawn, compressed and read back pixel by pixel. Each test writes the language into the shared
 * preferences file before the activity is built. It then fills the form through real clicks and
 * dialogs, presses register, and reads the stored Baby back through BabyDao using the id the
 * screen left under "babyId". The photo and permission tests pass intents by hand between the
 * register screen, ImagePickerActivity, the camera and Dexter's activity, since Robolectric only
 * records started activities and runs none of them.
 */
package fensavel.babyapp.Bebe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import app.baby.Baby;
import app.baby.BabyDao;
import fensavel.babyapp.MainMenu.MainMenuActivity;
import fensavel.babyapp.R;

/**
 * Native mode makes Canvas drawing and JPEG compression act on real pixels, which assertPicture
 * later reads with getPixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BabyRegisterActivityTest {
    /**
     * Rebuilt before each test; prefs is the file the save helper reads "babyId" from and open
     * writes "language" into.
     */
    private Context context;
    private SharedPreferences prefs;
    private BabyDao dao;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The name and mode must match the file the activities read, or the language and baby id
        // written here would not reach them.
        prefs = context.getSharedPreferences("BabyAppPreferences", Context.MODE_PRIVATE);
        dao = new BabyDao(context);
    }

    /**
     * The language is written with commit, which is synchronous, so it is in place before setup()
     * runs the activity through create, start and resume.
     */
    private BabyRegisterActivity open(String language) {
        prefs.edit().putString("language", language).commit();
        return Robolectric.buildActivity(BabyRegisterActivity.class).setup().get();
    }

    /**
     * Month is zero-based as in DatePicker, so pickDate(a, 2023, 2, 5) means 5 March 2023. The
     * looper is idled after the click so the dialog is shown, and again after the positive button
     * so the date listener has filled the birthday field.
     */
    private void pickDate(Activity activity, int year, int month, int day) {
        activity.findViewById(R.id.calendarImageButtonBabyRegister).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks register, then loads the baby whose id the screen wrote under "babyId". If no id was
     * written, the default "0" is parsed and findById(0) is asked.
     */
    private Baby save(Activity activity) {
        activity.findViewById(R.id.buttonRegisterBabyRegister).performClick();
        return dao.findById(Integer.parseInt(prefs.getString("babyId", "0")));
    }

    @Test
    public void secondBabyFromMenuIsStoredMadeCurrentAndReturns() {
        prefs.edit().putString("language", "esp").commit();
        // Ana is stored first and made current, so the baby registered here should get id 2.
        prefs.edit().putString("babyId", Integer.toString(dao.insertBaby(new Baby("Ana", "", "0", "0", "")))).commit();
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        shadowOf(menu).clickMenuItem(R.id.action_baby_register);
        // The register screen is built from the intent the menu recorded, so any extras the menu
        // sets reach it.
        BabyRegisterActivity register = Robolectric.buildActivity(BabyRegisterActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();

        ((TextView) register.findViewById(R.id.nombreBabyRegister)).setText("Luz");
        pickDate(register, 2023, 2, 5);
        // In Spanish the field shows day/month/year, so the zero-based month 2 appears as 03.
        assertEquals("05/03/2023", ((TextView) register.findViewById(R.id.birthdayBabyRegister)).getText().toString());
        ((Spinner) register.findViewById(R.id.sexoBabyRegister)).setSelection(2);
        ((Spinner) register.findViewById(R.id.tipoSangreBabyRegister)).setSelection(3);
        Baby baby = save(register);

        assertEquals(2, baby.getId());
        // The date is stored as year-month-day, sex and blood type as the spinner positions 2 and
        // 3, and the photo path stays empty because none was picked.
        assertEquals("Luz|2023-03-05|2|3|", baby.getName() + "|" + baby.getBirthDate() + "|" + baby.getSex()
                + "|" + baby.getBloodType() + "|" + baby.getPhotoPath());
        // Saving finishes the screen without starting another, so control returns to the menu
        // underneath.
        assertTrue(register.isFinishing());
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void grantedPermissionsOfferCameraAndPickedPictureIsCroppedShownAndStored() throws IOException {
        // With both permissions already granted, the capture click goes straight to the options
        // dialog instead of starting Dexter's request screen as in
        // permanentlyDeniedPermissionsLeadToSettings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BabyRegisterActivity register = open("esp");
        register.findViewById(R.id.buttonCaptureBabyRegister).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Seleccionar imagen", shadowOf(options).getTitle().toString());
        // Item 0 is passed on as image_picker_option 0, which makes the picker start the camera.
        shadowOf(options).clickOnItem(0);

        Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(0, pick.getIntExtra("image_picker_option", -1));
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera's reply is faked as a 400x300 thumbnail in the "data" extra, as
        // ACTION_IMAGE_CAPTURE returns without an output Uri.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture(400, 300)));
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are handed back to the register screen under the
        // intent it started, as Android would on return.
        shadowOf(register).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The 400x300 picture must come back as a 300x300 square with a red centre. For example,
        // keeping columns 50 to 349 moves the red square's centre from (200,150) to (150,150).
        assertPicture(300, ((BitmapDrawable) ((ImageButton) register.findViewById(R.id.buttonCaptureBabyRegister))
                .getDrawable()).getBitmap());
        Baby baby = save(register);
        assertPicture(300, baby.loadPhoto());
        // Neither the picked file nor the stored photo is left open once it has been read.
        assertEquals(0, openHandles(((Uri) shadowOf(picker).getResultIntent().getParcelableExtra("path")).getPath()));
        assertEquals(0, openHandles(baby.getPhotoPath()));
    }

    /** How many of this process's file descriptors are open on the file. */
    static int openHandles(String path) throws IOException {
        // toRealPath resolves symbolic links so the path compares equal to the targets of the
        // /proc links, and it throws if the file is gone.
        Path file = new File(path).toPath().toRealPath();
        int open = 0;
        // On Linux this directory holds one symbolic link per open descriptor of the process. The
        // stream's own descriptor points at the directory, not the file, so it is not counted.
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    // Each descriptor open on the file counts separately, so a file opened twice
                    // gives 2.
                    if (Files.readSymbolicLink(fd).equals(file)) open++;
                } catch (IOException closedMeanwhile) {
                    // Another descriptor, closed while the list was read.
                }
            }
        }
        return open;
    }

    /** A white picture with a red square in its centre. */
    static Bitmap picture(int width, int height) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The red square is 40x40 around the centre; for 400x300 it spans x 180 to 220 and y 130
        // to 170.
        new Canvas(picture).drawRect(width / 2 - 20, height / 2 - 20, width / 2 + 20, height / 2 + 20, red);
        return picture;
    }

    /** A square of the given size, red in its centre and white in its corner, allowing for JPEG. */
    static void assertPicture(int size, Bitmap shown) {
        assertEquals(size + "x" + size, shown.getWidth() + "x" + shown.getHeight());
        int centre = shown.getPixel(size / 2, size / 2);
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 60 && Color.blue(centre) < 60);
        // The red square has no green, so only a corner that stayed white passes.
        assertTrue(Color.green(shown.getPixel(2, 2)) > 200);
    }

    @Test
    public void permanentlyDeniedPermissionsLeadToSettings() {
        // No permissions are granted here, so the click starts Dexter's activity instead of
        // showing the options dialog.
        BabyRegisterActivity register = open("esp");
        register.findViewById(R.id.buttonCaptureBabyRegister).performClick();
        Intent dexterIntent = shadowOf(register).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, dexterIntent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Robolectric records the permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(dexter).getNextStartedActivity().getAction());
        // Two denial results, one for each requested permission.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permisos", shadowOf(dialog).getTitle().toString());
        assertEquals("Cancelar", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The positive button of the "Permisos" dialog is expected to open this app's details in
        // the system settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(register).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data is "package:" followed by the application id.
        assertEquals("package:fensavel.babyapp", settings.getDataString());
    }

    @Test
    public void birthdayIsStoredYearMonthDayOrEmpty() {
        BabyRegisterActivity register = open("eng");
        // Month 11 is December, so the pick means 31 December 2022.
        pickDate(register, 2022, 11, 31);
        // Although the screen is in English, the birthday is stored as year-month-day.
        assertEquals("2022-12-31", save(register).getBirthDate());

        // A fresh screen saved without picking a date stores an empty birthday.
        assertEquals("", save(open("eng")).getBirthDate());
    }
}
