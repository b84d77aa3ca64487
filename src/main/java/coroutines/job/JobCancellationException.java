/*
 * A CancellationException that names the Job it belongs to, skips stack trace capture, and
 * compares by message, job and cause.
 */
package coroutines.job;

import java.util.concurrent.CancellationException;

import kotlin.jvm.internal.Intrinsics;

public final class JobCancellationException extends CancellationException {
    public final Job job;

    public JobCancellationException(String message, Throwable cause, Job job) {
        super(message);
        this.job = job;
        if (cause != null) {
            initCause(cause);
        }
    }

    @Override
    public Throwable fillInStackTrace() {
        // An empty stack trace is set instead of recording frames, and the exception itself is
        // returned.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    /**
     * Equal when message, job and cause all match under Intrinsics.areEqual, or when it is the same
     * object.
     */
    public boolean equals(Object obj) {
        if (obj != this) {
            if (!(obj instanceof JobCancellationException)) {
                return false;
            }
            JobCancellationException jobCancellationException = (JobCancellationException) obj;
            if (!Intrinsics.areEqual(jobCancellationException.getMessage(), getMessage()) || !Intrinsics.areEqual(jobCancellationException.job, this.job) || !Intrinsics.areEqual(jobCancellationException.getCause(), getCause())) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        String message = getMessage();
        // The message must be non-null, because Intrinsics.checkNotNull throws otherwise, even
        // though equals accepts null messages.
        Intrinsics.checkNotNull(message);
        // Combines the hashes with factor 31: message hash m, job hash j and cause hash c give
        // (m*31 + j)*31 + c, with c = 0 when there is no cause.
        return (((message.hashCode() * 31) + this.job.hashCode()) * 31) + (getCause() != null ? getCause().hashCode() : 0);
    }

    @Override
    public String toString() {
        return super.toString() + "; job=" + this.job;
    }
}
