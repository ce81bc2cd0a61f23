/*
 * Turns start intents into delayed broadcasts while running as a foreground service.
 * onStartCommand hands each intent to a handler thread, where onHandleIntent updates three flags
 * and puts a task into whichever of three DelayQueues is empty. A separate polling thread takes
 * the tasks that are due and sends ANIMATION_REPEAT, EXPERIENCE_CONTROLL or REMIND_USING_TIME
 * broadcasts. While a task's flag stays set, it then queues the next task of that chain. onDestroy
 * stops the handler looper and interrupts and joins the polling thread.
 */
package com.norvivel.baby.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.delay.AnimationType;
import com.norvivel.baby.framework.ActivityStack;

import j1.AnimationDelayTask;
import j1.ExperiencePlayDelayTask;
import j1.UsingTimeRemindTask;

import java.util.concurrent.DelayQueue;

import app.effect.NotificationHelper;

import util.AppUtils;
import util.Logger;

/**
 * Foreground service that schedules delayed animation, trial-play and usage-time reminder broadcasts.
 */
public class IntervalService extends Service {

	public final static String TAG = IntervalService.class.getSimpleName();

    /**
     * syncData never sets what, so its messages carry the default 0 and take this branch.
     */
    public static final int MSG_START_SERVICE = 0;

    public static final int MSG_STOP_SERVICE = 1;

	/**
	 * Polling thread that runs checkQueueRunnable; created once in onCreate and set back to null
	 * in onDestroy.
	 */
	private Thread checkQueue;

	/**
	 * Stays false here, so onStartCommand always returns START_NOT_STICKY.
	 */
	private boolean mRedelivery = false;

	private volatile Looper mServiceLooper;

	private volatile ServiceHandler mServiceHandler;

	/**
	 * A DelayQueue hands out an element only after its delay has run out. The put methods add only
	 * to an empty queue, so each queue holds at most one task from them.
	 */
	private final DelayQueue<AnimationDelayTask> checkMessageQueue = new DelayQueue<>();

	private final DelayQueue<ExperiencePlayDelayTask> experiencePlayQueue = new DelayQueue<>();

	private final DelayQueue<UsingTimeRemindTask> usingTimeRemindQueue = new DelayQueue<>();
	
	/**
	 * While true, each fired animation task queues another, keeping the chain going.
	 */
	private boolean isAnmination = false;
	
	private boolean isExperiencePalyControll = false;
	
	private boolean isRemindUsingTime = false;
	
	/**
	 * Read afresh from every intent; when set, it drops the pending reminder so that a new
	 * interval applies at once.
	 */
	private boolean isSettingRemindUsingTime = false;

