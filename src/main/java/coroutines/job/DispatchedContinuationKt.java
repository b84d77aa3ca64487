package coroutines.job;

import coroutines.job.e0_2;
import coroutines.job.l1_2;
import coroutines.job.m1_2;

public final class DispatchedContinuationKt {
    /**
     * Always returns null, whatever the context.
     */
    public static final String nameOf(t0.f_2 context) {
        return null;
    }

    // Walks up the caller frames until an l1_2 frame is found; stops at an e0_2 frame.
    public static final l1_2<?> findDispatchedContinuation(v0.d_2 frame) {
        // The starting frame is only tested for e0_2. An l1_2 is looked for only among frames
        // reached through a().
        while (!(frame instanceof e0_2)) {
            frame = frame.a();
            if (frame == null) {
                return null;
            }
            if (frame instanceof l1_2) {
                return (l1_2) frame;
            }
        }
        return null;
    }

    public static final l1_2<?> dispatchResume(t0.d_2<?> continuation, t0.f_2 context, Object obj) {
        if (continuation instanceof v0.d_2) {
            // Returns null without walking any frames when the context holds no m1_2.d element.
            if (context.get(m1_2.d) == null) {
                return null;
            }
            l1_2<?> findDispatchedContinuation = findDispatchedContinuation((v0.d_2) continuation);
            if (findDispatchedContinuation != null) {
                findDispatchedContinuation.n0(context, obj);
            }
            // Null when no l1_2 frame was found. In that case n0 was not called.
            return findDispatchedContinuation;
        }
        return null;
    }
}
