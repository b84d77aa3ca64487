// Stand-in for Kotlin's DefaultConstructorMarker (kotlin.jvm.internal), under the shortened name c1.g_2.
package c1;

/** Never built: callers pass null. */
public final class g_2 {
    private g_2() {
    }
}
