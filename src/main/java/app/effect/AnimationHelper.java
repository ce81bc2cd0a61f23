/*
 * Static helpers drive AnimationDrawable frame animations on views, and each one first locates the
 * drawable through findAnimation. A weakly held list of character views without duplicates lets
 * startAll and stopAll pause and resume them together. A view must pass through setInteractive or
 * prepare before those two can reach it. The same class sends on and off intents to
 * IntervalService for the used-time reminder. Its one instance method builds the fireworks
 * drawable from a fixed frame list.
 */
package app.effect;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.norvivel.baby.R;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.service.IntervalService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.video.ui.FrameAnimationDrawable;

/**
 * Frame animations on views, and the switch of the used-time reminder.
 * <p>
 * A view's frame animation is the AnimationDrawable set as its background or, for an ImageView,
 * as its image. The character views handed to setInteractive or prepare are remembered, so
 * startAll and stopAll reach them later; other views are only started and stopped on request.
 * <p>
 * An instance builds the one-shot fireworks animation shown when a game is completed.
 */
public class AnimationHelper {

    /**
     * Sixteen frames played in this order; at 100 ms each, the fireworks run for 1.6 seconds.
     */
    private static final int[] COMPLETE_FRAMES = {
            R.drawable.fire_0001, R.drawable.fire_0002, R.drawable.fire_0003, R.drawable.fire_0004,
            R.drawable.fire_0005, R.drawable.fire_0006, R.drawable.fire_0007, R.drawable.fire_0008,
            R.drawable.fire_0009, R.drawable.fire_0010, R.drawable.fire_0011, R.drawable.fire_0012,
            R.drawable.fire_0013, R.drawable.fire_0014, R.drawable.fire_0015, R.drawable.fire_0016
    };

    private static final int COMPLETE_FRAME_DURATION = 100;

    /**
     * Weak references let a character view be collected once its screen is gone; remember and
     * liveCharacterViews prune the cleared entries.
     */
    private static final List<WeakReference<ImageView>> characterViews = new ArrayList<>();

    /**
     * The fireworks frames, played once. Each call builds a new drawable, so its finish listener
     * fires for that drawable only.
     */
    public FrameAnimationDrawable createFrameAnimation() {
        FrameAnimationDrawable animation = new FrameAnimationDrawable();
        animation.setOneShot(true);
        Context context = BaseApplication.getAppContext();
        for (int frame : COMPLETE_FRAMES) {
            // Frames come from the application context's resources, so building the animation
            // needs no activity.
            animation.addFrame(context.getResources().getDrawable(frame), COMPLETE_FRAME_DURATION);
        }
        return animation;
    }

    /**
     * The background wins over the image: an ImageView with an AnimationDrawable in both places
     * gets its background returned. The result is null for a null view or when neither place holds
     * one, and then every caller does nothing.
     */
    private static AnimationDrawable findAnimation(View view) {
        if (view == null) {
            return null;
        }
        Drawable background = view.getBackground();
        if (background instanceof AnimationDrawable) {
            return (AnimationDrawable) background;
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof AnimationDrawable) {
            return (AnimationDrawable) ((ImageView) view).getDrawable();
        }
        return null;
    }

    /**
     * Linear scan by identity that also drops entries whose view was collected, so the list does
     * not fill with dead references. A view that is already present returns early, before the rest
     * of the list is pruned.
     */
    private static void remember(ImageView view) {
        for (Iterator<WeakReference<ImageView>> i = characterViews.iterator(); i.hasNext(); ) {
            ImageView known = i.next().get();
            if (known == view) {
                return;
            }
            if (known == null) {
                i.remove();
            }
        }
        characterViews.add(new WeakReference<>(view));
    }

    /**
     * Plays the character's current animation; interactive tells whether it answers a tap, and the
     * view shows that as its activated state.
     */
    public static void setInteractive(ImageView view, boolean interactive) {
        remember(view);
        view.setActivated(interactive);
        start(view);
    }

    /**
     * Shows the first frame of the character's animation, stopped, until start or startAll.
     */
    public static void prepare(ImageView view) {
        remember(view);
        AnimationDrawable animation = findAnimation(view);
        if (animation != null) {
            // Stopping before selectDrawable(0) keeps a running animation from moving past the
            // first frame again.
            animation.stop();
            animation.selectDrawable(0);
        }
    }

    /**
     * Plays the view's animation from its first frame.
     */
    public static void start(View view) {
        AnimationDrawable animation = findAnimation(view);
        if (animation != null) {
            // An AnimationDrawable that is already running ignores start, so stopping it first
            // makes every call restart from frame 0.
            animation.stop();
            animation.start();
        }
    }

    /**
     * Runs start on the view's thread after delayMillis; the posted runnable holds the view
     * strongly until then.
     */
    public static void animate(final View view, long delayMillis) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                start(view);
            }
        }, delayMillis);
    }

    /**
     * Holds the animation at its current frame.
     */
    public static void stop(View view) {
        AnimationDrawable animation = findAnimation(view);
        if (animation != null) {
            animation.stop();
        }
    }

    /**
     * Restarts the animations of the remembered character views that are still on screen; views
     * that have left their window are forgotten.
     */
    public static void startAll() {
        for (ImageView view : liveCharacterViews()) {
            start(view);
        }
    }

    public static void stopAll() {
        for (ImageView view : liveCharacterViews()) {
            stop(view);
        }
    }

    /**
     * Prunes collected or detached views while it gathers the live ones, so the returned snapshot
     * can be iterated without touching characterViews. A detached view is removed for good and is
     * reached again only after another setInteractive or prepare call.
     */
    private static List<ImageView> liveCharacterViews() {
        List<ImageView> views = new ArrayList<>();
        for (Iterator<WeakReference<ImageView>> i = characterViews.iterator(); i.hasNext(); ) {
            ImageView view = i.next().get();
            if (view == null || !view.isAttachedToWindow()) {
                i.remove();
            } else {
                views.add(view);
            }
        }
        return views;
    }

    /**
     * Turns the used-time reminder on. isSetting true means the interval was just changed, so a
     * pending reminder is replaced by one with the stored interval (REMIND_TIME_INTERVAL_TAG).
     */
    public static void start(boolean isSetting) {
        startIntervalService(true, isSetting);
    }

    /**
     * Turns the used-time reminder off; IntervalService ends its reminder chain.
     */
    public static void stop() {
        startIntervalService(false, false);
    }

    /**
     * stop passes false for both flags; start passes true together with the caller's isSetting.
     */
    private static void startIntervalService(boolean isRemindTime, boolean isSetting) {
        Context context = BaseApplication.getAppContext();
        // Explicit intent to IntervalService, built from the application context so that no
        // activity is held.
        Intent intent = new Intent(context, IntervalService.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("REMIND_TIME_TAG", isRemindTime);
        bundle.putBoolean("IS_SETTING_REMIND_TIME_TAG", isSetting);
        intent.putExtras(bundle);
        // As in IntervalServiceStarter: from Android O the service is started in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
