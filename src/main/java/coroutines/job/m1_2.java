package coroutines.job;

/**
 * Marks a context started undispatched. The marker is its own key, so a context holds it under d.
 */
public final class m1_2 implements t0.f_2.b_2, t0.f_2.c_2<m1_2> {
    public static final m1_2 d = new m1_2();

    private m1_2() {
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
