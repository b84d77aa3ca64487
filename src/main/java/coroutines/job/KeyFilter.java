package coroutines.job;

// Returns the element as a dispatcher, or null when it is not one.
final class KeyFilter extends c1.j_2 implements b1.l_2<t0.f_2.b_2, CoroutineDispatcher> {
    /**
     * Holds no state, so one shared instance serves the Key.
     */
    public static final KeyFilter instance = new KeyFilter();

    KeyFilter() {
        super(1);
    }

    @Override
    public final CoroutineDispatcher d(t0.f_2.b_2 element) {
        if (element instanceof CoroutineDispatcher) {
            return (CoroutineDispatcher) element;
        }
        return null;
    }
}
