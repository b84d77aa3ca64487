// Stand-in for Kotlin's Unit (kotlin), under the shortened name r0.o_2.
package r0;

public final class o_2 {
    public static final o_2 a = new o_2();

    private o_2() {
    }
}
