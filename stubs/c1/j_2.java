// Stand-in for Kotlin's Lambda (kotlin.jvm.internal), under the shortened name c1.j_2.
package c1;

public abstract class j_2 {
    private final int arity;

    protected j_2(int arity) {
        this.arity = arity;
    }
}
