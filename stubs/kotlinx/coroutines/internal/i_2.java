// Stand-in for kotlinx.coroutines' LimitedDispatcherKt (kotlinx.coroutines.internal), under the shortened name i_2.
package kotlinx.coroutines.internal;

public final class i_2 {
    private i_2() {
    }

    public static void checkParallelism(int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
    }
}
