/*
 * Turns a bitmap or a drawable resource into a BitmapDrawable of a fixed pixel size, bound to the
 * context's resources.
 */
package app.melteren;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class IconUtils {

    public static Drawable scaleBitmapToDrawable(Context context, Bitmap bitmap, int width, int height) {
        // Filtering is on, so the result is smoothed; the proportions are not kept, and width and
        // height are used exactly as given.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return new BitmapDrawable(context.getResources(), scaled);
    }

    /**
     * The resource is drawn onto a bitmap of the given size, so both image and XML drawables work.
     */
    public static Drawable scaleResourceToDrawable(Context context, int resId, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // These bounds stretch the drawable over the whole bitmap, so it fills width x height.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
