// Stand-in for Kotlin's Result (kotlin), under the shortened name r0.i_2.
package r0;

/** Result is an inline class: a success is the value itself, a failure a Failure holding the exception. */
public final class i_2 {
    private i_2() {
    }

    /** constructor-impl: the boxed result is the value as it is. */
    public static Object constructorImpl(Object value) {
        return value;
    }

    /** exceptionOrNull-impl */
    public static Throwable exceptionOrNullImpl(Object result) {
        return result instanceof Failure ? ((Failure) result).exception : null;
    }

    static final class Failure {
        final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
