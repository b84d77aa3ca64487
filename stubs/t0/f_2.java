// Stand-in for Kotlin's CoroutineContext (kotlin.coroutines), under the shortened name t0.f_2.
package t0;

import kotlin.jvm.functions.Function2;

public interface f_2 {
    <E extends Element> E get(Key<E> key);

    f_2 minusKey(Key<?> key);

    /** CoroutineContext.Element: a context that holds just itself under its key. */
    interface Element extends f_2 {
        Key<?> getKey();

        /** The Element's default get, fold and minusKey. */
        final class DefaultImpls {
            /** EmptyCoroutineContext: what is left after the only element is taken out. */
            static final f_2 EMPTY = new f_2() {
                @Override
                public <E extends Element> E get(Key<E> key) {
                    return null;
                }

                @Override
                public f_2 minusKey(Key<?> key) {
                    return this;
                }
            };

            private DefaultImpls() {
            }

            public static <R> R fold(Element element, R initial, Function2<? super R, ? super Element, ? extends R> operation) {
                return operation.invoke(initial, element);
            }

            @SuppressWarnings("unchecked")
            public static <E extends Element> E get(Element element, Key<E> key) {
                return element.getKey() == key ? (E) element : null;
            }

            public static f_2 minusKey(Element element, Key<?> key) {
                return element.getKey() == key ? EMPTY : element;
            }
        }
    }

    /** CoroutineContext.Key: keys are compared by identity. */
    interface Key<E extends Element> {
    }
}
