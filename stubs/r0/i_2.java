// Stand-in for the functions of Kotlin's Result (kotlin) that Java can't call by their names
// (constructor-impl, exceptionOrNull-impl), under the shortened name r0.i_2.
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
        return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
    }
}
