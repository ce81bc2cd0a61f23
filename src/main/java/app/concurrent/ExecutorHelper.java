/*
 * Runs Callable work off the calling thread in three ways: on single-thread pools whose worker
 * sets its own Android process priority, with the result handed back through a Handler, or with
 * the caller blocking until a timeout. executeWithCallback wraps the work in CallbackRunnable.
 * That runnable calls the work on the executor thread and then posts the callback to the Handler.
 * submitWithTimeout instead blocks on the Future and turns failures into exceptions.
 */
package app.concurrent;

import android.os.Handler;

import app.util.ResultCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

abstract class ExecutorHelper {

    private static class PriorityThreadFactory implements ThreadFactory {
        private String threadName;
        private int    priority;

        PriorityThreadFactory(String threadName, int priority) {
            this.threadName = threadName;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new PriorityThread(r, threadName, priority);
        }

        private static class PriorityThread extends Thread {
            private final int priority;

            PriorityThread(Runnable runnable, String name, int priority) {
                super(runnable, name);
                this.priority = priority;
            }

            @Override
            public void run() {
                // Applied here rather than in the constructor because setThreadPriority(int)
                // changes the priority of the calling thread, and only run executes on the new
                // thread.
                android.os.Process.setThreadPriority(priority);
                super.run();
            }
        }

    }

    static ThreadPoolExecutor newPriorityExecutor(String threadName, int priority, int keepAliveTime) {
        PriorityThreadFactory threadFactory = new PriorityThreadFactory(threadName, priority);
        // With zero core threads and an unbounded queue, every task is queued and at most one
        // worker is started, so tasks run one at a time in submission order.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1,
                                                             keepAliveTime, TimeUnit.MILLISECONDS,
                                                             new LinkedBlockingDeque<Runnable>(),
                                                             threadFactory);
        // Lets the single worker exit after keepAliveTime idle milliseconds; this call rejects a
        // keepAliveTime of zero with IllegalArgumentException.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    static void executeWithCallback(Executor executor, Callable callable, final ResultCallback callback) {
        final Handler handler = HandlerProvider.getHandler();
        executor.execute(new CallbackRunnable(handler, callable, callback));
    }

    private static class CallbackRunnable implements Runnable  {
        private Callable callable;
        private ResultCallback callback;
        private Handler handler;

        CallbackRunnable(Handler handler, Callable callable, final ResultCallback callback) {
            this.callable = callable;
            this.callback = callback;
            this.handler = handler;
        }

        @Override
        public void run() {
            Object res = null;
            try {
                // Any exception from the callable becomes a null result, so the callback cannot
                // tell a failure from a call that returned null.
                res = callable.call();
            } catch (Exception e) {
                res = null;
            }
            final Object finalRes = res;
            // The callback runs on the Handler's thread, not on the executor's.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(finalRes);
                }
            });
        }

    }

    static Object submitWithTimeout(ExecutorService executorService, Callable callable, int timeoutMillis) throws InterruptedException {
        Future future = executorService.submit(callable);
        final Object o;
        try {
            // Blocks the caller for up to timeoutMillis. A timeout is rethrown as
            // InterruptedException with the message "timeout", and a failure inside the callable
            // is wrapped in a RuntimeException.
            o = future.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw e;
        } catch (TimeoutException e) {
            throw new InterruptedException("timeout");
        }
        return o;
    }
}
