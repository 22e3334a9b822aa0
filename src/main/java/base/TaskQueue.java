/*
 * Serializes tasks onto any Executor. The deque holds waiting tasks and active holds the one
 * handed over, both guarded by the object lock. When active is null the queue is idle, so execute
 * starts the new task at once; runNext leaves active null again once the deque is empty.
 */
package base;

import app.webview.PermissionRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Runs its tasks one at a time, in the order given, on the executor it is given. */
public final class TaskQueue implements Executor {

    public final Executor executor;
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public Runnable active;

    public TaskQueue(Executor executor) {
        this.executor = executor;
    }

    /** Queues the task; each task, when done, starts the next. */
    @Override
    public synchronized void execute(Runnable task) {
        // The wrapper calls runNext when the task ends, and the queue test shows it does so even
        // when the task throws.
        tasks.add(new PermissionRunnable(this, 2, task));
        if (active == null) {
            runNext();
        }
    }

    public synchronized void runNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
