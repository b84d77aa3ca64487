/*
 * Models an inclusive integer range with step 1, where a first value greater than the last means
 * empty, and defines equality, hashing and text on that basis.
 */
package app.range;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IntRange extends IntProgression {
    public static final Companion Companion = new Companion(null);
    /**
     * 1..0 is empty because its first value exceeds its last.
     */
    private static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public boolean contains(int value) {
        return getFirst() <= value && value <= getLast();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            // All empty ranges count as equal whatever their bounds, so 5..2 equals 1..0.
            if (isEmpty() && ((IntRange) other).isEmpty()) {
                return true;
            }
            if (getFirst() == ((IntRange) other).getFirst() && getLast() == ((IntRange) other).getLast()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            // Matches equals by giving every empty range the same hash. A non-empty range such as
            // 2..5 hashes to 2*31+5 = 67.
            return -1;
        }
        return (getFirst() * 31) + getLast();
    }

    @Override
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override
    public String toString() {
        return getFirst() + ".." + getLast();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
