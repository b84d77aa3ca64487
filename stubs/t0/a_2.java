// Stand-in for Kotlin's AbstractCoroutineContextElement (kotlin.coroutines), under the shortened name t0.a_2.
package t0;

public abstract class a_2 implements f_2.Element {
    private final f_2.Key<?> key;

    public a_2(f_2.Key<?> key) {
        this.key = key;
    }

    @Override
    public f_2.Key<?> getKey() {
        return key;
    }
}
