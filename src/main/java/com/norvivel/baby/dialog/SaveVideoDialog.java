/*
 * Dialog offering line_share and facebook_share image buttons and a confirm button. Every click is
 * forwarded to an ActionListener together with the underlying Dialog, and only confirm also closes
 * it. show reapplies the window setup before each showing, and both show and dismiss return the
 * Dialog to the caller.
 */
package com.norvivel.baby.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;

import app.video.ui.SafeClickListener;

public class SaveVideoDialog implements View.OnKeyListener {

	/**
	 * Tells the listener which of the three buttons was clicked.
	 */
	public enum Action {
		FACEBOOK,
		LINE,
		CONFIRM
	}

	@BindView(R.id.line_share)
	protected ImageView line_share;
	@BindView(R.id.facebook_share)
	protected ImageView facebook_share;

	@BindView(R.id.confirm)
	protected Button confirm;

	private Activity activity;

	private ActionListener callback;

	private View dialogView;

	private Dialog dialog;

	private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

	public SaveVideoDialog(Activity activity, ActionListener callback) {
		this.activity = activity;
		this.callback = callback;

		initViews();
		setupDialog();
	}

	private void setupDialog() {

		if (dialog == null) {
			dialog = new Dialog(activity, R.style.Caution_Notice_Dialog);
		}
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Tapping outside the window or pressing back cancels the dialog.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		layoutParams.copyFrom(dialog.getWindow().getAttributes());
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(layoutParams);
		dialog.setContentView(dialogView);
	}

	private void initViews() {
		dialogView = LayoutInflater.from(activity).inflate(R.layout.view_save_video, null);
		ButterKnife.bind(this, dialogView);

		line_share.setOnClickListener(clickListener);
		facebook_share.setOnClickListener(clickListener);
		confirm.setOnClickListener(clickListener);
	}

	public interface ActionListener {
		/**
		 * The listener receives the live Dialog and may dismiss it itself.
		 */
		void onAction(Action action, Dialog dialog);
	}

	private final SafeClickListener clickListener = new SafeClickListener(activity) {
		@Override
		protected void onSafeClick(View view) {
			markClicked();
			switch (view.getId()) {
				case R.id.line_share:
					// Share clicks leave the dialog open; the listener decides whether to close
					// it.
					callback.onAction(Action.LINE, dialog);
					break;
				case R.id.facebook_share:
					callback.onAction(Action.FACEBOOK, dialog);
					break;
				case R.id.confirm:
					callback.onAction(Action.CONFIRM, dialog);
					// Dismissed only after the callback returns, so the listener still sees the
					// dialog showing.
					dismiss();
					break;
			}
		}
	};


	public Dialog dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
		// Returns the Dialog even when it was already hidden.
		return dialog;
	}

	public Dialog show() {
		if(activity != null && !activity.isFinishing()) {
			if (dialog != null && !dialog.isShowing()) {
				// Attributes are reapplied before each show, not only in the constructor.
				setupDialog();
				dialog.show();
			}
		}
		// Returned whether or not it was shown, for example when the activity is finishing.
		return dialog;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		dismiss();
		return false;
	}

}
