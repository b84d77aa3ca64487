// Stand-in for Kotlin's Function2 (kotlin.jvm.functions), under the shortened name b1.p_2.
package b1;

public interface p_2<P1, P2, R> {
    /** invoke */
    R d(P1 p1, P2 p2);
}
