package compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

public class TypedArrayHelper {

    /**
     * Tries AppCompatResources first when the attribute holds a resource reference. Otherwise it
     * falls back to the TypedArray's own lookup.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray arr, int index){

        ColorStateList colorStateList = null;
        if(arr.hasValue(index)){

            int resourceId = arr.getResourceId(index, 0);
            // getResourceId returns the default 0 when the value is not a resource reference, for
            // example an inline color.
            if(resourceId != 0){
                colorStateList = AppCompatResources.getColorStateList(context, resourceId);
            }
        }
        // The fallback also runs when AppCompatResources returns null. It may itself return null
        // if the attribute is unset.
        if(colorStateList == null) {
            return arr.getColorStateList(index);
        }
        return colorStateList;
    }

    /**
     * Uses the same order as getColorStateList: AppCompatResources first, then the TypedArray.
     */
    public static Drawable getDrawable(Context context, TypedArray arr, int index){

        Drawable drawable = null;
        if(arr.hasValue(index)){

            int resourceId = arr.getResourceId(index, 0);
            if(resourceId != 0){
                drawable = AppCompatResources.getDrawable(context, resourceId);
            }
        }
        if(drawable == null) {
            return arr.getDrawable(index);
        }
        return drawable;

    }
}
