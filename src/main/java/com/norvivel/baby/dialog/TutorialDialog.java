/*
 * Shows a sequence of tutorial images in a centered dialog that the back key and outside touches
 * cannot close, and whose pages can optionally advance on their own. The constructor inflates and
 * binds the views and then wraps them in the dialog. Calling show resets to the first page and
 * starts the countdown. Each PageTimer interval advances one page, and touching the pager stops
 * the timer until the finger lifts. Paging past the last image, swiping out at the end or pressing
 * close dismisses the dialog, and the DismissListener is told at most once because it is cleared
 * after being called.
 */
package com.norvivel.baby.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.view.StopableViewPager;
import com.norvivel.baby.view.pageindicator.CirclePageIndicator;

import ui.BaseDialog;
import ui.DialogPagerAdapter;
import ui.DismissListener;

import util.Logger;

import app.video.ui.ViewUtils;

public class TutorialDialog extends BaseDialog {
    protected static final String TAG = TutorialDialog.class.getSimpleName();
    private Context context;
    private Dialog dialog;
    private LayoutParams layoutParams = new LayoutParams();
    private View rootView;
    @BindView(R.id.pager)
    protected StopableViewPager pager;
    @BindView(R.id.indicator)
    protected CirclePageIndicator indicator;
    @BindView(R.id.close)
    protected Button close;
    private DialogPagerAdapter pagerAdapter;
    private int[] pageImages;
    private DismissListener dismissListener;
    private int currentPage = 0;
    private PageTimer timer;
    /**
     * Set false on touch down or move and true on release; onPageSelected restarts the countdown
     * only while it is false, so a page the user drags to gets a fresh full countdown.
     */
    private boolean timerControlled = true;
    /**
     * When false, startTimer, cancelTimer and onTick do nothing, so pages change only by swiping.
     */
    private boolean timerEnabled = false;

    /**
     * Builds a dialog without auto-advance.
     */
    public TutorialDialog(Context context, int[] pageImages, DismissListener dismissListener) {
        this(context, pageImages, dismissListener,false);
    }

    /**
     * Views must exist before setupDialog, which installs rootView as the dialog content.
     */
    public TutorialDialog(Context context, int[] pageImages, DismissListener dismissListener, boolean timerEnabled) {
        this.context = context;
        this.pageImages = pageImages;
        this.dismissListener = dismissListener;
        this.timerEnabled = timerEnabled;
        setupViews();
        setupDialog();
    }

    /**
     * Marks the timer cancelled before stopping it and drops the reference so the next start
     * creates a fresh one; does nothing when auto-advance is off.
     */
    private void cancelTimer() {
        if (timer != null && timerEnabled) {
            timer.cancelled = true;
            this.timer.cancel();
            timer = null;
        }
    }

