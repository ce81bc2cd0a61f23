/*
 * Vertical seek bar that draws a draggable thumb drawable over the vertical progress drawn by its
 * parent class and turns touches and D-pad up/down keys into progress through updateProgress. The
 * thumb's vertical position comes from positionThumb, called by onSizeChanged (which also centres
 * the thumb across the track) and by updateThumbPosition (which keeps the thumb's current left and
 * right). onDraw paints the thumb after the track, shifted by the padding and thumbOffset.
 * onKeyAdjusted, onTrackingStart and onTrackingStop are empty hooks called at key steps and at the
 * start and end of a drag.
 */
package com.norvivel.baby.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.norvivel.baby.R;

public class AbsVerticalSeekBar extends VerticalProgressBar
{
	private Drawable thumb;
	
	private int keyProgressIncrement = 1;
	
	private float disabledAlpha;
	/**
	 * Added to the touch-derived progress only when the touch lies inside the padded track.
	 */
	float touchOffset;
	
	private int thumbOffset;
	
	boolean touchEnabled = true;
	
	/**
	 * Calls super only, so no styled thumb, thumb offset or disabled alpha is read here.
	 */
	public AbsVerticalSeekBar(Context context)
	{
		super(context);
	}
	
	public AbsVerticalSeekBar(Context context, AttributeSet attrs)
	{
		super( context, attrs );
	}
	
	public AbsVerticalSeekBar(Context context, AttributeSet attrs, int defStyle)
	{
		super( context, attrs, defStyle );
		// The styled thumb, thumb offset and disabled alpha are read only by this constructor.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBar, defStyle, 0);
		
		Drawable thumb = a.getDrawable(R.styleable.SeekBar_vsb_thumb);
		setThumb(thumb);
		// The default is the offset setThumb just set, half the thumb's intrinsic height, so a
		// missing attribute keeps it.
		int thumbOffset = a.getDimensionPixelOffset(R.styleable.SeekBar_vsb_thumbOffset, getThumbOffset());
		setThumbOffset(thumbOffset);
		a.recycle();
		
		a = context.obtainStyledAttributes(attrs, R.styleable.Theme, 0, 0);
		// Defaults to 0.5, which drawableStateChanged turns into alpha 127 while disabled.
		disabledAlpha = a.getFloat(R.styleable.Theme_vsb_disabledAlpha, 0.5f);
		a.recycle();
	}
	
	
	
	/**
	 * 親Viewのインターセプトを無効化
	 */
	private void disallowParentIntercept()
	{
		final ViewParent parent = viewParent;
		if (parent != null)
		{
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}
	
	/**
	 * ThumbViewをポジショニングする。
	 */
	private void positionThumb(int availableWidth, Drawable thumb, float scale, int gap)
	{
		// The first argument is the view height. Example: height 200, paddings 10 and a 20px thumb
		// leave 160 px of travel. With thumbOffset 10 and scale 0.25, the top is 0.75 * (160 + 20)
		// = 135.
		int available = availableWidth - paddingTop - paddingBottom;
		
		final int width = thumb.getIntrinsicWidth();
		final int height = thumb.getIntrinsicHeight();
		
		available -= height;
		
		final int thumbPos= (int) ((1 - scale)*(available + 2*thumbOffset));
		
		final int left, right;
		
		// Canvas will be translated, so 0,0 is where we start drawing
		if(gap == Integer.MIN_VALUE) {
			Rect oldBounds = thumb.getBounds();
			left=oldBounds.left;
			right=oldBounds.right;
		} else {
			left=gap;
			right=gap+width;
		}
		
		thumb.setBounds(left, thumbPos, right, thumbPos + height);
	}
	
	private void setProgressFromTouch(MotionEvent event)
	{
		int height = getHeight();
		int available = height - paddingTop - paddingBottom;
		float scale;
		float progress = 0;
		
		int y = (int)event.getY();
		// Flips y so 0 is the bottom edge and higher progress is higher up.
		y = height - y;
		if( y < paddingBottom )
		{
			scale = 0.0f;
		} else if(y > height - paddingTop)
		{
			scale = 1.0f;
		} else
		{
			// Example: height 200, paddings 10, touch at y 50 gives flipped y 150 and scale (150 -
			// 10) / 180, about 0.78. Touches in the padding clamp to 0 or 1 without touchOffset.
			scale = (y - paddingBottom) / (float)available;
			
			progress = touchOffset;
		}
		final int max = getMax();
		
		progress += scale * max;
		
		updateProgress((int)progress, true);
	}
	
	@Override
    protected void drawableStateChanged()
    {
		super.drawableStateChanged();
		
		Drawable d = getProgressDrawable();
		
		if(d != null) {
			// Dims only the progress drawable while disabled. The thumb follows the drawable state
			// instead.
			d.setAlpha( isEnabled() ? (int) ( 255f ) : (int)( 255f * disabledAlpha ) );
		}
		
		if (thumb != null && thumb.isStateful()) {
			int[] state = getDrawableState();
			thumb.setState(state);
		}
	}
	
	void onKeyAdjusted()
	{}
	
	void onTrackingStart()
	{}
	
	void onTrackingStop()
	{}
	
	@Override
	void updateThumbPosition( float scale, boolean repaint )
	{
		if( thumb != null )
		{
			final int height = getHeight();
			// Passes the sentinel so a progress change never moves the thumb sideways.
			positionThumb( height, thumb, scale, Integer.MIN_VALUE );
			
			invalidate();
		}
	}
	
	public int getKeyProgressIncrement()
	{
		return keyProgressIncrement;
	}
	
	public int getThumbOffset()
	{
		return thumbOffset;
	}
	
	@Override
	protected synchronized void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );
		
