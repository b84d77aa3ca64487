// Stand-in for Kotlin's Result (kotlin), under the shortened name r0.i_2.
package r0;

/** Result is an inline class: a success is the value itself, a failure a Failure holding the exception. */
public final class i_2 {
    public static final a_2 d = new a_2();

    private i_2() {
    }

    /** constructor-impl: the boxed result is the value as it is. */
    public static Object a(Object value) {
        return value;
    }

    /** exceptionOrNull-impl */
    public static Throwable b(Object result) {
        return result instanceof Failure ? ((Failure) result).exception : null;
    }

    /** The companion. */
    public static final class a_2 {
        private a_2() {
        }
    }

    static final class Failure {
        final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
