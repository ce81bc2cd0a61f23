/*
 * A Delayed item whose due time is fixed at construction on the wall clock.
 */
package j1;

import com.norvivel.baby.delay.AnimationType;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * An animation repeat waiting in IntervalService's DelayQueue; it becomes due delayMs after it was
 * made and carries the animation to play.
 */
public class AnimationDelayTask implements Delayed {

    /**
     * Left null by the constructor and set by the caller.
     */
    public AnimationType animationType;

    private final long dueTime;

    public AnimationDelayTask(long delayMs) {
        this.dueTime = System.currentTimeMillis() + delayMs;
    }

    @Override
    public long getDelay(TimeUnit unit) {
        return unit.convert(dueTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public int compareTo(Delayed other) {
        // Orders by time left: of tasks due in 500 and 200 ms, the 200 ms one heads the queue.
        return Long.compare(getDelay(TimeUnit.MILLISECONDS), other.getDelay(TimeUnit.MILLISECONDS));
    }
}
