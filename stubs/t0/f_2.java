// Stand-in for Kotlin's CoroutineContext (kotlin.coroutines), under the shortened name t0.f_2.
package t0;

import kotlin.jvm.functions.Function2;

public interface f_2 {
    <E extends b_2> E get(c_2<E> key);

    f_2 minusKey(c_2<?> key);

    /** CoroutineContext.Element: a context that holds just itself under its key. */
    interface b_2 extends f_2 {
        c_2<?> getKey();

        /** The Element's default get, fold and minusKey. */
        final class a_2 {
            /** EmptyCoroutineContext: what is left after the only element is taken out. */
            static final f_2 EMPTY = new f_2() {
                @Override
                public <E extends b_2> E get(c_2<E> key) {
                    return null;
                }

                @Override
                public f_2 minusKey(c_2<?> key) {
                    return this;
                }
            };

            private a_2() {
            }

            public static <R> R a(b_2 element, R initial, Function2<? super R, ? super b_2, ? extends R> operation) {
                return operation.invoke(initial, element);
            }

            @SuppressWarnings("unchecked")
            public static <E extends b_2> E b(b_2 element, c_2<E> key) {
                return element.getKey() == key ? (E) element : null;
            }

            public static f_2 c(b_2 element, c_2<?> key) {
                return element.getKey() == key ? EMPTY : element;
            }
        }
    }

    /** CoroutineContext.Key: keys are compared by identity. */
    interface c_2<E extends b_2> {
    }
}
