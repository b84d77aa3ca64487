package compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import resources.ResourceCompat;

public class TypedArrayHelper {

    /**
     * Tries ResourceCompat first when the attribute holds a resource reference. Otherwise it falls
     * back to the TypedArray's own lookup.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray arr, int index){

        ColorStateList colorStateList = null;
        if(arr.hasValue(index)){

            int resourceId = arr.getResourceId(index, 0);
            // getResourceId returns the default 0 when the value is not a resource reference, for
            // example an inline color.
            if(resourceId != 0){
                colorStateList = ResourceCompat.getColorStateList(context, resourceId);
            }
        }
        // The fallback also runs when ResourceCompat returns null. It may itself return null if
        // the attribute is unset.
        if(colorStateList == null) {
            return arr.getColorStateList(index);
        }
        return colorStateList;
    }

    /**
     * Uses the same order as getColorStateList: ResourceCompat first, then the TypedArray.
     */
    public static Drawable getDrawable(Context context, TypedArray arr, int index){

        Drawable drawable = null;
        if(arr.hasValue(index)){

            int resourceId = arr.getResourceId(index, 0);
            if(resourceId != 0){
                drawable = ResourceCompat.getDrawable(context, resourceId);
            }
        }
        if(drawable == null) {
            return arr.getDrawable(index);
        }
        return drawable;

    }
}
