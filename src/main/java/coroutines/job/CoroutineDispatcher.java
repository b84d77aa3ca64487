package coroutines.job;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlinx.coroutines.internal.LimitedDispatcher;
import kotlinx.coroutines.internal.LimitedDispatcherKt;

public abstract class CoroutineDispatcher extends t0.a_2 implements t0.e_2 {
    public static final Key Key = new Key(null);

    /**
     * The key is built on t0.e_2.Key with KeyFilter. A lookup through it only yields elements that
     * are CoroutineDispatcher instances.
     */
    public static final class Key extends t0.b_2<t0.e_2, CoroutineDispatcher> {
        private Key() {
            super(t0.e_2.Key, KeyFilter.instance);
        }

        /**
         * The marker argument is ignored.
         */
        public Key(DefaultConstructorMarker marker) {
            this();
        }
    }

    public CoroutineDispatcher() {
        super(t0.e_2.Key);
    }

    public abstract void dispatch(t0.f_2 context, Runnable block);

    /**
     * Defaults to true. Subclasses may override it.
     */
    public boolean isDispatchNeeded(t0.f_2 context) {
        return true;
    }

    public CoroutineDispatcher limitedParallelism(int parallelism) {
        // The parallelism value goes to LimitedDispatcherKt.checkParallelism before the wrapper is
        // built.
        LimitedDispatcherKt.checkParallelism(parallelism);
        return new LimitedDispatcher(this, parallelism);
    }

    @Override
    public <E extends t0.f_2.Element> E get(t0.f_2.Key<E> key) {
        return t0.e_2.DefaultImpls.get(this, key);
    }

    /**
     * Accepts only DispatchedContinuation, the type interceptContinuation creates. Any other
     * continuation throws ClassCastException.
     */
    @Override
    public final void releaseInterceptedContinuation(t0.d_2<?> continuation) {
        ((DispatchedContinuation) continuation).release();
    }

    @Override
    public t0.f_2 minusKey(t0.f_2.Key<?> key) {
        return t0.e_2.DefaultImpls.minusKey(this, key);
    }

    @Override
    public final <T> t0.d_2<T> interceptContinuation(t0.d_2<? super T> continuation) {
        return new DispatchedContinuation<>(this, continuation);
    }

    public String toString() {
        // Prints the simple name and the identity hash in hex, for example
        // "MyDispatcher@1b6d3586".
        return DebugStringsKt.simpleClassName(this) + '@' + DebugStringsKt.identityHexString(this);
    }
}
