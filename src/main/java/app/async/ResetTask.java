/*
 * Runnable that, when run, passes its scheduler and 0 to Scheduler.setState.
 */
package app.async;

final class ResetTask implements Runnable {
    private final Scheduler scheduler;

    ResetTask(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final void run() {
        Scheduler.setState(scheduler, 0);
    }
}
