/*
 * Sets up the puzzle-completion animation shortly after the puzzle screen starts. It puts a frame
 * animation, stopped and hidden, on the background of the activity's animation view. When that
 * animation finishes, the finish listener passes the puzzle image URL and imagePath to
 * shareManager.startTakePhoto and hides the view again. The activity's onStart posts it with a 150
 * ms delay.
 */
package com.norvivel.baby.activity.game.puzzle;

import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.effect.AnimationHelper;

import share.ShareSource;

import app.video.ui.FrameAnimationDrawable;

class BackgroundLoader implements Runnable {

  final PuzzleGameActivity activity;

  BackgroundLoader(PuzzleGameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {

    FrameAnimationDrawable mAnimationDrawable = activity.animationHelper.createFrameAnimation();

    Reference<FrameAnimationDrawable> mAnimationReference = new WeakReference<>(mAnimationDrawable);

    // This runs only after the board listener starts the animation once the last piece is placed.
    // The save callback may then show the share dialog.
    mAnimationDrawable.setOnFinishedListener(() -> {
      activity.shareManager.startTakePhoto(activity.gameCate.beforeurl, activity.imagePath, "巧虎拼圖", "巧虎拼圖-分享於我的巧虎APP--巧虎遊戲", ShareSource.PuzzleGame);
      activity.animation.setVisibility(View.INVISIBLE);
    });

    activity.animation.setBackground(mAnimationReference.get());

    AnimationHelper.stop(activity.animation);

    activity.animation.setVisibility(View.INVISIBLE);

    mAnimationReference.clear();

    // Removes any copy of this runnable still queued on the handler, for example one posted by an
    // earlier onStart.
    activity.handler.removeCallbacks(this);
  }
}
