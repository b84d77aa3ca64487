package coroutines.job;

public final class DispatchedContinuationKt {
    /**
     * Always returns null, whatever the context.
     */
    public static final String nameOf(t0.f_2 context) {
        return null;
    }

    // Walks up the caller frames until an UndispatchedCoroutine frame is found; stops at a
    // DispatchedCoroutine frame.
    public static final UndispatchedCoroutine<?> findUndispatchedCoroutine(v0.d_2 frame) {
        // The starting frame is only tested for DispatchedCoroutine. An UndispatchedCoroutine is
        // looked for only among frames reached through getCallerFrame().
        while (!(frame instanceof DispatchedCoroutine)) {
            frame = frame.getCallerFrame();
            if (frame == null) {
                return null;
            }
            if (frame instanceof UndispatchedCoroutine) {
                return (UndispatchedCoroutine) frame;
            }
        }
        return null;
    }

    public static final UndispatchedCoroutine<?> dispatchResume(t0.d_2<?> continuation, t0.f_2 context, Object oldValue) {
        if (continuation instanceof v0.d_2) {
            // Returns null without walking any frames when the context holds no UndispatchedMarker.
            if (context.get(UndispatchedMarker.INSTANCE) == null) {
                return null;
            }
            UndispatchedCoroutine<?> undispatched = findUndispatchedCoroutine((v0.d_2) continuation);
            if (undispatched != null) {
                undispatched.saveThreadContext(context, oldValue);
            }
            // Null when no UndispatchedCoroutine frame was found. In that case saveThreadContext was
            // not called.
            return undispatched;
        }
        return null;
    }
}
