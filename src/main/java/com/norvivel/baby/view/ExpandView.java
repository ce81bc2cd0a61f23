/*
 * FrameLayout that starts invisible and fades in or out with the alpha_in and alpha_out
 * animations. The expanded flag changes at once, and each animation's end listener sets the final
 * visibility.
 */
package com.norvivel.baby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.norvivel.baby.R;

public class ExpandView extends FrameLayout
{
	private boolean expanded = false;
	private Animation collapseAnimation;
	private Animation expandAnimation;
	
	public ExpandView(Context context)
	{
		this(context, null);
	}
	
	public ExpandView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public ExpandView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initAnimations();
	}
	
	private void initAnimations()
	{
		this.expandAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in);
		this.expandAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationStart(Animation animation)
			{}
			
			public void onAnimationRepeat(Animation animation)
			{}
			
			public void onAnimationEnd(Animation animation)
			{
				// Final visibility is set only when the animation finishes.
				setVisibility(View.VISIBLE);
			}
		});
		this.collapseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out);
		this.collapseAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationStart(Animation animation)
			{}
			
			public void onAnimationRepeat(Animation animation)
			{}
			
			public void onAnimationEnd(Animation animation)
			{
				setVisibility(View.INVISIBLE);
			}
		});
		
		setVisibility(View.INVISIBLE);
	}
	
	public void collapse()
	{
		// Calls that match the current state are ignored, so repeated calls do not restart the
		// animation.
		if(expanded)
		{
			expanded = false;
			// Stops any running fade so a reversal starts at once.
			clearAnimation();
			startAnimation(this.collapseAnimation);
		}
	}
	
	public void expand()
	{
		if(!expanded)
		{
			expanded = true;
			clearAnimation();
			startAnimation(this.expandAnimation);
		}
	}
	
	public boolean isExpanded()
	{
		return expanded;
	}
	
	public void setContentView(View contentView)
	{
		// Keeps a single child, replacing any earlier content.
		removeAllViews();
		addView(contentView);
	}
}
