package coroutines.job;

/**
 * Base of the cancel handlers: called as a function of the cause (d), which runs s.
 */
public abstract class a1_2 implements b1.l_2<Throwable, r0.o_2> {
    public abstract void s(Throwable cause);
}
