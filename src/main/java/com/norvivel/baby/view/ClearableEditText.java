/*
 * EditText with a clear icon in the right compound-drawable slot. The icon shows when there is
 * text and the field is focused, and a touch on it empties the field. A text watcher, a touch
 * listener and a focus listener are all this same object, wired in init. The EditTextListener
 * receives every touch, plus an onFocusChanged flag that is true when the text is non-empty. The
 * OnKeyboardListener is told true on any focus change and false when Back is released before the
 * input method.
 */
package com.norvivel.baby.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.norvivel.baby.R;

import app.video.ui.ViewUtils;

@SuppressLint("AppCompatCustomView")
public class ClearableEditText extends EditText implements View.OnTouchListener, TextWatcher, View.OnFocusChangeListener
{
	private int iconSize;
	private EditTextListener listener;
	private OnKeyboardListener onKeyboardListener;
	private Drawable rightDrawable;
	
	public ClearableEditText(Context context)
	{
		super(context);
		init();
	}
	
	public ClearableEditText(Context context, AttributeSet set)
	{
		super(context, set);
		init();
	}
	
	public ClearableEditText(Context context, AttributeSet set, int i)
	{
		super(context, set, i);
		init();
	}
	
	private void init()
	{
		// Bounds must be set by hand because setCompoundDrawables uses the drawable's own bounds.
		// Here that is a 20dp square.
		iconSize = (int) ViewUtils.dpToPx(20F);
		rightDrawable = getResources().getDrawable(R.drawable.login_clear);
		rightDrawable.setBounds(0, 0, iconSize, iconSize);
		updateClearIcon();
		setOnTouchListener(this);
		addTextChangedListener(this);
		setOnFocusChangeListener(this);
		setCursorVisible(true);
	}
	
	private void notifyFocus(boolean hasFocus)
	{
		if(listener != null)
		{
			listener.onFocusChanged(this, hasFocus);
		}
	}
	
	public void showClearIcon()
	{
		// Replaces only the right slot and keeps the left, top and bottom drawables.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
	}
	
	public void afterTextChanged(Editable editable)
	{
		updateClearIcon();
	}
	
	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}
	
	public void setInputEnabled( boolean B )
	{
		setEnabled(B);
	}
	
	public void onTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}
	
	public void updateClearIcon()
	{
		if(getText().toString().equals(""))
		{
			// Empty text reports false to the listener and removes the icon, whatever the focus.
			notifyFocus(false);
			hideClearIcon();
			return;
		} 
		else 
		{
			if(isFocused())
			{
				showClearIcon();
			}
			notifyFocus(true);
			return;
		}
	}
	
	 public void hideClearIcon()
    {
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
    }
	 
	 public EditTextListener getListener()
	 {
		 return listener;
	 }
	 
	 public OnKeyboardListener getOnKeyboardListener()
	 {
	        return onKeyboardListener;
	 }
	 
	 public Drawable getRightDrawable()
	 {
		 return rightDrawable;
	 }
	 
	 public void onFocusChange(View view, boolean hasFocus)
	 {
		 if(!hasFocus)
         {
             // Losing focus hides the icon. Gaining focus does not show it. That waits for a text
             // change while focused or a touch down.
             hideClearIcon();
         }
	 }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
    {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if(this.onKeyboardListener != null)
        {
            // Fires with true on both gaining and losing focus.
            this.onKeyboardListener.onKeyboardChanged(this, true);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && this.onKeyboardListener != null)
        {
            // The Back event still goes to super, so the input method can close as usual.
            this.onKeyboardListener.onKeyboardChanged(this, false);
        }

        return super.onKeyPreIme(keyCode, event);
    }
	 
	public boolean onTouch(View view, MotionEvent event)
	{
		if(listener != null)
        {
        	listener.onTouch(this, event);
        }

        // Taken before showClearIcon below, so the touch down that first shows the icon cannot
        // also clear the text.
        boolean iconShown = isFocused() && getCompoundDrawables()[2] != null;

        if(event.getAction() == MotionEvent.ACTION_DOWN && !getText().toString().equals(""))
        {
            showClearIcon();
        }

        // A touch event in the rightmost iconSize pixels inside the padding clears the text,
        // only while the field is focused and the icon is shown. Example: width 300, padding 16
        // and a 60px icon clear at x > 224.
        if(iconShown && event.getX() > (getWidth() - getPaddingRight() - iconSize))
        {
            setText("");
            hideClearIcon();
        }
        
        // Returning false lets EditText still handle the touch, for focus and cursor placement.
        return false;
	}
	
	public interface OnKeyboardListener{
		
        void onKeyboardChanged(ClearableEditText clearableedittext, boolean flag);
	}
	
	public void setListener( EditTextListener textListener )
    {
        listener = textListener;
    }
	
	public void setOnKeyboardListener(OnKeyboardListener OnKeyboardListener1)
    {
    	onKeyboardListener = OnKeyboardListener1;
    }
	
	public interface EditTextListener{
		void onTouch(ClearableEditText clearableedittext, MotionEvent motionevent);
        void onFocusChanged(ClearableEditText clearableedittext, boolean flag);
	}
}
