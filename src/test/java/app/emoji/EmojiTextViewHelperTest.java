/*
 * Tests EmojiTextViewHelper on a plain TextView. Built with true, it adds its EmojiInputFilter
 * once, and setEnabled sets or clears both that filter and an EmojiTransformationMethod. Built
 * with false, it leaves the filters unchanged.
 */
package app.emoji;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.InputFilter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiTextViewHelperTest {
    private final TextView textView = new TextView(RuntimeEnvironment.getApplication());
    private final InputFilter other = new InputFilter.LengthFilter(10);

    @Test
    public void addsItsFilterOnceAndRemovesItWhenDisabled() {
        EmojiTextViewHelper helper = new EmojiTextViewHelper(textView, true);
        // The emoji filter is appended after the existing length filter. Filtering that result
        // again returns the same array, so the filter is never added twice.
        InputFilter[] filters = helper.filter(new InputFilter[] {other});
        assertEquals(2, filters.length);
        assertTrue(filters[1] instanceof EmojiInputFilter);
        assertSame(filters, helper.filter(filters));

        textView.setFilters(filters);
        helper.setEnabled(true);
        assertTrue(textView.getTransformationMethod() instanceof EmojiTransformationMethod);
        // Disabling removes only the emoji filter, keeps the length filter, and leaves no
        // transformation method.
        helper.setEnabled(false);
        assertArrayEquals(new InputFilter[] {other}, textView.getFilters());
        assertEquals(null, textView.getTransformationMethod());
    }

    @Test
    public void leavesFiltersAloneUntilEmojiCompatIsConfigured() {
        InputFilter[] filters = {other};
        // With false, filter returns the very array it was given.
        assertSame(filters, new EmojiTextViewHelper(textView, false).filter(filters));
    }
}
