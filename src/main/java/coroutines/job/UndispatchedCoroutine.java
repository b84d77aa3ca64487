package coroutines.job;

/**
 * An undispatched coroutine's frame. saveThreadContext saves the context it resumes in, with the
 * thread's old value, for this thread.
 */
public class UndispatchedCoroutine<T> implements t0.d_2<T>, v0.d_2 {
    private final t0.d_2<? super T> uCont;
    private final ThreadLocal<Object[]> threadStateToRecover = new ThreadLocal<>();

    public UndispatchedCoroutine(t0.d_2<? super T> uCont) {
        this.uCont = uCont;
    }

    @Override
    public v0.d_2 getCallerFrame() {
        return uCont instanceof v0.d_2 ? (v0.d_2) uCont : null;
    }

    public final void saveThreadContext(t0.f_2 context, Object oldValue) {
        threadStateToRecover.set(new Object[] {context, oldValue});
    }
}
