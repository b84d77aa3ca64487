package coroutines.job;

/**
 * A dispatched coroutine's frame. Its caller is the continuation it was started with, when that is
 * a frame too.
 */
public class DispatchedCoroutine<T> implements t0.d_2<T>, v0.d_2 {
    private final t0.d_2<? super T> uCont;

    public DispatchedCoroutine(t0.d_2<? super T> uCont) {
        this.uCont = uCont;
    }

    @Override
    public v0.d_2 getCallerFrame() {
        return uCont instanceof v0.d_2 ? (v0.d_2) uCont : null;
    }
}