		if( thumb != null )
		{
			canvas.save();
			// Thumb bounds are relative to the padded area. Subtracting thumbOffset lets the thumb
			// centre reach the track ends.
			canvas.translate( paddingLeft, paddingTop - thumbOffset );
			thumb.draw( canvas );
			canvas.restore();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		int progress = getProgress();
		
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_DPAD_UP:
				// At max or at 0 the key is not consumed and falls through to super.onKeyDown.
				if(progress < getMax())
				{
					int targetIncrement = progress + keyProgressIncrement;
					updateProgress(targetIncrement, true);
					onKeyAdjusted();
					return true;
				}
			break;
			
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if(progress > 0)
				{
					int targetIncrement = progress - keyProgressIncrement;
					updateProgress(targetIncrement, true);
					onKeyAdjusted();
					return true;
				}
			break;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected synchronized void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		Drawable drawable = getCurrentDrawable();
		
		// Holds the thumb's intrinsic width, so the measured width is never narrower than the
		// thumb.
		int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicWidth();
		int dw = 0;
		int dh = 0;
		
		if(drawable != null)
		{
			dw = Math.max( minWidth, Math.min(maxWidth, drawable.getIntrinsicWidth()));
			
			dw = Math.max( thumbHeight, dw );
			
			dh = Math.max( minHeight, Math.min(maxHeight, drawable.getIntrinsicHeight()));
		}
		
		
		dw += paddingLeft + paddingRight;
		dh += paddingTop + paddingBottom;
		
		setMeasuredDimension(resolveSize(dw, widthMeasureSpec), resolveSize(dh, heightMeasureSpec));
	}
	
	
	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh )
	{
		Drawable d = getCurrentDrawable();
		
		Drawable thumb = this.thumb;
		
		int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicWidth();
		
		int dw = w - paddingRight - paddingLeft;
		
		dw = Math.min(maxWidth, dw);
		
		float scale = getMax() > 0 ? getProgress() / (float) getMax() : 0;
		
		// When the thumb is wider than the track, the track is inset by gap and the thumb starts
		// at -gap. Example: track 20, thumb 40 gives gap 10. Otherwise the thumb is centred: track
		// 40, thumb 20 puts it at x 10.
		if(thumbHeight > dw)
		{
			int gap = (thumbHeight - dw) / 2;
			if(thumb != null)
			{
				positionThumb( h, thumb, scale, gap * -1 );
			}
			
			if(d != null)
			{
				d.setBounds( gap, 0, w - paddingRight - paddingLeft - gap, h - paddingBottom - paddingTop );
			}
		} else
		{
			if(d != null)
			{
				d.setBounds( 0, 0, w - paddingRight - paddingLeft, h - paddingBottom - paddingTop );
			}
			
			int gap = (dw - thumbHeight) / 2;
			if(thumb != null)
			{
				positionThumb( h, thumb, scale, gap );
			}
		}
	}
	
	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		// Every event is consumed while enabled and touch is allowed.
		if(!touchEnabled || !isEnabled())
		{
			return false;
		}
		
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				setPressed( true );
				onTrackingStart();
				
				setProgressFromTouch( event );
				break;
			
			case MotionEvent.ACTION_MOVE:
				setProgressFromTouch( event );
				// Keeps scrolling parents from taking over the vertical drag.
				disallowParentIntercept();
				break;
			
			case MotionEvent.ACTION_UP:
				setProgressFromTouch( event );
				onTrackingStop();
				setPressed( false );
				invalidate();
				break;
			
			case MotionEvent.ACTION_CANCEL:
				onTrackingStop();
				setPressed( false );
				invalidate();
				break;
		}
		return true;
	}
	
	public void setKeyProgressIncrement( int increment )
	{
		// Stores the absolute value, so -5 becomes 5.
		keyProgressIncrement = increment < 0 ? -increment : increment;
	}
	
	@Override
	public synchronized void setMax( int max )
	{
		super.setMax( max );
		// Keeps about 20 key steps over the range. Example: max 1000 with increment 1 gives 1000 >
		// 20, so the increment becomes round(50) = 50. The zero check runs first, so the division
		// never sees 0.
		if(keyProgressIncrement == 0 || getMax() / keyProgressIncrement > 20)
		{
			setKeyProgressIncrement( Math.max( 1, Math.round( getMax() / 20f ) ) );
		}
	}
	
	public void setThumb(Drawable thumb) {
		if (thumb != null)
		{
			// The callback routes the thumb's invalidations to this view, and verifyDrawable
			// accepts it. Each new thumb resets thumbOffset to half its height.
			thumb.setCallback(this);
			thumbOffset = thumb.getIntrinsicHeight() / 2;
		}
		
		this.thumb = thumb;
		invalidate();
	}
	
	public void setThumbOffset( int thumbOffset )
	{
		this.thumbOffset = thumbOffset;
		invalidate();
	}
	
	@Override
	protected boolean verifyDrawable( Drawable who )
	{
		return who == thumb || super.verifyDrawable( who );
	}
}
