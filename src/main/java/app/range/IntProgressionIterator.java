/*
 * Iterates an integer progression from first toward last by step, yielding last as its final
 * value.
 */
package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    private final int end;
    private boolean hasMore;
    private int next;
    private final int step;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        // The iterator starts empty when step points away from last, for example first 5, last 1,
        // step 1.
        this.hasMore = step > 0 ? first <= last : first >= last;
        this.next = this.hasMore ? first : last;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // Iteration stops only on exact equality, so end must be reachable from first in whole
        // steps; for 1 to 3 with step 1 it yields 1, 2, 3.
        if (value == this.end) {
            if (!this.hasMore) {
                throw new NoSuchElementException();
            }
            this.hasMore = false;
        } else {
            this.next += this.step;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }
}
