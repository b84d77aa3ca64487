/*
 * Checks IntRange as an inclusive integer range: iteration and contains cover both bounds, a range
 * whose start exceeds its end is empty, empty ranges compare equal with one hash code, and nextInt
 * on an empty iterator throws NoSuchElementException.
 */
package app.range;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class IntRangeTest {
    @Test
    public void iteratesFromStartToEndInclusive() {
        List<Integer> values = new ArrayList<>();
        for (int value : new IntRange(2, 4)) {
            values.add(value);
        }
        assertEquals(Arrays.asList(2, 3, 4), values);
        IntRange range = new IntRange(2, 4);
        assertTrue(range.contains(2) && range.contains(4));
        assertFalse(range.contains(1) || range.contains(5));
    }

    @Test
    public void emptyRangesAreEqualWhateverTheirBounds() {
        // IntRange(5, 1) and IntRange(1, 0) hold no values, so they are equal although their
        // bounds differ.
        assertEquals(new IntRange(5, 1), new IntRange(1, 0));
        assertEquals(new IntRange(5, 1).hashCode(), new IntRange(1, 0).hashCode());
        assertNotEquals(new IntRange(1, 2), new IntRange(1, 3));
        assertFalse(new IntRange(5, 1).iterator().hasNext());
    }

    @Test(expected = NoSuchElementException.class)
    public void nextIntOnAnEmptyRangeThrows() {
        new IntRange(1, 0).iterator().nextInt();
    }
}
