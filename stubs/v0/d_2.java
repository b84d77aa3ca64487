// Stand-in for Kotlin's CoroutineStackFrame (kotlin.coroutines.jvm.internal), under the shortened name v0.d_2.
package v0;

public interface d_2 {
    /** The caller's frame, or null at the top. */
    d_2 getCallerFrame();
}
