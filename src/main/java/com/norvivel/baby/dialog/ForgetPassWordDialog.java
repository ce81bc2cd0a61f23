/*
 * Shows a full-width, centred dialog where the user enters an account name, and reports the result
 * to an OnForgetPasswordListener. The constructor inflates and binds the layout and wires both
 * buttons to one click handler. It then builds and sizes the Dialog window, and show and dismiss
 * act only on that Dialog. Every click on either button ends by dismissing the dialog.
 */
package com.norvivel.baby.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.view.ClearableEditText;

import app.video.ui.SafeClickListener;

import dialog.DialogUtils;

public class ForgetPassWordDialog implements View.OnKeyListener {
    @BindView(R.id.account)
    protected ClearableEditText account;
    private Activity activity;
    private SafeClickListener clickListener = new SafeClickListener(this.activity) {
        @Override
        protected void onSafeClick(View v) {
            markClicked();
            switch (v.getId()) {
                case R.id.close_button:
                    if (ForgetPassWordDialog.this.listener != null) {
                        ForgetPassWordDialog.this.listener.onClose();
                        break;
                    }
                    break;
                case R.id.confirm:
                    // An empty account shows a prompt message instead of calling onConfirm. The
                    // dialog is still dismissed below, so the user must reopen it to retry.
                    if (TextUtils.isEmpty(ForgetPassWordDialog.this.account.getText().toString())) {
                        DialogUtils.showMessage(ForgetPassWordDialog.this.activity, R.string.prompt_title, R.string.no_account_entered);
                        break;
                    } else if (ForgetPassWordDialog.this.listener != null) {
                        ForgetPassWordDialog.this.listener.onConfirm(ForgetPassWordDialog.this.account.getText().toString());
                        break;
                    }
                    break;
            }
            // Runs after either button, whether or not a listener was given or the account was
            // empty.
            ForgetPassWordDialog.this.dismiss();
        }
    };
    @BindView(R.id.close_button)
    protected ImageView close_button;
    @BindView(R.id.confirm)
    protected Button confirm;
    private View contentView;
    private Dialog dialog;
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private OnForgetPasswordListener listener = null;

    public interface OnForgetPasswordListener {
        void onClose();

        void onConfirm(String str);
    }

    /**
     * Order matters: initViews must create contentView before configureWindow hands it to the
     * Dialog.
     */
    public ForgetPassWordDialog(Activity activity, OnForgetPasswordListener listener) {
        this.activity = activity;
        this.listener = listener;
        initViews();
        configureWindow();
    }

    private void configureWindow() {
        if (this.dialog == null) {
            this.dialog = new Dialog(this.activity, R.style.DialogAnimation);
        }
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setCancelable(true);
        this.layoutParams.copyFrom(this.dialog.getWindow().getAttributes());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and gravity 17 is Gravity.CENTER
        // (CENTER_HORIZONTAL 1 plus CENTER_VERTICAL 16), giving a full-width box in the middle of
        // the screen.
        this.layoutParams.width = -1;
        this.layoutParams.height = -2;
        this.layoutParams.gravity = 17;
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.dialog.getWindow().setAttributes(this.layoutParams);
        this.dialog.setContentView(this.contentView);
    }

    private void initViews() {
        this.contentView = LayoutInflater.from(this.activity).inflate(R.layout.forget_password_dialog, null);
        // Binding must come before the listeners are set, since it is what fills confirm and
        // close_button.
        ButterKnife.bind(this, this.contentView);
        this.confirm.setOnClickListener(this.clickListener);
        this.close_button.setOnClickListener(this.clickListener);
    }

    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public void show() {
        // Skips showing when the activity is missing or finishing, and never shows the same dialog
        // twice.
        if (this.activity != null && !this.activity.isFinishing() && this.dialog != null && !this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Any key event dismisses the dialog, and returning false leaves the event unconsumed.
        dismiss();
        return false;
    }
}
