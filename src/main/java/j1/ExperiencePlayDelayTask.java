package j1;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * The end of the guest trial, waiting in IntervalService's DelayQueue; it becomes due delayMs
 * after it was made.
 */
public class ExperiencePlayDelayTask implements Delayed {

    private final long dueTime;

    public ExperiencePlayDelayTask(long delayMs) {
        this.dueTime = System.currentTimeMillis() + delayMs;
    }

    @Override
    public long getDelay(TimeUnit unit) {
        return unit.convert(dueTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public int compareTo(Delayed other) {
        return Long.compare(getDelay(TimeUnit.MILLISECONDS), other.getDelay(TimeUnit.MILLISECONDS));
    }
}
