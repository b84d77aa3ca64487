/*
 * Cancels the Job that context yields for Job.Key with the given exception, and does nothing when
 * that lookup returns null.
 */
package coroutines.job;

import java.util.concurrent.CancellationException;

final class CancellationKt {
    public static final void cancelJob(t0.f_2 context, CancellationException cancellationException) {
        Job job = context.get(Job.Key);
        if (job != null) {
            job.cancel(cancellationException);
        }
    }
}
