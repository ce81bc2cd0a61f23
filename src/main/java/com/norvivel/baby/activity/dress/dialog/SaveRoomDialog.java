/*
 * Builds a full-width, vertically centred dialog holding a photo and three buttons, and reports
 * which button the user tapped to a ShareListener. The constructor inflates and binds the layout
 * before configuring the Dialog, because initDialog installs contentView as the dialog's content.
 * Each tap dismisses the dialog first, then passes the matching ShareTarget and the dialog to the
 * listener. The same Dialog is reused, so showDialog can be called again after a dismiss.
 */
package com.norvivel.baby.activity.dress.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

import app.video.ui.SafeClickListener;

public class SaveRoomDialog implements View.OnKeyListener
{
	private ShareListener listener;
	private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
	private Activity activity;
	private View contentView;
	private Dialog dialog;

	@BindView(R.id.photo)
	protected RecyclingImageView photo;
	@BindView(R.id.line_share)
	protected ImageView line_share;
	@BindView(R.id.facebook_share)
	protected ImageView facebook_share;
	@BindView(R.id.confirm)
	protected Button confirm;

	public static enum ShareTarget
	{
		FACEBOOK, LINE, CONFIRM
	}

	public SaveRoomDialog(Activity activity, ShareListener listener)
	{
		this.activity = activity;
		this.listener = listener;
		initViews();
		initDialog();
	}

	private void initDialog()
	{
		// Created only on the first call, so each showDialog reconfigures the same Dialog instead
		// of building a new one.
		if(null == dialog)
		{
			dialog = new Dialog(activity, R.style.AnimationFullScreenDialog);
		}

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);



        // Copying first keeps every other window attribute the theme set; only size and gravity
        // are then replaced.
        windowParams.copyFrom(dialog.getWindow().getAttributes());
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(windowParams);
		dialog.setContentView(contentView);
	}

	private void initViews()
	{
		// With a null parent the layout root's own layout_ attributes are dropped, so the window
		// size set in initDialog decides the dialog's size.
		this.contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_popup_savemyroom, null);
		// Must come before the listener calls below, because the view fields stay null until
		// ButterKnife fills them.
		ButterKnife.bind(this, contentView);
		line_share.setOnClickListener(clickListener);
		facebook_share.setOnClickListener(clickListener);
		confirm.setOnClickListener(clickListener);

	}

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initViews attaches it.
     */
    private final SafeClickListener clickListener = new SafeClickListener(this.activity) {
        @Override
        protected void onSafeClick(View view) {
            dismissDialog();
            switch (view.getId()) {
                case R.id.line_share:
                    listener.onTargetSelected(ShareTarget.LINE, dialog);
                    break;
                case R.id.facebook_share:
                    listener.onTargetSelected(ShareTarget.FACEBOOK, dialog);
                    break;
                case R.id.confirm:
                    listener.onTargetSelected(ShareTarget.CONFIRM, dialog);
                    dismissDialog();
                    break;
            }
        }
    };

	public Dialog dismissDialog()
	{
		if(null != dialog)
		{
			dialog.dismiss();
		}
		return dialog;
	}

	public ImageView getPhoto()
	{
		return photo;
	}

	public Dialog showDialog()
	{
		// Showing a dialog over a missing or finishing activity can fail, so the dialog is just
		// returned unshown.
		if(null == activity || activity.isFinishing())
		{
			return dialog;
		}
		if(null != dialog && !dialog.isShowing())
		{
			initDialog();
			dialog.show();
		}
		return dialog;
	}

	public interface ShareListener
	{
		public abstract void onTargetSelected(ShareTarget shareTarget, Dialog dialog);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		dismissDialog();
		// Returning false leaves the key event unconsumed, so other handlers still receive it
		// after the dismiss.
		return false;
	}
}
