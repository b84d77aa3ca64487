// Stand-in for Kotlin's AbstractCoroutineContextKey (kotlin.coroutines), under the shortened name t0.b_2.
package t0;

import kotlin.jvm.functions.Function1;

/**
 * A key for subtypes of the elements stored under a base key: a lookup through it finds the
 * element of the base key and keeps it only when the safe cast accepts it.
 */
public abstract class b_2<B extends f_2.Element, E extends B> implements f_2.Key<E> {
    private final Function1<? super f_2.Element, ? extends E> safeCast;
    private final f_2.Key<?> topmostKey;

    public b_2(f_2.Key<B> baseKey, Function1<? super f_2.Element, ? extends E> safeCast) {
        this.safeCast = safeCast;
        this.topmostKey = baseKey instanceof b_2 ? ((b_2<?, ?>) baseKey).topmostKey : baseKey;
    }

    E tryCast(f_2.Element element) {
        return safeCast.invoke(element);
    }

    boolean isSubKey(f_2.Key<?> key) {
        return key == this || key == topmostKey;
    }
}
