package coroutines.job;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class InvokeOnCancelHandler extends CancelHandlerBase {

    private final Function1<? super Throwable, Unit> handler;

    public InvokeOnCancelHandler(Function1<? super Throwable, Unit> handler) {
        this.handler = handler;
    }

    /**
     * Both entry points run the handler through handle. invoke then returns Unit.INSTANCE.
     */
    @Override
    public Unit invoke(Throwable cause) {
        handle(cause);
        return Unit.INSTANCE;
    }

    @Override
    public void handle(Throwable cause) {
        this.handler.invoke(cause);
    }
}
