// Stand-in for kotlinx.coroutines' DispatchedContinuation (kotlinx.coroutines.internal), under its own name.
package kotlinx.coroutines.internal;

import coroutines.job.CoroutineDispatcher;
import coroutines.job.DebugStringsKt;

/** The continuation as the dispatcher intercepted it. */
public final class DispatchedContinuation<T> implements t0.d_2<T> {
    public final CoroutineDispatcher dispatcher;
    public final t0.d_2<? super T> continuation;

    public DispatchedContinuation(CoroutineDispatcher dispatcher, t0.d_2<? super T> continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
    }

    /** Holds no reusable child continuation, so nothing is left to detach. */
    public void release() {
    }

    @Override
    public String toString() {
        return "DispatchedContinuation[" + dispatcher + ", " + DebugStringsKt.toDebugString(continuation) + ']';
    }
}
