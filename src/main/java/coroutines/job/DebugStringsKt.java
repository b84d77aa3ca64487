/*
 * Builds short debug labels for objects and continuations from the class name and the identity
 * hash in hexadecimal.
 */
package coroutines.job;

import kotlin.ResultKt;
import kotlinx.coroutines.internal.DispatchedContinuation;

public final class DebugStringsKt {
    public static final String toDebugString(t0.d_2<?> continuation) {
        Object result;
        if (continuation instanceof DispatchedContinuation) {
            return continuation.toString();
        }
        try {
            // Other continuations get their own toString plus "@" and the identity hash; a
            // Throwable thrown while building that string is caught and kept as a failure.
            result = r0.i_2.constructorImpl(continuation + "@" + identityHexString(continuation));
        } catch (Throwable th) {
            result = r0.i_2.constructorImpl(ResultKt.createFailure(th));
        }
        // Fall back to the class name when toString() failed
        if (r0.i_2.exceptionOrNullImpl(result) != null) {
            result = continuation.getClass().getName() + '@' + identityHexString(continuation);
        }
        return (String) result;
    }

    public static final String simpleClassName(Object obj) {
        return obj.getClass().getSimpleName();
    }

    public static final String identityHexString(Object obj) {
        // Gives System.identityHashCode in lowercase hex without leading zeros, so 255 gives "ff".
        return Integer.toHexString(System.identityHashCode(obj));
    }
}
