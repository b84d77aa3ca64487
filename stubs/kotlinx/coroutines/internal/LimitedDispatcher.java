// Stand-in for kotlinx.coroutines' LimitedDispatcher (kotlinx.coroutines.internal), under its own name.
package kotlinx.coroutines.internal;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import coroutines.job.CoroutineDispatcher;

/** Runs the tasks given to it on the wrapped dispatcher, at most parallelism of them at once. */
public final class LimitedDispatcher extends CoroutineDispatcher {
    private final CoroutineDispatcher dispatcher;
    private final int parallelism;
    private final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private final Object workerAllocationLock = new Object();
    private int runningWorkers;

    public LimitedDispatcher(CoroutineDispatcher dispatcher, int parallelism) {
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;
    }

    @Override
    public void dispatch(t0.f_2 context, Runnable block) {
        queue.add(block);
        if (tryAllocateWorker()) {
            dispatcher.dispatch(this, new Worker());
        }
    }

    private boolean tryAllocateWorker() {
        synchronized (workerAllocationLock) {
            if (runningWorkers >= parallelism) {
                return false;
            }
            runningWorkers++;
            return true;
        }
    }

    /** Takes tasks until the queue is empty, then gives its place back. */
    private final class Worker implements Runnable {
        @Override
        public void run() {
            while (true) {
                Runnable task;
                while ((task = queue.poll()) != null) {
                    task.run();
                }
                synchronized (workerAllocationLock) {
                    // A task queued after the poll above but before this lock found no free place,
                    // so this worker takes it.
                    if (queue.isEmpty()) {
                        runningWorkers--;
                        return;
                    }
                }
            }
        }
    }
}
