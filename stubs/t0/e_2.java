// Stand-in for Kotlin's ContinuationInterceptor (kotlin.coroutines), under the shortened name t0.e_2.
package t0;

public interface e_2 extends f_2.b_2 {
    f_2.c_2<e_2> c = new f_2.c_2<e_2>() {
    };

    /** interceptContinuation */
    <T> d_2<T> h(d_2<? super T> continuation);

    /** releaseInterceptedContinuation */
    void p(d_2<?> continuation);

    /** The interceptor's get and minusKey, which also answer polymorphic keys (t0.b_2). */
    final class a_2 {
        private a_2() {
        }

        @SuppressWarnings("unchecked")
        public static <E extends f_2.b_2> E a(e_2 interceptor, f_2.c_2<E> key) {
            if (key instanceof t0.b_2) {
                t0.b_2<?, ?> polymorphicKey = (t0.b_2<?, ?>) key;
                return polymorphicKey.b(interceptor.getKey()) ? (E) polymorphicKey.a(interceptor) : null;
            }
            return c == key ? (E) interceptor : null;
        }

        public static f_2 b(e_2 interceptor, f_2.c_2<?> key) {
            if (key instanceof t0.b_2) {
                t0.b_2<?, ?> polymorphicKey = (t0.b_2<?, ?>) key;
                return polymorphicKey.b(interceptor.getKey()) && polymorphicKey.a(interceptor) != null
                        ? f_2.b_2.a_2.EMPTY : interceptor;
            }
            return c == key ? f_2.b_2.a_2.EMPTY : interceptor;
        }
    }
}
