// Stand-in for Kotlin's ResultKt (kotlin), under the shortened name r0.j_2.
package r0;

public final class j_2 {
    private j_2() {
    }

    public static Object createFailure(Throwable exception) {
        return new i_2.Failure(exception);
    }
}
