/*
 * A Delayed item for a repeating reminder. It keeps its interval so whoever takes it from the
 * queue can build the next one with the same spacing.
 */
package j1;

import android.os.SystemClock;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * A usage-time reminder waiting in IntervalService's DelayQueue; it becomes due intervalMs after
 * it was made, on the elapsed-time clock, and the next reminder is queued with the same interval.
 */
public class UsingTimeRemindTask implements Delayed {

    private final long interval;

    private final long dueTime;

    public UsingTimeRemindTask(long intervalMs) {
        this.interval = intervalMs;
        // Measured from construction on elapsedRealtime: a 30-minute interval made at 1,000 ms
        // elapsed is due at 1,801,000 ms.
        this.dueTime = SystemClock.elapsedRealtime() + intervalMs;
    }

    /**
     * Delay of the reminder that follows this one.
     */
    public long nextInterval() {
        return interval;
    }

    @Override
    public long getDelay(TimeUnit unit) {
        return unit.convert(dueTime - SystemClock.elapsedRealtime(), TimeUnit.MILLISECONDS);
    }

    @Override
    public int compareTo(Delayed other) {
        return Long.compare(getDelay(TimeUnit.MILLISECONDS), other.getDelay(TimeUnit.MILLISECONDS));
    }
}
