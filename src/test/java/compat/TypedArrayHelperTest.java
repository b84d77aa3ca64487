/*
 * Checks that TypedArrayHelper reads a colour state list and a drawable from a TypedArray, both
 * when the attributes reference resources and when they hold inline hex colours.
 */
package compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypedArrayHelperTest {
    /**
     * The order of ATTRS fixes the indexes used below: 0 is textColor and 1 is background.
     */
    private static final int[] ATTRS = {android.R.attr.textColor, android.R.attr.background};
    private final Context context = RuntimeEnvironment.getApplication();

    private TypedArray obtain(String textColor, String background) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, textColor)
                .addAttribute(android.R.attr.background, background)
                .build();
        return context.obtainStyledAttributes(attrs, ATTRS);
    }

    @Test
    public void resolvesReferencedColourAndDrawable() {
        TypedArray arr = obtain("@android:color/white", "@android:drawable/ic_delete");
        assertEquals(Color.WHITE, TypedArrayHelper.getColorStateList(context, arr, 0).getDefaultColor());
        assertNotNull(TypedArrayHelper.getDrawable(context, arr, 1));
    }

    @Test
    public void fallsBackToTheTypedArrayForAnInlineColour() {
        // An inline #ff0000 gives Color.RED, and an inline #00ff00 background still yields a
        // drawable.
        TypedArray arr = obtain("#ff0000", "#00ff00");
        assertEquals(Color.RED, TypedArrayHelper.getColorStateList(context, arr, 0).getDefaultColor());
        assertNotNull(TypedArrayHelper.getDrawable(context, arr, 1));
    }
}
