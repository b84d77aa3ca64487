/*
 * Declares a cancellable job that sits in a context under the single JobKey. JobDefaults forwards
 * fold, get and minusKey to Element.DefaultImpls and fills in default arguments for
 * invokeOnCompletion.
 */
package coroutines.job;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface Job extends t0.f_2.Element {
    JobKey Key = JobKey.INSTANCE;

    void cancel(CancellationException cancellationException);

    CancellationException getCancellationException();

    boolean isActive();

    DisposableHandle invokeOnCompletion(boolean whileCancelling, boolean immediately, Function1<? super Throwable, Unit> handler);

    final class JobDefaults {
        public static <R> R fold(Job job, R initial, Function2<? super R, ? super t0.f_2.Element, ? extends R> operation) {
            return t0.f_2.Element.DefaultImpls.fold(job, initial, operation);
        }

        public static <E extends t0.f_2.Element> E get(Job job, t0.f_2.Key<E> key) {
            return t0.f_2.Element.DefaultImpls.get(job, key);
        }

        // Fills in the default value of each argument whose bit is set in the mask.
        public static DisposableHandle invokeOnCompletion$default(Job job, boolean whileCancelling, boolean immediately, Function1 handler, int mask, Object superCall) {
            // A non-null superCall is rejected before any argument is touched.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: invokeOnCompletion");
            }
            // Bit 1 defaults whileCancelling to false and bit 2 defaults immediately to true; with
            // mask 3 both passed values are ignored, and with mask 0 both are kept.
            if ((mask & 1) != 0) {
                whileCancelling = false;
            }
            if ((mask & 2) != 0) {
                immediately = true;
            }
            return job.invokeOnCompletion(whileCancelling, immediately, handler);
        }

        public static t0.f_2 minusKey(Job job, t0.f_2.Key<?> key) {
            return t0.f_2.Element.DefaultImpls.minusKey(job, key);
        }
    }

    final class JobKey implements t0.f_2.Key<Job> {
        /**
         * The private constructor leaves this instance as the only JobKey, and Job.Key refers to
         * it.
         */
        static final JobKey INSTANCE = new JobKey();

        private JobKey() {
        }
    }
}
