/*
 * Tells the user an account is already registered and offers a choice to register or leave,
 * passing that choice to an OnHasAccountListener. The constructor inflates and binds the layout,
 * sets the message text and wires both buttons to one click handler, then builds the centred,
 * full-width Dialog. Each button click calls the matching listener method if one was given, then
 * dismisses.
 */
package com.norvivel.baby.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.norvivel.baby.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.video.ui.SafeClickListener;

public class HasAccountDialog implements View.OnKeyListener {
    private Activity activity;
    private SafeClickListener clickListener = new SafeClickListener(this.activity) {
        @Override
        protected void onSafeClick(View v) {
            markClicked();
            switch (v.getId()) {
                case R.id.leave:
                    if (HasAccountDialog.this.listener != null) {
                        HasAccountDialog.this.listener.onLeave();
                        break;
                    }
                    break;
                case R.id.register:
                    if (HasAccountDialog.this.listener != null) {
                        HasAccountDialog.this.listener.onRegister();
                        break;
                    }
                    break;
            }
            // Runs after either button, even when no listener was given.
            HasAccountDialog.this.dismiss();
        }
    };
    private View contentView;
    private Dialog dialog;
    @BindView(R.id.leave)
    protected Button leave;
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    @BindView(R.id.message_text)
    protected TextView message_text;
    private OnHasAccountListener listener = null;
    @BindView(R.id.register)
    protected Button register;

    public interface OnHasAccountListener {
        void onLeave();

        void onRegister();
    }

    /**
     * initViews must run first, since configureWindow places the contentView it creates.
     */
    public HasAccountDialog(Activity activity, OnHasAccountListener listener) {
        this.activity = activity;
        this.listener = listener;
        initViews();
        configureWindow();
    }

    private void configureWindow() {
        if (this.dialog == null) {
            this.dialog = new Dialog(this.activity, R.style.DialogAnimation);
        }
        // Cancelable and outside-touch settings are not set here, so the Dialog keeps its own
        // defaults.
        this.layoutParams.copyFrom(this.dialog.getWindow().getAttributes());
        // Width MATCH_PARENT (-1), height WRAP_CONTENT (-2), gravity CENTER (17 = 1 | 16).
        this.layoutParams.width = -1;
        this.layoutParams.height = -2;
        this.layoutParams.gravity = 17;
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.dialog.getWindow().setAttributes(this.layoutParams);
        this.dialog.setContentView(this.contentView);
    }

    private void initViews() {
        this.contentView = LayoutInflater.from(this.activity).inflate(R.layout.has_account_dialog, null);
        ButterKnife.bind(this, this.contentView);
        // Runs after bind, which is what fills message_text. The text is fixed and not passed in
        // by the caller.
        this.message_text.setText(R.string.tip_account_registered);
        this.register.setOnClickListener(this.clickListener);
        this.leave.setOnClickListener(this.clickListener);
    }

    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public void show() {
        // Showing is skipped while the activity is finishing or the dialog is already up, so
        // repeated calls do nothing extra.
        if (this.activity != null && !this.activity.isFinishing() && this.dialog != null && !this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Any key dismisses the dialog, and false lets the event continue to other handlers.
        dismiss();
        return false;
    }
}
