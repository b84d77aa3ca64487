package app.range;

import java.util.Iterator;

import s0.w_2;

/**
 * A progression of ints from first (a) to last (b) by step. Last is the final value actually
 * reached from first, so the iterator stops on it.
 */
public class a_2 implements Iterable<Integer> {
    private final int first;
    private final int last;
    private final int step;

    public a_2(int start, int endInclusive, int step) {
        this.first = start;
        this.last = lastElement(start, endInclusive, step);
        this.step = step;
    }

    // With step 3, 1 to 8 ends at 7: end minus the distance from the last step to end.
    private static int lastElement(int start, int end, int step) {
        if (step > 0) {
            return start >= end ? end : end - mod(mod(end, step) - mod(start, step), step);
        }
        return start <= end ? end : end + mod(mod(start, -step) - mod(end, -step), -step);
    }

    private static int mod(int a, int b) {
        int mod = a % b;
        return mod >= 0 ? mod : mod + b;
    }

    public final int a() {
        return first;
    }

    public final int b() {
        return last;
    }

    public boolean isEmpty() {
        return step > 0 ? first > last : first < last;
    }

    @Override
    public w_2 iterator() {
        return new IntProgressionIterator(first, last, step);
    }
}
