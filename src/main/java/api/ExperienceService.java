package api;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.receiver.ScreenReceiver;

/**
 * Listens, for the rest of the process, to the broadcasts IntervalService sends: the end of the
 * 30-minute guest trial (EXPERIENCE_CONTROLL) and the used-time reminder, plus screen on/off.
 * ScreenReceiver answers them; broadcasts like these reach only a receiver registered at run time.
 */
public class ExperienceService {

    private static ExperienceService instance;

    private ScreenReceiver receiver;

    public static synchronized ExperienceService getInstance() {
        if (instance == null) {
            instance = new ExperienceService();
        }
        return instance;
    }

    /**
     * Registers the receiver once; later calls do nothing.
     */
    public synchronized void start() {
        if (receiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norvivel.baby.EXPERIENCE_CONTROLL");
        filter.addAction("com.norvivel.baby.REMIND_USING_TIME");
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        receiver = new ScreenReceiver();
        Context context = BaseApplication.getAppContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
