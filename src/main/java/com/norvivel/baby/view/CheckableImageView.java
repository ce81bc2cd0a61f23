/*
 * ImageView implementing Checkable whose checked flag adds android state_checked to its drawable
 * state, so state-list drawables can show a checked look.
 */
package com.norvivel.baby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

public class CheckableImageView extends ImageView implements Checkable
{
	private static final int[] CHECKED_STATE = { android.R.attr.state_checked };
	private boolean checked;
	
	public CheckableImageView(Context context)
	{
		super(context);
        this.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        setScaleType(this.getScaleType());
        invalidate();
    }
	
	public CheckableImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
        this.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}
	
	@Override
	public boolean isChecked()
	{
		return checked;
	}
	
	@Override
	public int[] onCreateDrawableState(int extraSpace)
	{
		// Reserves one extra slot so mergeDrawableStates has room for the checked state.
		int[] drawableStates = super.onCreateDrawableState(extraSpace + 1);
		
		if(isChecked())
		{
			mergeDrawableStates(drawableStates, CHECKED_STATE);
		}
		
		return drawableStates;
	}
	
	@Override
	public void setChecked(boolean checked)
	{
		// Unchanged values return early, so the drawable state is refreshed only on a real change.
		if(this.checked == checked)
		{
			return;
		}
		
		this.checked = checked;
        setScaleType(this.getScaleType());
		// Rebuilds the drawable state through onCreateDrawableState with the new flag.
		refreshDrawableState();
	}
	
	@Override
	public void toggle()
	{
        setScaleType(this.getScaleType());
		setChecked(!checked);
	}
}
