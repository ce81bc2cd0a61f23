package util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared background executor. Tasks wait in one queue and run on up to THREADS threads, so a task
 * that loops (MusicService's progress updates) does not hold up the others. cancel only drops a
 * task that is still queued; a running task is never interrupted and finishes on its own.
 */
public abstract class TaskRunner {

    private static final int THREADS = 6;

    private static final ThreadPoolExecutor executor;

    static {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "TaskRunner-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
        executor = new ThreadPoolExecutor(THREADS, THREADS, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), factory);
        executor.allowCoreThreadTimeOut(true);
    }

    public static void execute(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }

    /**
     * Removes the task from the queue if it has not started yet.
     */
    public static void cancel(Runnable task) {
        if (task != null) {
            executor.remove(task);
        }
    }

    /**
     * Drops every queued task, e.g. after the session has ended.
     */
    public static void reset() {
        executor.getQueue().clear();
    }
}
