package coroutines.job;

import coroutines.job.a1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class InvokeOnCancelHandler extends a1_2 {

    private final Function1<Throwable, Unit> handler;

    public InvokeOnCancelHandler(Function1<? super Throwable, Unit> handler) {
        this.handler = (Function1<Throwable, Unit>) handler;
    }

    /**
     * Both entry points run the handler through s. invoke then returns Unit.INSTANCE.
     */
    @Override
    public Unit invoke(Throwable cause) {
        s(cause);
        return Unit.INSTANCE;
    }

    @Override
    public void s(Throwable cause) {
        this.handler.invoke(cause);
    }
}
