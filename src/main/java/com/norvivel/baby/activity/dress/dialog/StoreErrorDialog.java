/*
 * Shows a centred error dialog with a fixed message and confirm and cancel buttons, passing taps
 * to optional DialogInterface.OnClickListener callbacks. Set the listeners before showDialog: the
 * cancel button's visibility is decided at show time and it is hidden when no cancel listener is
 * set. Every button tap runs its callback, if any, and then dismisses the dialog.
 */
package com.norvivel.baby.activity.dress.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;

public class StoreErrorDialog implements View.OnKeyListener, View.OnClickListener
{
	private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
	private Activity activity;
	private View contentView;
	private Dialog dialog;

	@BindView(R.id.message)
	protected TextView message;
	@BindView(R.id.cancel)
	protected Button cancel;
	@BindView(R.id.confirm)
	protected Button confirm;

	private DialogInterface.OnClickListener cancelListener;
	private DialogInterface.OnClickListener confirmListener;

	public StoreErrorDialog(Activity activity)
	{
		this.activity = activity;
		initViews();
		initDialog();
	}

	private void initDialog()
	{
		if(null == dialog)
		{
			dialog = new Dialog(activity, R.style.AnimationFullScreenDialog);
		}

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		windowParams.copyFrom(dialog.getWindow().getAttributes());
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(windowParams);
		dialog.setContentView(contentView);
	}

	private void initViews()
	{
		this.contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_popup_error, null);
		ButterKnife.bind(this, contentView);
		confirm.setOnClickListener(this);
		cancel.setOnClickListener(this);
		// The text is set once here, so every showing displays the same message.
		message.setText(R.string.error_content);
	}

	@Override
	public void onClick(View v)
	{
		// Confirm passes 1 and cancel passes 2 as the which argument; a tap with no listener set
		// only dismisses.
		if(v.getId() == R.id.confirm)
		{
			if(null != getConfirmListener())
			{
				getConfirmListener().onClick(dialog, 1);
			}
		}
		else if(v.getId() == R.id.cancel)
		{
			if(null != cancelListener)
			{
				cancelListener.onClick(dialog, 2);
			}
		}
		// The dismiss runs after the callback, so the callback still sees the dialog showing.
		dismissDialog();
	}

	public Dialog dismissDialog()
	{
		if(null != dialog)
		{
			dialog.dismiss();
		}
		return dialog;
	}

	public DialogInterface.OnClickListener getConfirmListener() {
		return confirmListener;
	}

	public Dialog showDialog()
	{
		if(null == activity || activity.isFinishing())
		{
			return dialog;
		}
		if(null != dialog && !dialog.isShowing())
		{
			// Checked on every show, so setting or clearing the cancel listener between shows
			// changes whether the button appears.
			if(null != cancelListener)
			{
				cancel.setVisibility(View.VISIBLE);
			}
			else
			{
				cancel.setVisibility(View.GONE);
			}
			initDialog();
			dialog.show();
		}
		return dialog;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		dismissDialog();
		return false;
	}

	public void setOnCancelClickListener(DialogInterface.OnClickListener listener)
	{
		cancelListener = listener;
	}

	public void setOnConfirmClickListener(DialogInterface.OnClickListener listener)
	{
		confirmListener = listener;
	}
}
