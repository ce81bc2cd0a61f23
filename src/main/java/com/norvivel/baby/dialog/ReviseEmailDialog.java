/*
 * Modal dialog that collects one email address and reports it through an EmailListener. The
 * constructor inflates the layout, binds its views and then builds a Dialog around that view.
 * After that, callers drive it only through show and dismiss. Clicks on confirm or cancel go
 * through one shared listener, which calls back and then closes the dialog.
 */
package com.norvivel.baby.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.view.ClearableEditText;

import dialog.DialogUtils;

import app.video.ui.SafeClickListener;

public class ReviseEmailDialog implements View.OnKeyListener {

	@BindView(R.id.confirm)
	protected Button confirm;
	@BindView(R.id.cancel)
	protected Button cancel;

	@BindView(R.id.email)
	protected ClearableEditText email;

	private Activity activity;

	private EmailListener callback;

	private View dialogView;

	private Dialog dialog;

	private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

	public ReviseEmailDialog(Activity activity, EmailListener callback) {
		this.activity = activity;
		this.callback = callback;

		// initViews must run first because setupDialog installs dialogView as the content view.
		// clickListener is already set at this point because field initializers run before the
		// constructor body.
		initViews();
		setupDialog();
	}


	private void setupDialog() {

		if (dialog == null) {
			dialog = new Dialog(activity, R.style.Caution_Notice_Dialog);
		}
		// Starts from the window's current attributes, so only width, height and gravity are
		// overridden.
		layoutParams.copyFrom(dialog.getWindow().getAttributes());
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.CENTER;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().setAttributes(layoutParams);
		dialog.setContentView(dialogView);
	}

	private void initViews() {
		dialogView = LayoutInflater.from(activity).inflate(R.layout.view_revise_email, null);
		ButterKnife.bind(this, dialogView);
		confirm.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);
	}

	public interface EmailListener {

		void onSubmit(String email);

		void onCancel();
	}

	private SafeClickListener clickListener = new SafeClickListener(activity) {
		@Override
		protected void onSafeClick(View view) {
			markClicked();

			switch (view.getId()) {
				case R.id.confirm:

					// Only the empty string is rejected; a single space passes and is submitted as
					// is.
					if(TextUtils.isEmpty(email.getText().toString())) {
						DialogUtils.showMessage(activity, R.string.caution, R.string.error_input_invalid);
					} else if (callback != null) {
						String email_str = email.getText().toString();
						callback.onSubmit(email_str);
					}
					break;
				case R.id.cancel:

					if (callback != null) {
						callback.onCancel();
					}

					break;

			}
			// Runs after both branches, so the dialog also closes after the empty-input message is
			// shown.
			dismiss();
		}
	};

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void show() {
		if(activity != null && !activity.isFinishing()) {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		dismiss();
		// Returning false leaves the key event unconsumed after the dialog closes.
		return false;
	}

}
