/*
 * ViewPager whose paging can be switched off. It reports touch phases to an
 * OnMotionDetectedListener and calls an OnSwipeOutListener when the user drags past the first or
 * the last page. onInterceptTouchEvent and onTouchEvent share downX, touchState and lastTouchTime.
 * A release in onTouchEvent stamps the time, and a new drag starting within swipeDelay ms of it is
 * not intercepted. A GestureDetector watches every intercepted event, and a detected rightward
 * fling during a move stops the pager from claiming it.
 */
package com.norvivel.baby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.util.Date;

import wheel.component.utils.UIAdjuster;

public class StopableViewPager extends ViewPager
{
	    private GestureDetector gestureDetector;
	    /**
	     * Milliseconds after the last release during which a new touch down is not intercepted.
	     */
	    private long swipeDelay;
	    private TouchPhase touchState;
	    private long lastTouchTime;
	    private boolean flippingEnabled;
	    private OnSwipeOutListener swipeOutListener;
	    private float downX;
	    private OnMotionDetectedListener motionDetectedListener;
	    private GestureDetector.SimpleOnGestureListener gestureListener;

	    public StopableViewPager(Context context)
	    {
	        super(context);
	        this.swipeDelay = 200;
	        this.touchState = TouchPhase.NONE;
	        this.lastTouchTime = 0;
	        this.flippingEnabled = true;
	        this.gestureListener = new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					// Reports a fling only when the finger moved more than 100dp horizontally and
					// velocityX is above 10, that is, moving right.
					return Math.abs(e1.getX() - e2.getX()) > UIAdjuster.computeDIPtoPixel(getContext(), 100f) && velocityX > 10;
				}
			};
	        this.initGestureDetector();
	    }

	    public StopableViewPager(Context context, AttributeSet attrs)
	    {
	        super(context, attrs);
	        this.swipeDelay = 200;
	        this.touchState = TouchPhase.NONE;
	        this.lastTouchTime = 0;
	        this.flippingEnabled = true;
	        this.gestureListener = new GestureDetector.SimpleOnGestureListener(){
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					return Math.abs(e1.getX() - e2.getX()) > UIAdjuster.computeDIPtoPixel(getContext(), 100f) && velocityX>10;
				}
			}; 
	        this.initGestureDetector();
	    }

	    private void initGestureDetector()
	    {
	        this.gestureDetector = new GestureDetector(gestureListener);
	        // Holding a finger still never produces a long-press callback.
	        this.gestureDetector.setIsLongpressEnabled(false);
	    }

	    private void dispatchMotionState(TouchPhase state)
	    {
	        if(this.motionDetectedListener != null)
	        {
	            this.motionDetectedListener.onMotionChanged(state);
	        }
	    }

	    private void checkSwipeOut(float downX)
	    {
	        // A release to the left of the down point on the last page means a swipe past the end.
	        // Example: down at 300 and up at 120 on item 4 of 5 fires onSwipeOutAtEnd.
	        if(downX < this.downX)
	        {
	            if(this.getCurrentItem() == this.getAdapter().getCount() - 1 && this.swipeOutListener != null)
	            {
	                this.swipeOutListener.onSwipeOutAtEnd();
	            }
	        }

	        // Resets the stored down point after every check.
	        this.downX = 0.0f;
	    }

	    public OnMotionDetectedListener getMotionDectedListener()
	    {
	        return this.motionDetectedListener;
	    }

	    public boolean onInterceptTouchEvent(MotionEvent event)
	    {
	        boolean lResult;
	        // The detector sees every event, even with flipping off, so its state stays
	        // consistent.
	        lResult = this.gestureDetector.onTouchEvent(event);
	        float lX;
	        if(!this.flippingEnabled)
	        {
	            // With flipping off, children receive all touches.
	            return false;
	        }

	        lX = event.getX();
	        switch(event.getAction())
	        {
	            case MotionEvent.ACTION_DOWN:
	                this.downX = lX;
	                this.touchState = TouchPhase.DOWN;
	                this.dispatchMotionState(touchState);

	                // Ignore touches that come too soon after the last release
	                if(new Date().getTime() - this.lastTouchTime > this.swipeDelay)
	                {
	                    try
	                    {
	                        return super.onInterceptTouchEvent(event);
	                    } catch(Exception e)
	                    {
	                        e.printStackTrace();
	                        return false;
	                    }
	                }
	                return false;

	            case MotionEvent.ACTION_MOVE:
	                this.touchState = TouchPhase.MOVE;

	                // Fires on every move event while the finger is right of the down point on
	                // page 0, not once per drag.
	                if( this.downX < lX && this.getCurrentItem() == 0 && this.swipeOutListener != null)
	                {
	                    this.swipeOutListener.onSwipeOutAtStart();
	                }

	                this.dispatchMotionState(touchState);

	                // A fling reported by the detector makes the pager stay out of the gesture.
	                if(!lResult)
	                {
	                    try
	                    {
	                        return super.onInterceptTouchEvent(event);
	                    } catch(Exception e)
	                    {
	                        e.printStackTrace();
	                        return false;
	                    }
	                }
	                return false;

	            case MotionEvent.ACTION_UP:
	                this.touchState = TouchPhase.UP;
	                this.dispatchMotionState(touchState);
	                this.checkSwipeOut(lX);
	                break;

	            case MotionEvent.ACTION_CANCEL:
	                // Cancel reports no phase here.
	                this.checkSwipeOut(lX);
	                break;
	        }

	        return super.onInterceptTouchEvent(event);
	    }

	    public boolean onTouchEvent(MotionEvent event)
	    {
	        float lX = event.getX();
	        if(event.getAction() == MotionEvent.ACTION_DOWN && this.motionDetectedListener != null)
	        {
	            this.touchState = TouchPhase.DOWN;
	            this.dispatchMotionState(touchState);
	        }

	        // Both release and cancel report UP and stamp lastTouchTime for the swipe delay.
	        if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
	        {
	            this.touchState = TouchPhase.UP;
	            this.dispatchMotionState(touchState);

	            this.lastTouchTime = new Date().getTime();
	            // If the intercept path already checked this release, downX is 0, so this second
	            // check fires only for x below 0.
	            this.checkSwipeOut(lX);
	        }

	        if(this.flippingEnabled)
	        {
	            try
	            {
	                // Exceptions from ViewPager touch handling are logged and the event reported
	                // as not handled.
	                return super.onTouchEvent(event);
	            } catch(Exception e)
	            {
	                e.printStackTrace();
	                return false;
	            }
	        } else
	        {
	            return false;
	        }
	    }

	    public void setFlippingEnabled(boolean flippingEnabled)
	    {
	        this.flippingEnabled = flippingEnabled;
	    }

	    public void setMotionDectedListener(OnMotionDetectedListener motionDectedListener)
	    {
	        this.motionDetectedListener = motionDectedListener;
	    }

	    public void setOnSwipeOutListener(OnSwipeOutListener swipeOutListener)
	    {
	        this.swipeOutListener = swipeOutListener;
	    }

	    public static interface OnSwipeOutListener
	    {
	        void onSwipeOutAtStart();

	        void onSwipeOutAtEnd();
	    }

	    public static interface OnMotionDetectedListener
	    {
	        void onMotionChanged(StopableViewPager.TouchPhase state);
	    }

	    public static enum TouchPhase
	    {
	        DOWN,
	        MOVE,
	        UP,
	        NONE
	    }
}
