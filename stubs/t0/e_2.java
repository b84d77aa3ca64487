// Stand-in for Kotlin's ContinuationInterceptor (kotlin.coroutines), under the shortened name t0.e_2.
package t0;

public interface e_2 extends f_2.Element {
    f_2.Key<e_2> Key = new f_2.Key<e_2>() {
    };

    <T> d_2<T> interceptContinuation(d_2<? super T> continuation);

    void releaseInterceptedContinuation(d_2<?> continuation);

    /** The interceptor's get and minusKey, which also answer polymorphic keys (t0.b_2). */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        @SuppressWarnings("unchecked")
        public static <E extends f_2.Element> E get(e_2 interceptor, f_2.Key<E> key) {
            if (key instanceof t0.b_2) {
                t0.b_2<?, ?> polymorphicKey = (t0.b_2<?, ?>) key;
                return polymorphicKey.isSubKey(interceptor.getKey()) ? (E) polymorphicKey.tryCast(interceptor) : null;
            }
            return Key == key ? (E) interceptor : null;
        }

        public static f_2 minusKey(e_2 interceptor, f_2.Key<?> key) {
            if (key instanceof t0.b_2) {
                t0.b_2<?, ?> polymorphicKey = (t0.b_2<?, ?>) key;
                return polymorphicKey.isSubKey(interceptor.getKey()) && polymorphicKey.tryCast(interceptor) != null
                        ? f_2.Element.DefaultImpls.EMPTY : interceptor;
            }
            return Key == key ? f_2.Element.DefaultImpls.EMPTY : interceptor;
        }
    }
}
