/*
 * Holds a partial wake lock, which keeps the CPU running while the screen may turn off, between
 * acquireWakeLock and releaseWakeLock.
 */
package app.effect;

import android.content.Context;
import android.os.PowerManager;

import com.norvivel.baby.application.BaseApplication;

/**
 * 唤醒锁的获取与释放
 *
 */
public class WakeLockHelper {
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock = null;

    /**
     * 获取唤醒锁
     */
    public void acquireWakeLock() {
        powerManager = (PowerManager) BaseApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakeLock");
        // Acquired without a timeout, so it stays held until releaseWakeLock runs.
        wakeLock.acquire();
    }

    /**
     * 释放唤醒锁
     */
    public void releaseWakeLock() {
        try {
            if (wakeLock != null) {
                wakeLock.release();
                // Clearing the field makes a second release call do nothing.
                wakeLock = null;
                powerManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
