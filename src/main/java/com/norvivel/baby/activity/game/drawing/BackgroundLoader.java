/*
 * Runnable posted by DrawingGameActivity.onStart that builds the frame animation played while a
 * drawing is saved. When the animation reports it has finished, the listener hands the fragment's
 * background and mask, plus savedImagePath, to the activity's PhotoSaver and hides the animation
 * view. PhotoSaver's callback, saveListener, then opens the share dialog. It reads the activity's
 * package-private fields directly.
 */
package com.norvivel.baby.activity.game.drawing;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.effect.AnimationHelper;

import share.ShareSource;

import app.video.ui.FrameAnimationDrawable;

/**
 * Prepares the save animation; when it finishes, the drawing is saved.
 */
class BackgroundLoader implements Runnable
{
    final DrawingGameActivity activity;

    BackgroundLoader(DrawingGameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        FrameAnimationDrawable frameAnim = activity.imageCache.createFrameAnimation();

        Reference<FrameAnimationDrawable> frameAnimWeakRef = new WeakReference<>(frameAnim);

        // The save button sets savedImagePath immediately before it starts the animation view.
        frameAnim.setOnFinishedListener(() -> {

            activity.shareManager.startViewCompose(activity.getDrawingFragment().getBackGround(),
                    activity.getDrawingFragment().getMask(),
                    activity.savedImagePath,
                    "巧虎著色本",
                    "分享於我的巧虎APP--巧虎遊戲", ShareSource.DrawingGame);

            activity.animation.setVisibility(View.INVISIBLE);
        });

        // The drawable is installed but stopped and hidden, ready for the save button to make it
        // visible and start it.
        activity.animation.setBackground((Drawable) frameAnimWeakRef.get());
        AnimationHelper.stop(activity.animation);
        activity.animation.setVisibility(View.INVISIBLE);
        frameAnimWeakRef.clear();

        // Drops any still-pending post of this runnable from the handler.
        activity.handler.removeCallbacks(this);

    }
}
