package coroutines.job;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Base of the cancel handlers: called as a function of the cause (invoke), which runs handle.
 */
public abstract class CancelHandlerBase implements Function1<Throwable, Unit> {
    public abstract void handle(Throwable cause);
}
