// Stand-in for Kotlin's IntIterator (kotlin.collections), under the shortened name s0.w_2.
package s0;

import java.util.Iterator;

public abstract class w_2 implements Iterator<Integer> {
    public abstract int nextInt();

    @Override
    public final Integer next() {
        return nextInt();
    }
}
