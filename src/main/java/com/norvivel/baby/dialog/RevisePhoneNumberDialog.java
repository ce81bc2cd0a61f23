/*
 * Modal dialog that collects a phone number and passes it to a PhoneListener. The constructor
 * inflates and binds the layout, then wraps it in a Dialog sized to full width. Confirm and cancel
 * share one listener that validates the input, calls back and then always dismisses.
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

public class RevisePhoneNumberDialog implements View.OnKeyListener {

	@BindView(R.id.confirm)
	protected Button confirm;
	@BindView(R.id.cancel)
	protected Button cancel;

	@BindView(R.id.cell_phone)
	protected ClearableEditText cell_phone;

	private Activity activity;

	private PhoneListener callback;

	private View dialogView;

	private Dialog dialog;

	private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

	public RevisePhoneNumberDialog(Activity activity, PhoneListener callback) {
		this.activity = activity;
		this.callback = callback;

		initViews();
		// Order matters: setupDialog sets dialogView as the content view, and initViews is what
		// creates dialogView.
		setupDialog();
	}

	private void setupDialog() {

		if (dialog == null) {
			dialog = new Dialog(activity, R.style.Caution_Notice_Dialog);
		}
		// Copies the window defaults and then overrides size and centering; the ColorDrawable of 0
		// makes the window background transparent.
		layoutParams.copyFrom(dialog.getWindow().getAttributes());
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.CENTER;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().setAttributes(layoutParams);
		dialog.setContentView(dialogView);
	}

	private void initViews() {
		dialogView = LayoutInflater.from(activity).inflate(R.layout.view_revise_phone_number, null);
		ButterKnife.bind(this, dialogView);
		confirm.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);
	}

	public interface PhoneListener {

		void onSubmit(String phone);

		void onCancel();
	}

	private SafeClickListener clickListener = new SafeClickListener(activity) {
		@Override
		protected void onSafeClick(View view) {
			markClicked();

			switch (view.getId()) {
				case R.id.confirm:

					// The check counts characters, not digits, so any ten characters pass:
					// 0912345678 passes, 12345 fails, and an empty field already fails the length
					// test.
					if (TextUtils.isEmpty(cell_phone.getText().toString()) || cell_phone.getText().toString().length() != 10) {
						DialogUtils.showMessage(activity, R.string.caution, R.string.error_input_invalid);
					} else {
						if (callback != null) {
							String phone = cell_phone.getText().toString();
							callback.onSubmit(phone);
						}
					}

					break;
				case R.id.cancel:

					if (callback != null) {
						callback.onCancel();
					}

					break;
			}
			// Reached after both branches and after the error message, so invalid input also
			// closes the dialog.
			dismiss();
		}
	};

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void show() {
		// Nothing is shown while the activity is finishing, and a dialog already on screen is not
		// shown again.
		if(activity != null && !activity.isFinishing()) {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		dismiss();
		// Returning false lets the key event go on to other handlers after the dialog closes.
		return false;
	}

}
