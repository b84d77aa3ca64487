// Stand-in for Kotlin's AbstractCoroutineContextElement (kotlin.coroutines), under the shortened name t0.a_2.
package t0;

public abstract class a_2 implements f_2.b_2 {
    private final f_2.c_2<?> key;

    public a_2(f_2.c_2<?> key) {
        this.key = key;
    }

    @Override
    public f_2.c_2<?> getKey() {
        return key;
    }
}
