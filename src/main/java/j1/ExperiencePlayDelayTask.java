/*
 * A Delayed item that times the trial on elapsedRealtime, which keeps counting through deep sleep.
 */
package j1;

import android.os.SystemClock;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * The end of the guest trial, waiting in IntervalService's DelayQueue; it becomes due delayMs
 * after it was made, on the elapsed-time clock, so setting the wall clock neither shortens nor
 * extends the trial.
 */
public class ExperiencePlayDelayTask implements Delayed {

    private final long dueTime;

    public ExperiencePlayDelayTask(long delayMs) {
        this.dueTime = SystemClock.elapsedRealtime() + delayMs;
    }

    @Override
    public long getDelay(TimeUnit unit) {
        // Goes to zero and then negative once due; a DelayQueue hands the task out only from zero
        // down.
        return unit.convert(dueTime - SystemClock.elapsedRealtime(), TimeUnit.MILLISECONDS);
    }

    @Override
    public int compareTo(Delayed other) {
        // Sorts by time left so the earliest task comes first.
        return Long.compare(getDelay(TimeUnit.MILLISECONDS), other.getDelay(TimeUnit.MILLISECONDS));
    }
}