	/**
	 * Handles start and stop messages on the service's worker thread.
	 */
	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		/**
		 * On stop, pending messages are dropped and stopSelf(startId) stops the service only if
		 * startId is the latest start request.
		 */
		public void handleMessage(Message msg) {
		    Logger.log(TAG + " msg.what: " + msg.what);
		    switch (msg.what) {
	            case MSG_START_SERVICE:
	                onHandleIntent((Intent)msg.obj);
	                break;
	            case MSG_STOP_SERVICE:
                    mServiceHandler.removeCallbacksAndMessages(null);
	                stopSelf(msg.arg1);
	                break;
	            default:
	                break;
		    }
		}
	}

	/**
	 * Queues an animation repeat if none is pending.
	 * @param animationType animationType
	 */
	private void putDelayAnimationTask(AnimationType animationType){
		Logger.log(TAG + " putDelayAnimationTask checkMessageQueue.size " + checkMessageQueue.size());
		// A call while a task is pending changes nothing, so the pending task keeps its old
		// animation type.
		if (checkMessageQueue.size() == 0) { 
			final AnimationDelayTask delayTask = new AnimationDelayTask(15000L);
			delayTask.animationType = animationType;
	        checkMessageQueue.put(delayTask);
		}
	}

	/**
	 * Queues a trial-play check if none is pending.
	 */
	private void putDelayExperiencePlayTask(){
		Logger.log(TAG + " putDelayAnimationTask experiencePlayQueue.size " + experiencePlayQueue.size());
		if (experiencePlayQueue.size() == 0) {	
			final ExperiencePlayDelayTask delayTask = new ExperiencePlayDelayTask(1800000L);
			experiencePlayQueue.put(delayTask);
		}
	}

	/**
	 * Queues a usage-time reminder if none is pending.
	 * @param interval interval
	 */
	private void putUsingTimeRemindQueue(long interval){
		if (usingTimeRemindQueue.size() == 0) {	
			final UsingTimeRemindTask delayTask = new UsingTimeRemindTask(interval);
			usingTimeRemindQueue.put(delayTask);
		}
	}

	/**
	 * poll() returns null at once when no task is due. The loop therefore checks all three queues
	 * every 100 ms, so a task fires at most that late.
	 */
	private final Runnable  checkQueueRunnable = () -> {
    	// Lowers the thread's OS scheduling priority to background once it is running, after the
    	// priority set in onCreate.
    	Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // Runs until onDestroy interrupts the thread
        while(!Thread.currentThread().isInterrupted()){
            AnimationDelayTask delayTask = checkMessageQueue.poll();
            if(delayTask != null){
            	Logger.log(TAG + " checkQueueRunnable delayTask currentTimeMillis " + System.currentTimeMillis());               
                final Intent intent = new Intent("com.norvivel.baby.ANIMATION_REPEAT");
				final Bundle bundle = new Bundle();
				// Receivers read the animation type back from the extra ON_ANIMATION_TYPE_TAG.
				bundle.putParcelable("ON_ANIMATION_TYPE_TAG", delayTask.animationType);
				intent.putExtras(bundle);               
                BaseApplication.getAppContext().sendBroadcast(intent);  
                Logger.log(TAG + " checkQueueRunnable checkMessageQueue sendBroadcast delayTask.type " + delayTask.animationType.name());  
			}  
            // All three queues are polled in each round, so one round can send up to three
            // broadcasts.
            ExperiencePlayDelayTask experienceTask = experiencePlayQueue.poll();
            if (experienceTask != null) {
                final Intent intent = new Intent("com.norvivel.baby.EXPERIENCE_CONTROLL");
                BaseApplication.getAppContext().sendBroadcast(intent);
			}
			UsingTimeRemindTask usingTimeRemindTask = usingTimeRemindQueue.poll();
			if (usingTimeRemindTask != null) {
				final Intent intent = new Intent("com.norvivel.baby.REMIND_USING_TIME");
				BaseApplication.getAppContext().sendBroadcast(intent);
			}
			if (isAnmination) {
			    if (delayTask != null) {
					Logger.log(TAG  + " checkQueueRunnable again delayTask.type " + delayTask.animationType.name());
				    // The assignment also changes the fired task, and every later repeat uses
				    // RANDOM. For example, a chain started with some type broadcasts that type
				    // once and RANDOM from then on.
				    putDelayAnimationTask(delayTask.animationType = AnimationType.RANDOM);
				}
			}
			if (isExperiencePalyControll) {
                if (experienceTask != null) {
					// Clearing the flag does not remove a pending task; that task still fires
					// once, and then the chain stops.
					putDelayExperiencePlayTask();
				}
			}
			if (isRemindUsingTime) {
                if (usingTimeRemindTask != null) {
					// The next delay is whatever the fired task returns from nextInterval, not the
					// stored interval.
					putUsingTimeRemindQueue(usingTimeRemindTask.nextInterval());
				}
			}
			// A short rest between rounds, so the loop does not keep a core busy.
			try {
				// An interrupt during sleep throws and clears the interrupt status, so without
				// this break the while check would see no interrupt and the loop would keep
				// running.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
        }
    };

	public IntervalService() {
	}

	@Override
	public void onCreate() {
		Logger.log(TAG + ": onCreate()");
		super.onCreate();
		// Called before any intent is handled so that, on Android O and later, the service runs in
		// the foreground with its notification.
		startForegroundService();
		// Intents are handled one at a time on this thread, away from the main thread.
		final HandlerThread thread = new HandlerThread("IntentService[" + TAG + "]");
		thread.start();

		mServiceLooper = thread.getLooper();
		mServiceHandler = new ServiceHandler(mServiceLooper);
		// Guards against starting a second polling thread while one is still set.
		if (checkQueue == null) {
			checkQueue = new Thread(checkQueueRunnable);
			checkQueue.setPriority(Thread.MAX_PRIORITY);
			checkQueue.start();
		}
	}

	@Override
	public void onDestroy() {
		Logger.log(TAG + ": onDestroy ");
        mServiceHandler.removeCallbacksAndMessages(null);
		// Quitting drops any messages that have not yet been handled.
		mServiceLooper.quit();
		try {
			// join waits for the polling loop to notice the interrupt, which it does at its next
			// sleep or loop check.
			checkQueue.interrupt();
			checkQueue.join();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			checkQueue = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is driven only through start
		// intents.
		return null;
	}

	/**
	 * Reads the scheduling flags from the intent and queues the matching tasks.
	 * @param intent intent
	 */
	protected void onHandleIntent(Intent intent) {
		Logger.log(TAG + " onHandleIntent()");
		// An intent that AppUtils.hasExtras rejects leaves all flags and queues unchanged.
		if (AppUtils.hasExtras(intent)) {
			// Each starter sends only its own flags; a flag missing from the intent keeps its
			// task chain as it is.
			isRemindUsingTime = intent.getExtras().getBoolean("REMIND_TIME_TAG", isRemindUsingTime);
			isAnmination = intent.getExtras().getBoolean("SYNC_ANIMATION_TAG", isAnmination);
			isExperiencePalyControll = intent.getExtras().getBoolean("EXPERIENCE_PLAY_TAG", isExperiencePalyControll);
			// This flag has no fallback, so any intent without it resets it to false.
			isSettingRemindUsingTime = intent.getExtras().getBoolean("IS_SETTING_REMIND_TIME_TAG");
			// The reminder interval comes from the application's stored settings, with 60000L when
			// none has been stored.
			long remindTimeInterval = BaseApplication.getInstance().getLong("REMIND_TIME_INTERVAL_TAG", 
							60000L);
			Logger.log(TAG + " onHandleIntent isAnmination " + isAnmination);
			Logger.log(TAG + " onHandleIntent isExperiencePalyControll " + isExperiencePalyControll);
			Logger.log(TAG + " onHandleIntent isRemindUsingTime " + isRemindUsingTime);
			Logger.log(TAG + " onHandleIntent remindTimeInterval " + remindTimeInterval);
			Logger.log(TAG + " onHandleIntent isSettingRemindUsingTime " + isSettingRemindUsingTime);
			if (isAnmination && intent.getExtras().containsKey("SYNC_ANIMATION_TYPE_TAG")) {
				// Sent with every SYNC_ANIMATION_TAG; an intent without it leaves the chain as it is.
				final AnimationType animationType = (AnimationType) intent.getExtras().getParcelable("SYNC_ANIMATION_TYPE_TAG");
				Logger.log(TAG + " onHandleIntent isSyncBilater type " + animationType.name());
                putDelayAnimationTask(animationType);
			}
			if (isExperiencePalyControll) {
				putDelayExperiencePlayTask();
			}
			if (isRemindUsingTime) {
				// Clearing first lets the new interval take effect now; otherwise the pending
				// reminder keeps the queue non-empty, and the put below would do nothing.
				if (isSettingRemindUsingTime) {
					usingTimeRemindQueue.clear();
					isSettingRemindUsingTime = false;
				}
				putUsingTimeRemindQueue(remindTimeInterval);
			}
		}
	}

	private void syncData(Intent intent, int startId){
		// The message's what stays 0, which selects MSG_START_SERVICE, and arg1 carries the start
		// id for a later stopSelf.
		Message msg = mServiceHandler.obtainMessage();
		msg.arg1 = startId;
		msg.obj = intent;
		mServiceHandler.sendMessage(msg);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.log(TAG + ": onStartCommand()");
		syncData(intent, startId);
		return mRedelivery ? START_REDELIVER_INTENT : START_NOT_STICKY;
	} 

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		System.out.println("onTaskRemoved called");
		super.onTaskRemoved(rootIntent);
        // Removing the app's task from recents stops this service and finishes every activity in
        // the app's stack.
        this.stopSelf();
		ActivityStack.finishAll();
	}

	public void startForegroundService() {
		// Below Android O no notification is posted and the service is not made foreground.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationHelper notificationHelper = new NotificationHelper(this);
			String notificationText_tw_japanese = "\u7a0b\u5f0f\u57f7\u884c\u4e2d";
			Notification notification = notificationHelper.createNotification(notificationText_tw_japanese);
			// startForeground needs a non-zero notification id, and 4 serves as that id.
			startForeground(4, notification);
		}
	}
}
