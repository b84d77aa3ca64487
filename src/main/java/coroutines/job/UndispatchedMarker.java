package coroutines.job;

/**
 * Marks a context started undispatched. The marker is its own key, so a context holds it under INSTANCE.
 */
public final class UndispatchedMarker implements t0.f_2.Element, t0.f_2.Key<UndispatchedMarker> {
    public static final UndispatchedMarker INSTANCE = new UndispatchedMarker();

    private UndispatchedMarker() {
    }

    @Override
    public t0.f_2.Key<?> getKey() {
        return this;
    }

    @Override
    public <E extends t0.f_2.Element> E get(t0.f_2.Key<E> key) {
        return t0.f_2.Element.DefaultImpls.get(this, key);
    }

    @Override
    public t0.f_2 minusKey(t0.f_2.Key<?> key) {
        return t0.f_2.Element.DefaultImpls.minusKey(this, key);
    }
}
