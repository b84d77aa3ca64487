// Stand-in for Kotlin's AbstractCoroutineContextKey (kotlin.coroutines), under the shortened name t0.b_2.
package t0;

import kotlin.jvm.functions.Function1;

/**
 * A key for subtypes of the elements stored under a base key: a lookup through it finds the
 * element of the base key and keeps it only when the safe cast accepts it.
 */
public abstract class b_2<B extends f_2.b_2, E extends B> implements f_2.c_2<E> {
    private final Function1<? super f_2.b_2, ? extends E> safeCast;
    private final f_2.c_2<?> topmostKey;

    public b_2(f_2.c_2<B> baseKey, Function1<? super f_2.b_2, ? extends E> safeCast) {
        this.safeCast = safeCast;
        this.topmostKey = baseKey instanceof b_2 ? ((b_2<?, ?>) baseKey).topmostKey : baseKey;
    }

    /** tryCast */
    E a(f_2.b_2 element) {
        return safeCast.invoke(element);
    }

    /** isSubKey */
    boolean b(f_2.c_2<?> key) {
        return key == this || key == topmostKey;
    }
}
