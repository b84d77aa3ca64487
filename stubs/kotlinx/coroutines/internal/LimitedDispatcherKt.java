// Stand-in for kotlinx.coroutines' LimitedDispatcherKt (kotlinx.coroutines.internal), under its own name.
package kotlinx.coroutines.internal;

public final class LimitedDispatcherKt {
    private LimitedDispatcherKt() {
    }

    public static void checkParallelism(int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
    }
}
