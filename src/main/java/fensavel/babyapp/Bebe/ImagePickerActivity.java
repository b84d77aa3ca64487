/*
 * Runs as a screenless step between a caller and the camera or gallery. onCreate reads the crop
 * and size options from the launching Intent and starts the chosen system activity.
 * onActivityResult gets a Bitmap from the answer, adjustBitmap crops and scales it, and
 * saveToCache writes it as a JPEG whose Uri goes back to the caller. A missing image, an unknown
 * option or a failed write ends in RESULT_CANCELED instead. showPickerOptions is a separate helper
 * that offers the two choices in a dialog and reports the pick to a PickerOptionListener.
 */
package fensavel.babyapp.Bebe;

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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.melteren.Translations;

/**
 * Takes a photo from the camera (option 0) or the gallery (option 1), crops it to the requested
 * aspect ratio, scales it down to the requested maximum size and answers RESULT_OK with the Uri of
 * the result, a file in the app's cache dir, in the "path" extra. It has no layout of its own.
 */
public class ImagePickerActivity extends AppCompatActivity {
    /**
     * The request codes have the same values as the option numbers read in onCreate: 0 is the
     * camera and 1 the gallery.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 0;
    private static final int REQUEST_GALLERY_IMAGE = 1;
    /**
     * A subfolder of getCacheDir. saveToCache writes into it and init empties it.
     */
    private static final String CACHE_DIR = "image_picker";

    private boolean lockAspectRatio;
    /**
     * Each defaults to 1, which gives a square crop. Each one is a divisor in adjustBitmap, so a 0
     * throws ArithmeticException when the ratio is locked.
     */
    private int aspectRatioX, aspectRatioY;
    private boolean setBitmapMaxWidthHeight;
    /**
     * Each defaults to 1000 and is only applied when setBitmapMaxWidthHeight is true.
     */
    private int bitmapMaxWidth, bitmapMaxHeight;

    private String language;

    public interface PickerOptionListener {
        void onCameraSelected();

        void onGallerySelected();
    }

    /**
     * Deletes the results of earlier picks. The callers copy the picked image, so they are no
     * longer needed.
     */
    public static void init(Context context) {
        // listFiles returns null when the folder does not exist yet, for example before the first
        // pick.
        File[] files = new File(context.getCacheDir(), CACHE_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                // The result of delete is ignored, so a file that cannot be removed stays in the
                // folder.
                file.delete();
            }
        }
    }

    public static void showPickerOptions(Context context, final PickerOptionListener listener, String language) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(Translations.getInstance().getTranslation(language, "ImagePickerActivity_buttonCapture"));
        String[] options = {
                Translations.getInstance().getTranslation(language, "ImagePickerActivity_itemDialogCapture"),
                Translations.getInstance().getTranslation(language, "ImagePickerActivity_itemDialogSelect")
        };
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into options: 0 is the capture item, and any other value is
                // the select item.
                if (which == 0) {
                    listener.onCameraSelected();
                } else {
                    listener.onGallerySelected();
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences preferences = getSharedPreferences("BabyAppPreferences", Context.MODE_PRIVATE);
        language = preferences.getString("language", "esp");

        Intent intent = getIntent();
        lockAspectRatio = intent.getBooleanExtra("lock_aspect_ratio", false);
        aspectRatioX = intent.getIntExtra("aspect_ratio_x", 1);
        aspectRatioY = intent.getIntExtra("aspect_ratio_Y", 1);
        setBitmapMaxWidthHeight = intent.getBooleanExtra("set_bitmap_max_width_height", false);
        bitmapMaxWidth = intent.getIntExtra("max_width", 1000);
        bitmapMaxHeight = intent.getIntExtra("max_height", 1000);

        // A recreated instance is already waiting for the camera or gallery answer.
        if (savedInstanceState != null) {
            return;
        }

        // The value is -1 when the extra is absent, which falls through to the last branch and
        // cancels.
        int option = intent.getIntExtra("image_picker_option", -1);
        if (option == 0) {
            // Without an output Uri the camera answers with a small Bitmap in the "data" extra.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
        } else if (option == 1) {
            // ACTION_PICK on the external images collection lets the user choose one image, whose
            // content Uri comes back in getData().
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickIntent, REQUEST_GALLERY_IMAGE);
        } else {
            Toast.makeText(this, Translations.getInstance().getTranslation(language, "ImagePickerActivity_toast_image_intent_null"), Toast.LENGTH_LONG).show();
            setResultCancelled();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        // A cancelled or empty answer leaves bitmap null, and the check below then ends in a
        // cancelled result.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // This is the thumbnail the camera placed in the "data" extra, and it may be null.
                bitmap = data.getParcelableExtra("data");
            } else if (requestCode == REQUEST_GALLERY_IMAGE && data.getData() != null) {
                try {
                    InputStream stream = getContentResolver().openInputStream(data.getData());
                    // decodeStream returns null when the content cannot be decoded as an image,
                    // which also leads to a cancelled result.
                    bitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (bitmap == null) {
            setResultCancelled();
            return;
        }

        // The image is cropped and scaled before it is written; if the write fails, saveToCache
        // returns null.
        Uri uri = saveToCache(adjustBitmap(bitmap));
        if (uri == null) {
            setResultCancelled();
            return;
        }
        Intent intent = new Intent();
        // A Uri is Parcelable, so the caller reads it back with getParcelableExtra("path").
        intent.putExtra("path", uri);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Crops the centre to aspectRatioX:aspectRatioY when the ratio is locked, then scales down,
     * keeping the proportions, to fit bitmapMaxWidth x bitmapMaxHeight when that is set.
     */
    private Bitmap adjustBitmap(Bitmap bitmap) {
        if (lockAspectRatio) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int cropWidth = width;
            // For example, 4:3 on a 1200 x 1600 photo gives cropHeight = 1200 * 3 / 4 = 900, which
            // fits, so the crop is 1200 x 900 taken from y = (1600 - 900) / 2 = 350.
            int cropHeight = width * aspectRatioY / aspectRatioX;
            // For example, 1:1 on a 1600 x 1200 photo first gives a cropHeight of 1600, which is
            // too tall. It becomes 1200 and cropWidth 1200, taken from x = 200.
            if (cropHeight > height) {
                cropHeight = height;
                cropWidth = height * aspectRatioX / aspectRatioY;
            }
            bitmap = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        }
        // This only ever scales down: a bitmap that is already within both limits keeps its size.
        if (setBitmapMaxWidthHeight && (bitmap.getWidth() > bitmapMaxWidth || bitmap.getHeight() > bitmapMaxHeight)) {
            // The smaller factor makes both sides fit. For example, 2000 x 1000 with 1000 x 1000
            // limits gives min(0.5, 1.0) = 0.5, so the result is 1000 x 500.
            float scale = Math.min((float) bitmapMaxWidth / bitmap.getWidth(), (float) bitmapMaxHeight / bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        return bitmap;
    }

    private Uri saveToCache(Bitmap bitmap) {
        File dir = new File(getCacheDir(), CACHE_DIR);
        dir.mkdirs();
        // The current time in milliseconds names the file, so each pick normally gets a new file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // 100 is the highest quality JPEG accepts, so the image is compressed as little as
            // possible.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // This is a file Uri that points into the app's own cache folder.
        return Uri.fromFile(file);
    }

    private void setResultCancelled() {
        // An empty Intent is passed rather than null, so the caller still receives a data Intent.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