    /**
     * Sizes the window to full width and content height, centered, with a transparent background;
     * setCancelable(false) leaves the dismiss paths in this class as the only ways to close it.
     */
    private void setupDialog() {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.dialog_full);
        }
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setContentView(rootView);
        dialog.setCancelable(false);
    }

    /**
     * Inflated without a parent, so the root layout params apply only once setContentView runs;
     * ButterKnife.bind fills pager, indicator and close and must come before any use of them
     * below.
     */
    private void setupViews() {
        rootView = LayoutInflater.from(this.context).inflate(R.layout.dialog_tutorial,null);
        ButterKnife.bind(this, rootView);
        pager.setFlippingEnabled(false);
        pagerAdapter = new DialogPagerAdapter(pageImages,indicator);
        pagerAdapter.setDialog(this);
        pager.setAdapter(pagerAdapter);
        indicator.setViewPager(pager);
        // The page listener is registered on the indicator, which the line above ties to the
        // pager.
        indicator.setOnPageChangeListener(pageChangeListener);
        pager.setOnSwipeOutListener(new StopableViewPager.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {
            }

            @Override
            public void onSwipeOutAtEnd() {
                dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventDoubleClick(v);
                dismiss();
            }
        });

        pager.setMotionDectedListener(new StopableViewPager.OnMotionDetectedListener() {
            @Override
            public void onMotionChanged(StopableViewPager.TouchPhase touchPhase) {
                // Any touch stops auto-advance; releasing starts a full new countdown from the
                // current page.
                switch (touchPhase){
                    case UP:
                        timerControlled = true;
                        restartTimer();
                        break;
                    case DOWN:
                    case MOVE:
                        timerControlled = false;
                        cancelTimer();
                        break;
                }
            }
        });
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            Logger.debug(TAG + " onPageSelected isTimerControll " + timerControlled);
            currentPage = position;
            indicator.setCurrentItem(currentPage);
            // Only user-driven page changes reset the countdown; removing a pending copy before
            // posting keeps at most one reset queued.
            if(timerEnabled && !timerControlled) {
                pager.removeCallbacks(resetTimerRunnable);
                pager.post(resetTimerRunnable);
            }
        }
    };

    /**
     * Clearing the listener after calling it turns later calls into no-ops, so the owner hears of
     * the dismissal at most once.
     */
    private void notifyDismissed() {
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
            this.dismissListener = null;
        }

    }

    /**
     * Runs 5 s after the final tick is handled: advances one page and starts a new full-length
     * countdown.
     */
    private final Runnable autoAdvanceRunnable = new Runnable() {
        @Override
        public void run() {
            toNextPage();
            restartTimer();
            pager.removeCallbacks(autoAdvanceRunnable);
        }
    };

    private final Runnable resetTimerRunnable = new Runnable() {
        @Override
        public void run() {
            restartTimer();
            pager.removeCallbacks(resetTimerRunnable);
        }
    };

    /**
     * Cancelling first keeps at most one PageTimer alive at a time.
     */
    private void restartTimer() {
        cancelTimer();
        startTimer();
    }

    /**
     * Moves through the indicator; currentPage changes only when the page-change listener reports
     * the selection.
     */
    private void setPage(int page) {
        indicator.setCurrentItem(page);
    }

    private void startTimer() {
        if (timerEnabled) {
            // One 5 s interval per page plus one spare interval
            long autoAdvanceIntervalMillis = ((long) this.pageImages.length + 1) * 5000L;
            Logger.debug(TAG + " startTimer " + autoAdvanceIntervalMillis);
            // With 3 images the countdown runs (3 + 1) * 5000 = 20000 ms, ticking about every 5 s.
            this.timer = new PageTimer(autoAdvanceIntervalMillis);
            this.timer.start();
        }
    }

    /**
     * Advances while a next index exists; on the last of 3 pages, next index 3 exceeds count - 1 =
     * 2, so the timer stops and the dialog closes. dismiss already notifies and clears the
     * listener, so the following notifyDismissed finds it null and does nothing.
     */
    private void toNextPage() {
        int nextPageNumber = currentPage + 1;
        Logger.debug(TAG + " toNextPage nextPageNumber " + nextPageNumber);
        Logger.debug(TAG + " toNextPage pageNumber " + currentPage);
        if (nextPageNumber <= this.pager.getAdapter().getCount() - 1) {
            setPage(nextPageNumber);
        } else {
            cancelTimer();
            dismiss();
            notifyDismissed();
            pager.removeCallbacks(null);
            dismissListener = null;
        }
    }

    /**
     * Closes the dialog and notifies the listener.
     */
    @Override
    public void dismiss() {
        dismiss(true);
    }

    @Override
    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Pass false to close without notifying; the listener then stays set and is still called by a
     * later notifying dismiss.
     */
    public void dismiss(boolean iscallback) {
        cancelTimer();
        pager.removeCallbacks(null);
        if (dialog != null) {
            dialog.dismiss();
            if (iscallback) {
                notifyDismissed();
            }
        }
    }

    /**
     * Resets the indicator to the first page each time and restarts the countdown even if the
     * dialog was already showing.
     */
    public void show() {
        setPage(0);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        restartTimer();
    }

    /**
     * Counts down (pages + 1) intervals of 5 s and turns ticks into page changes; onFinish does
     * nothing.
     */
    private final class PageTimer extends CountDownTimer {
        public boolean cancelled = false;
        /**
         * Remaining time at the previous tick; it is 0 until the first tick, so the tick fired at
         * start does not advance.
         */
        private long lastTick = 0l;

        public PageTimer(long millisUntilFinished) {
            super(millisUntilFinished, 5000L);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(timerEnabled) {
                Logger.debug(TAG + " onTick millisUntilFinished " + millisUntilFinished);
                Logger.debug(TAG + " onTick lastTime " + lastTick);
                // A full interval has passed since the previous tick
                if (lastTick > 0 && Math.abs(millisUntilFinished - lastTick) >= 4000L) {
                    // With 20000 ms in total, the tick near 20000 is skipped because lastTick is
                    // 0, while the ticks near 15000 and 10000 each differ from the previous one by
                    // about 5000, so each advances one page.
                    toNextPage();
                }
                lastTick = millisUntilFinished;
                // Last interval: no further tick follows, so advance through the pager
                if (millisUntilFinished > 0 && Math.abs(millisUntilFinished - 5000L) < 5000L) {
                    // The check holds for any remaining time strictly between 0 and 10000 ms;
                    // removing before posting keeps only one delayed advance queued.
                    pager.removeCallbacks(autoAdvanceRunnable);
                    pager.postDelayed(autoAdvanceRunnable, 5000L);
                }
            }
        }

        @Override
        public void onFinish() {
        }
    }
}
