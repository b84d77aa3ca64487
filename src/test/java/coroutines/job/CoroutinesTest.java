/*
 * Tests coroutine context lookup, job cancellation, cancellation exception equality, the walk up
 * to an undispatched caller frame, and debug strings. It uses a dispatcher that runs each block at
 * once on the calling thread and a job that records the exception it was cancelled with.
 */
package coroutines.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.concurrent.CancellationException;

import org.junit.Test;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CoroutinesTest {
    static class TestDispatcher extends CoroutineDispatcher {
        @Override
        public void dispatch(t0.f_2 context, Runnable block) {
            block.run();
        }
    }

    static class TestJob implements Job {
        /**
         * Null while the job is active; cancel stores the exception, which
         * getCancellationException then returns.
         */
        CancellationException cancelledWith;

        @Override public void cancel(CancellationException e) { cancelledWith = e; }
        @Override public CancellationException getCancellationException() { return cancelledWith; }
        @Override public boolean isActive() { return cancelledWith == null; }
        @Override public DisposableHandle invokeOnCompletion(boolean whileCancelling, boolean immediately,
                Function1<? super Throwable, Unit> handler) { return null; }
        @Override public t0.f_2.Key<?> getKey() { return Job.Key; }
        /**
         * Lookup and key removal delegate to JobDefaults with this job as the element.
         */
        @Override public <E extends t0.f_2.Element> E get(t0.f_2.Key<E> key) { return JobDefaults.get(this, key); }
        @Override public t0.f_2 minusKey(t0.f_2.Key<?> key) { return JobDefaults.minusKey(this, key); }
    }

    @Test
    public void keyFindsTheDispatcherInItsContext() {
        CoroutineDispatcher dispatcher = new TestDispatcher();
        // A dispatcher is its own context element, found under its own key and under t0.e_2.Key
        // alike.
        assertSame(dispatcher, dispatcher.get(CoroutineDispatcher.Key));
        assertSame(dispatcher, dispatcher.get(t0.e_2.Key));
        assertNull(dispatcher.get(Job.Key));
        // Removing its own key leaves a context without the dispatcher, while removing an absent
        // key returns the same instance.
        assertNull(dispatcher.minusKey(CoroutineDispatcher.Key).get(CoroutineDispatcher.Key));
        assertSame(dispatcher, dispatcher.minusKey(Job.Key));
    }

    @Test
    public void cancelJobCancelsTheJobOfTheContext() {
        TestJob job = new TestJob();
        CancellationException e = new CancellationException();
        // A context holding no job is accepted without throwing; on a job, cancelJob hands the
        // exception to cancel.
        CancellationKt.cancelJob(new TestDispatcher(), e);
        CancellationKt.cancelJob(job, e);
        assertSame(e, job.cancelledWith);
    }

    @Test
    public void jobCancellationExceptionsEqualOnMessageJobAndCause() {
        Job job = new TestJob();
        Throwable cause = new IllegalStateException();
        JobCancellationException e = new JobCancellationException("cancelled", cause, job);
        JobCancellationException same = new JobCancellationException("cancelled", cause, job);
        // Equality and hashCode follow message, cause and job together, and a change in any one of
        // the three breaks equality.
        assertEquals(e, same);
        assertEquals(e.hashCode(), same.hashCode());
        assertNotEquals(e, new JobCancellationException("cancelled", null, job));
        assertNotEquals(e, new JobCancellationException("cancelled", cause, new TestJob()));
        assertNotEquals(e, new JobCancellationException("other", cause, job));
    }

    @Test
    public void dispatchResumeWalksUpToAnUndispatchedFrame() {
        // Each frame is built over its caller frame, and null ends the chain.
        UndispatchedCoroutine<Object> undispatched = new UndispatchedCoroutine<Object>(null);
        UndispatchedCoroutine<Object> start = new UndispatchedCoroutine<Object>(undispatched);
        // The starting frame itself is not taken; its caller is.
        assertSame(undispatched, DispatchedContinuationKt.dispatchResume(start, UndispatchedMarker.INSTANCE, "value"));
        // No marker in the context: no walk.
        assertNull(DispatchedContinuationKt.dispatchResume(start, new TestDispatcher(), "value"));
        // A dispatched frame on the way stops the walk.
        UndispatchedCoroutine<Object> belowDispatched = new UndispatchedCoroutine<Object>(new DispatchedCoroutine<Object>(undispatched));
        assertNull(DispatchedContinuationKt.findUndispatchedCoroutine(belowDispatched));
    }

    @Test
    public void debugStringFallsBackToClassNameWhenToStringThrows() {
        t0.d_2<Object> broken = new t0.d_2<Object>() {
            @Override
            public String toString() {
                throw new IllegalStateException();
            }
        };
        // The fallback is the class name, '@' and identityHexString of the object.
        assertEquals(broken.getClass().getName() + '@' + DebugStringsKt.identityHexString(broken),
                DebugStringsKt.toDebugString(broken));
    }
}
