/*
 * Modal dialog for changing a password. It checks the old password against the one supplied by
 * setCurrentPassword, requires the new password twice, and passes old and new to a
 * PasswordListener. The constructor inflates and binds the layout before building the Dialog, and
 * setCurrentPassword must be called before confirm can succeed. Every failed check shows a message
 * and returns early, so the dialog stays open; success and cancel call back and then close it.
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

import app.effect.LoginController;

import app.video.ui.SafeClickListener;
import app.video.ui.ViewUtils;

public class RevisePwDialog implements View.OnKeyListener {

	@BindView(R.id.old_password)
	protected ClearableEditText old_password;

	@BindView(R.id.new_password)
	protected ClearableEditText new_password;

	@BindView(R.id.new_again_password)
	protected ClearableEditText new_again_password;

	@BindView(R.id.confirm)
	protected Button confirm;
	@BindView(R.id.cancel)
	protected Button cancel;

	private Activity activity;

	private PasswordListener callback;

	private View dialogView;

	private Dialog dialog;

	private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

	/**
	 * Null until setCurrentPassword runs. While it is null, equals in the confirm check is always
	 * false, so every confirm reports that the old password does not match.
	 */
	private String currentPassword;

	public RevisePwDialog(Activity activity, PasswordListener callback) {
		this.activity = activity;
		this.callback = callback;

		initViews();
		setupDialog();
	}


	private void setupDialog() {

		if (dialog == null) {
			dialog = new Dialog(activity, R.style.Caution_Notice_Dialog);
		}

		// copyFrom is skipped when the window or its attributes are null.
		if(dialog.getWindow()!=null&&dialog.getWindow().getAttributes()!=null) {
			layoutParams.copyFrom(dialog.getWindow().getAttributes());
		}


		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.CENTER;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().setAttributes(layoutParams);
		dialog.setContentView(dialogView);
	}

	private void initViews() {
		dialogView = LayoutInflater.from(activity).inflate(R.layout.view_revise_password, null);
		ButterKnife.bind(this, dialogView);

		ViewUtils.setupPasswordInput(old_password);
		ViewUtils.setupPasswordInput(new_password);
		ViewUtils.setupPasswordInput(new_again_password);

		confirm.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);
	}

	public interface PasswordListener {

		void onSubmit(String old_password, String new_password);

		void onCancel();
	}

	private SafeClickListener clickListener = new SafeClickListener(activity) {
		@Override
		protected void onSafeClick(View view) {
			markClicked();

			switch (view.getId()) {
				case R.id.confirm:

					String old_password_str = old_password.getText().toString();
					String new_password_str = new_password.getText().toString();
					String new_password_again_str = new_again_password.getText().toString();

					// Checks run in this order and the first failure wins: empty fields, old
					// password mismatch, new and repeat differing, then the LoginController rule.
					if (TextUtils.isEmpty(old_password_str) || TextUtils.isEmpty(new_password_str) || TextUtils.isEmpty(new_password_again_str)) {
						DialogUtils.showMessage(activity, R.string.caution, R.string.error_input_invalid);
						return;
					}
					// This is an exact, case-sensitive comparison: with currentPassword "abc",
					// typing "ABC" fails here.
					if (!old_password_str.equals(currentPassword)) {
						DialogUtils.showMessage(activity, R.string.caution, R.string.error_password_not_current_password);
						return;
					}
					if (!new_password_str.equals(new_password_again_str)) {
						DialogUtils.showMessage(activity, R.string.caution, R.string.error_password_not_equal);
						return;
					}
					// A true result from isInvalidPassword for either field shows the
					// special-character message.
					if(LoginController.isInvalidPassword(new_password_str)||LoginController.isInvalidPassword(new_password_again_str)){
						DialogUtils.showMessage(activity, R.string.caution, R.string.premium_error_special_character);
						return;
					}
					// Only the old and new values are passed on; the repeat has already been
					// checked equal to the new one.
					callback.onSubmit(old_password_str, new_password_str);


					break;
				case R.id.cancel:


					callback.onCancel();

					break;
			}
			// Reached only on success or cancel, because each failed check returns before this
			// line.
			dismiss();
		}
	};

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void setCurrentPassword(String password) {
		currentPassword = password;
		// Re-runs setup on the existing dialog, reapplying the window attributes and the content
		// view.
		setupDialog();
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
		// Closes the dialog on any key event and returns false, so the event is not consumed.
		dismiss();
		return false;
	}

}
