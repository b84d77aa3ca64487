// Stand-in for Kotlin's Intrinsics (kotlin.jvm.internal), under the shortened name c1.i_2.
package c1;

public final class i_2 {
    private i_2() {
    }

    /** areEqual */
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** checkNotNull */
    public static void b(Object object) {
        if (object == null) {
            throw new NullPointerException();
        }
    }
}
