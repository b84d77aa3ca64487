/*
 * Tests BabyFileActivity in Spanish. Each test inserts a baby, stores its id and the language in
 * shared preferences and opens the activity. It then checks the fields shown and what the save
 * button writes back through BabyDao. One test fixes Joda's clock to check the computed age and
 * the latest pediatric measures. The other starts with empty fields and replaces the photo through
 * the gallery path of ImagePickerActivity.
 */
package fensavel.babyapp.Bebe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.baby.Baby;
import app.baby.BabyDao;
import fensavel.babyapp.R;
import pediatra.PediatraDao;
import pediatra.PediatraRecord;

/**
 * Native graphics make Bitmap encoding and decoding real, so the sizes of photos written and read
 * back can be compared.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BabyFileActivityTest {
    private Context context;
    private BabyDao dao;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        dao = new BabyDao(context);
    }

    @After
    public void tearDown() {
        // Undoes setCurrentMillisFixed so the fixed clock does not reach other tests.
        DateTimeUtils.setCurrentMillisSystem();
    }

    private String photo(String name, int size) throws IOException {
        File file = new File(context.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // Writes a blank size × size PNG, whose path the activity loads as the baby's photo.
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    private BabyFileActivity open(Baby baby) {
        // The first baby inserted in a test gets id 1, which findById(1) and the pediatric records
        // with baby id 1 rely on.
        int id = dao.insertBaby(baby);
        SharedPreferences prefs = context.getSharedPreferences("BabyAppPreferences", Context.MODE_PRIVATE);
        prefs.edit().putString("language", "esp").putString("babyId", Integer.toString(id)).commit();
        // setup runs the whole creation, so the preferences must be committed before this line.
        return Robolectric.buildActivity(BabyFileActivity.class).setup().get();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStoredBabyLatestMeasuresAndSavesKeepingPhoto() throws IOException {
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2024, 5, 20, 12, 0).getMillis());
        String birth = "2023-03-17";
        String path = photo("ana.png", 40);
        PediatraDao pediatra = new PediatraDao(context);
        pediatra.insert(new PediatraRecord("2024-01-10", "3.2", "kg", "50", "cm", "34", "cm", "", 1));
        // Of the two records, the later one dated 2024-03-10 supplies the weight, height and head
        // size shown.
        pediatra.insert(new PediatraRecord("2024-03-10", "4.1", "kg", "55", "cm", "37", "cm", "", 1));
        BabyFileActivity file = open(new Baby("Ana", birth, "2", "3", path));

        assertEquals("Ficha del bebé", ((Toolbar) file.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Ana", text(file, R.id.nombreBabyRegister));
        assertEquals("17/03/2023", text(file, R.id.birthdayBabyRegister));
        // With today fixed at 2024-05-20, a birth on 2023-03-17 is 1 year to 2024-03-17, 2 months
        // to 2024-05-17 and 3 days to 2024-05-20.
        assertEquals("1 año 2 meses 3 días ", text(file, R.id.age_BabyFile));
        assertEquals("4.1kg|55cm|37cm", text(file, R.id.peso_BabyFile) + "|" + text(file, R.id.altura_BabyFile)
                + "|" + text(file, R.id.diametro_BabyFile));
        // Stored sex "2" shows as Femenino and blood type "3" as A+.
        assertEquals("Femenino", ((Spinner) file.findViewById(R.id.sexoBabyRegister)).getSelectedItem());
        assertEquals("A+", ((Spinner) file.findViewById(R.id.tipoSangreBabyRegister)).getSelectedItem());
        // The 40-pixel photo at the stored path is loaded at its own width.
        assertEquals(40, ((BitmapDrawable) ((ImageButton) file.findViewById(R.id.buttonCaptureBabyRegister))
                .getDrawable()).getBitmap().getWidth());

        ((TextView) file.findViewById(R.id.nombreBabyRegister)).setText("Ana María");
        // Saving changes only the name, keeps birth date, sex, blood type and photo path as
        // stored, and finishes the activity.
        file.findViewById(R.id.buttonRegisterBabyRegister).performClick();
        Baby saved = dao.findById(1);
        assertEquals("Ana María|" + birth + "|2|3|" + path, saved.getName() + "|" + saved.getBirthDate() + "|"
                + saved.getSex() + "|" + saved.getBloodType() + "|" + saved.getPhotoPath());
        assertTrue(file.isFinishing());
    }

    @Test
    public void emptyFieldsShowHintsAndNewPhotoReplacesStoredOne() throws IOException {
        String old = photo("old.png", 20);
        BabyFileActivity file = open(new Baby("", "", "0", "0", old));
        // With an empty name and no measures these fields show hints, while birth date and age are
        // filled with placeholder texts instead.
        assertEquals("Nombre|Peso|Altura|Perímetro cefálico", ((TextView) file.findViewById(R.id.nombreBabyRegister)).getHint()
                + "|" + ((TextView) file.findViewById(R.id.peso_BabyFile)).getHint()
                + "|" + ((TextView) file.findViewById(R.id.altura_BabyFile)).getHint()
                + "|" + ((TextView) file.findViewById(R.id.diametro_BabyFile)).getHint());
        assertEquals("Fecha de nacimiento|Edad", text(file, R.id.birthdayBabyRegister) + "|" + text(file, R.id.age_BabyFile));

        // Both permissions are granted first so the capture button opens its choice dialog, where
        // item 1 leads to the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        file.findViewById(R.id.buttonCaptureBabyRegister).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(file).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        BabyRegisterActivityTest.picture(600, 800).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The chosen URI is backed by a 600 × 800 PNG registered with the shadow content resolver,
        // so the picker can read it.
        shadowOf(context.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(chosen));
        // The gallery result goes to the picker first, and the picker's own result code and intent
        // are then handed back to the file screen.
        shadowOf(file).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        BabyRegisterActivityTest.assertPicture(600, ((BitmapDrawable) ((ImageButton) file
                .findViewById(R.id.buttonCaptureBabyRegister)).getDrawable()).getBitmap());
        file.findViewById(R.id.buttonRegisterBabyRegister).performClick();
        Baby saved = dao.findById(1);
        // The new photo is saved under a path other than the old one, and the empty birth date
        // stays an empty string.
        assertNotEquals(old, saved.getPhotoPath());
        BabyRegisterActivityTest.assertPicture(600, saved.loadPhoto());
        assertEquals("", saved.getBirthDate());
    }
}
