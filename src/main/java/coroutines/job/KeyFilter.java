package coroutines.job;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Returns the element as a dispatcher, or null when it is not one.
final class KeyFilter extends Lambda<CoroutineDispatcher> implements Function1<t0.f_2.Element, CoroutineDispatcher> {
    /**
     * Holds no state, so one shared instance serves the Key.
     */
    public static final KeyFilter instance = new KeyFilter();

    KeyFilter() {
        super(1);
    }

    @Override
    public final CoroutineDispatcher invoke(t0.f_2.Element element) {
        if (element instanceof CoroutineDispatcher) {
            return (CoroutineDispatcher) element;
        }
        return null;
    }
}
