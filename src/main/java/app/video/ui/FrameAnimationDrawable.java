/*
 * Extends AnimationDrawable so that a listener is called once, the first time the last frame of an
 * animation with more than one frame is selected.
 */
package app.video.ui;

import android.graphics.drawable.AnimationDrawable;

public class FrameAnimationDrawable extends AnimationDrawable {
	public interface OnFinishedListener
	{
		void onFinished();
	}
	
	private boolean finished = false;
	private OnFinishedListener finishListener;
	public FrameAnimationDrawable() {
		super();
	}
	
	public void setOnFinishedListener(OnFinishedListener l)
	{
		finishListener = l;
	}

	@Override
	public boolean selectDrawable(int idx) {
		boolean isSelected = super.selectDrawable(idx);
		// The idx != 0 test means a one-frame animation never reports finishing. The finished flag
		// is never cleared, so replaying the animation does not call the listener again.
		if (idx != 0 && idx == getNumberOfFrames()-1)
		{
			if (!finished)
			{
				finished = true;
				if (finishListener != null)
				{
					finishListener.onFinished();
				}
			}
		}
		return isSelected;
	}

	@Override
	public void setOneShot(boolean oneShot) {
		super.setOneShot(oneShot);
	}
}
