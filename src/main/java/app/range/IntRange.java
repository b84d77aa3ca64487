package app.range;

import kotlin.jvm.internal.DefaultConstructorMarker;
import app.range.a_2;

public final class IntRange extends a_2 {
    public static final Companion Companion = new Companion(null);
    private static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public boolean contains(int value) {
        return a() <= value && value <= b();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            // Every empty range equals every other, whatever its bounds.
            if (isEmpty() && ((IntRange) other).isEmpty()) {
                return true;
            }
            if (a() == ((IntRange) other).a() && b() == ((IntRange) other).b()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // All empty ranges share -1 so hashCode agrees with equals.
        if (isEmpty()) {
            return -1;
        }
        return (a() * 31) + b();
    }

    @Override
    public boolean isEmpty() {
        return a() > b();
    }

    @Override
    public String toString() {
        return a() + ".." + b();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; this only delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
