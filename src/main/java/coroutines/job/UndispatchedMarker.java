package coroutines.job;

/**
 * Marks a context started undispatched. The marker is its own key, so a context holds it under INSTANCE.
 */
public final class UndispatchedMarker implements t0.f_2.b_2, t0.f_2.c_2<UndispatchedMarker> {
    public static final UndispatchedMarker INSTANCE = new UndispatchedMarker();

    private UndispatchedMarker() {
    }

    @Override
    public t0.f_2.c_2<?> getKey() {
        return this;
    }

    @Override
    public <E extends t0.f_2.b_2> E get(t0.f_2.c_2<E> key) {
        return t0.f_2.b_2.a_2.b(this, key);
    }

    @Override
    public t0.f_2 minusKey(t0.f_2.c_2<?> key) {
        return t0.f_2.b_2.a_2.c(this, key);
    }
}
