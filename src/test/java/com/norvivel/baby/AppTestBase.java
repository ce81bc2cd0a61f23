/*
 * Gives each Robolectric test a fresh app. Before each test it clears the instance field of the
 * listed singleton classes, starts the local ContentServer and points the app at it, grants
 * permissions, makes every media file one second long, and creates the bound services so
 * bindService hands back their binders. Tests drive screens through launch, follow, next and back,
 * which keep every ActivityController in CONTROLLERS so the after-hook can end each screen in
 * system order. idleUntil and idleFor step the paused main looper in fixed slices and sleep in
 * real time between steps, so server replies on other threads can land. After each test, screens
 * and services are destroyed and the background executor drains; only then do the server stop and
 * TaskRunner reset.
 */
package com.norvivel.baby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubs.server.ContentServer;

/**
 * Shared set-up of the app's job tests: the replacement server on 127.0.0.1 with the app pointed at it,
 * the permissions the host grants, fresh app singletons, and waiting on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    /** A registered account of the server's data (stubs/server/data/accounts.json). */
    protected static final String MEMBER = "10000001";
    protected static final String PASSWORD = "test1234";

    /**
     * Classes whose private static field named instance is set to null before each test, so no
     * object from the previous test survives in them. Each class must have that field, or
     * Class.forName or getDeclaredField throws and set-up fails.
     */
    private static final String[] SINGLETONS = {"app.api.ApiClient", "app.api.DownloadManager",
            "app.api.EricVoiceDownloader", "app.effect.BackgroundMusicManager", "app.effect.DataManager",
            "app.effect.ApiRequester", "app.animation.AnimationManager", "app.animation.ImageCacheManager",
            "api.ExperienceService"};

    /**
     * Services the app binds. Each gets a created controller, and its onBind result is registered
     * for bindService in startServer.
     */
    private static final Class<?>[] BOUND_SERVICES = {com.norvivel.baby.service.VoiceService.class,
            com.norvivel.baby.service.MusicService.class, com.norvivel.baby.service.VideoProduceService.class};

    protected ContentServer server;
    /**
     * One controller per service class name, shared by bound and started use, so a start intent
     * reaches the same instance that was bound. Entries are only made by computeIfAbsent in
     * service().
     */
    private final java.util.Map<String, ServiceController<? extends Service>> services = new java.util.HashMap<>();
    /**
     * Counts start ids across runStartedServices calls, so each startCommand gets a new,
     * increasing id beginning at 1.
     */
    private int startId;

    @Before
    public void startServer() throws Exception {
        for (String name : SINGLETONS) {
            Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            // Setting a static field through reflection ignores the target object, so null is
            // passed for it.
            f.set(null, null);
        }
        util.AppSession.getInstance().setCurrentFunction(2);
        server = ContentServer.start(0);
        server.setAppProperties();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.FOREGROUND_SERVICE", "android.permission.FOREGROUND_SERVICE_LOCATION",
                "android.permission.CAPTURE_VIDEO_OUTPUT", "android.permission.PROJECT_MEDIA",
                "android.permission.project_media", "android.permission.POST_NOTIFICATIONS",
                "android.permission.RECORD_AUDIO");
        // the device plays any media file: one second long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // the system creates a bound service and hands its binder to bindService
        for (Class<?> type : BOUND_SERVICES) {
            // The first call creates the service and stores its controller, so the binder
            // registered below comes from the same instance that runningService later returns.
            service(type).get();
            Intent intent = new Intent(app, type);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                    service(type).get().onBind(intent));
        }
    }

    @SuppressWarnings("unchecked")
    private ServiceController<? extends Service> service(Class<?> type) {
        // Keyed by class name, so a start intent resolved with Class.forName of its component
        // finds the controller made here for binding.
        return services.computeIfAbsent(type.getName(),
                n -> Robolectric.buildService((Class<? extends Service>) type).create());
    }

    /** Does the system's part for services the app started: delivers each start intent to its (running) service. */
    protected void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        // Drains every start intent queued so far, including ones services queue while handling
        // earlier ones. Each intent must name its component, or getComponent returns null and this
        // throws.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // withIntent sets the intent the service sees, then startCommand delivers it with
            // flags 0 and the next start id.
            service(Class.forName(intent.getComponent().getClassName())).withIntent(intent).startCommand(0, ++startId);
        }
    }

    @After
    public void stopServer() {
        com.norvivel.baby.framework.ActivityStack.finishAll();
        // the screens go away as the system ends them, so none of them hears the next test's events
        for (ActivityController<?> controller : CONTROLLERS.values()) {
            // A screen already paused or stopped by next or back makes the full pause-stop-destroy
            // chain throw.
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyPausedOrStopped) {
                try {
                    // Falls back to destroy alone; a failure here is dropped so the remaining
                    // screens and the services still shut down.
                    controller.destroy();
                } catch (RuntimeException ignored) {
                }
            }
        }
        // CONTROLLERS is static, so without this the next test would find and drive destroyed
        // screens.
        CONTROLLERS.clear();
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
        // the app's background work of this test ends (its replies still arrive) before the next test starts
        idleUntil(AppTestBase::backgroundIdle, 15000);
        // Reached even if the 15 s wait ran out, since idleUntil's result is not checked.
        server.stop();
        util.TaskRunner.reset();
    }

    /**
     * Reads TaskRunner's private static executor by reflection and counts it idle when no thread
     * runs a task and the queue is empty. A missing field counts as idle, so teardown is not held
     * for the full timeout.
     */
    private static boolean backgroundIdle() {
        try {
            Field f = util.TaskRunner.class.getDeclaredField("executor");
            f.setAccessible(true);
            java.util.concurrent.ThreadPoolExecutor executor = (java.util.concurrent.ThreadPoolExecutor) f.get(null);
            return executor.getActiveCount() == 0 && executor.getQueue().isEmpty();
        } catch (ReflectiveOperationException e) {
            return true;
        }
    }

    /**
     * Runs the main looper until the condition holds, at most timeoutMs of real time; the app's clock moves
     * on 50 ms a round, so delayed posts run too.
     */
    protected static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        // Each round moves the app clock 50 ms, checks the condition, then sleeps 20 ms of real
        // time so other threads can post. For example, a 1000 ms timeout allows at most about 50
        // rounds, so the app clock moves by at most about 2.5 s.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early with false, even if the condition would have
                // held.
                return false;
            }
        }
        // After the deadline, one full idle runs what is already due and the condition gets a last
        // check, so work posted during the final sleep still counts.
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /** Runs the main looper for the given time of the app's clock, in steps, with real time for replies. */
    protected static void idleFor(long appMillis) {
        // Steps 100 ms of app clock with a 5 ms real sleep after each. The clock moves by
        // appMillis rounded up to a multiple of 100: 3000 gives 30 steps and 3000 ms, and 250
        // gives 3 steps and 300 ms. Zero or a negative value does nothing.
        for (long t = 0; t < appMillis; t += 100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup runs create, start, postCreate, resume and visible, so the screen comes back
        // resumed and drawn into a window.
        controller.setup();
        // Recording the controller lets next, back and stopServer drive this screen's later
        // lifecycle.
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Waits until the activity starts another one, then launches that one with the intent it used. */
    @SuppressWarnings("unchecked")
    protected static Activity follow(Activity from, long timeoutMs) throws ClassNotFoundException {
        // The one-element array lets the lambda keep the intent it polled; getNextStartedActivity
        // removes the intent from the shadow's queue, so each is read once.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
        // Returns null on timeout, or for an intent with no explicit component, so a chain of
        // follow calls stops there.
        if (next[0] == null || next[0].getComponent() == null) {
            return null;
        }
        // The new screen gets the very intent the app built, extras included.
        return launch((Class<Activity>) Class.forName(next[0].getComponent().getClassName()), next[0]);
    }

    /** The dialog showing now, or null. */
    protected static Dialog shownDialog() {
        // Only the most recent dialog is checked; an older one still showing under it is never
        // returned.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    protected static void click(View view) {
        // The one-second idle first runs what is pending and lets a second of app clock pass since
        // any earlier click; the idle after runs what the click posted.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the confirm button of the dialog showing now; false when none shows. */
    protected static boolean confirmDialog() {
        Dialog d = shownDialog();
        View confirm = d == null ? null : d.findViewById(R.id.confirm);
        if (confirm == null) {
            return false;
        }
        click(confirm);
        return true;
    }

    /**
     * Logs in as the user would: splash, the login screen, member number and password, login, and the
     * first-login notice on this device confirmed; returns the home screen.
     */
    protected static Activity loginAsMember() throws ClassNotFoundException {
        // Waits up to 30 s for the splash's next screen and treats it as the login screen; if it
        // is not, the field lookups below fail.
        Activity login = follow(launch(com.norvivel.baby.activity.Wellcome.class), 30000);
        ((android.widget.EditText) login.findViewById(R.id.sub_edittext_acc)).setText(MEMBER);
        ((android.widget.EditText) login.findViewById(R.id.sub_edittext_pw)).setText(PASSWORD);
        click(login.findViewById(R.id.login_button));
        // If no dialog with a confirm button shows within 15 s, confirmDialog returns false and
        // login goes on regardless.
        idleUntil(() -> shownDialog() != null && shownDialog().findViewById(R.id.confirm) != null, 15000);
        confirmDialog();
        // Returns null if no screen follows within 30 s.
        return follow(login, 30000);
    }

    /** The instance of a service the system runs for the app (bound or started), to read its state. */
    protected <T extends Service> T runningService(Class<T> type) {
        // Creates the service if no controller exists yet, so even a service the app never started
        // is built on first access.
        return type.cast(service(type).get());
    }

    /** The lifecycle controllers of the screens launch() started, to run their lifecycle as the system does. */
    private static final java.util.Map<Activity, ActivityController<?>> CONTROLLERS = new java.util.IdentityHashMap<>();

    /** Like follow, and as the system does: the screen started comes up, the one that started it pauses. */
    protected static Activity next(Activity from) throws ClassNotFoundException {
        Activity to = follow(from, 5000);
        // Pauses without stopping, so back can resume this screen later. from must have come
        // through launch, or get returns null.
        CONTROLLERS.get(from).pause();
        return to;
    }

    /** The system's part after a screen finished: it goes away and the one below it comes back. */
    protected static void back(Activity finished, Activity below) {
        // Same order as the system: the finished screen pauses, the one below resumes, then the
        // finished one stops and is destroyed. remove drops it, so stopServer does not destroy it
        // again.
        CONTROLLERS.get(finished).pause();
        CONTROLLERS.get(below).resume();
        CONTROLLERS.remove(finished).stop().destroy();
    }

    /** The first shown view under root (a screen's decor view, a row...) with the text, or null. */
    protected static View withText(View root, String text) {
        // Depth-first, children in index order. isShown needs every ancestor visible, so text in a
        // hidden branch never matches, and a match needs the whole text, not a part of it.
        if (root.isShown() && root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** True when the screen shows the text. */
    protected static boolean shows(Activity screen, String text) {
        return withText(screen.getWindow().getDecorView(), text) != null;
    }
}
