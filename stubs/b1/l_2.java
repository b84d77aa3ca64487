// Stand-in for Kotlin's Function1 (kotlin.jvm.functions), under the shortened name b1.l_2.
package b1;

public interface l_2<P1, R> {
    /** invoke */
    R d(P1 p1);
}
