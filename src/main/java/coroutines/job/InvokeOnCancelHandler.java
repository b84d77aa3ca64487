package coroutines.job;

import coroutines.job.a1_2;

final class InvokeOnCancelHandler extends a1_2 {

    private final b1.l_2<Throwable, r0.o_2> handler;

    public InvokeOnCancelHandler(b1.l_2<? super Throwable, r0.o_2> handler) {
        this.handler = (b1.l_2<Throwable, r0.o_2>) handler;
    }

    /**
     * Both entry points run the handler through s. d then returns r0.o_2.a.
     */
    @Override
    public r0.o_2 d(Throwable cause) {
        s(cause);
        return r0.o_2.a;
    }

    @Override
    public void s(Throwable cause) {
        this.handler.d(cause);
    }
}
