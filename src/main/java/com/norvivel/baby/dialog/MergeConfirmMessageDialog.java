/*
 * Shows a non-cancelable confirm dialog with a caller-set title and message and up to two buttons,
 * forwarding clicks to DialogInterface.OnClickListener callbacks. Callers construct it, set the
 * title, message and listeners, then call show. Show decides from the cancel listener whether the
 * cancel button appears, so listeners must be set before show. Each button click calls its
 * listener if present, then dismisses.
 */
package com.norvivel.baby.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.login.R;

public class MergeConfirmMessageDialog implements View.OnKeyListener, View.OnClickListener {
    @BindView(R.id.cancel)
    protected Button cancel;
    @BindView(R.id.confirm)
    protected Button confirm;
    /**
     * Whether this is set at show time decides whether the cancel button is visible.
     */
    private DialogInterface.OnClickListener cancelListener;
    private View contentView;
    private Activity activity;
    private Dialog dialog;
    private DialogInterface.OnClickListener confirmListener;
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    @BindView(R.id.message)
    protected TextView message;
    @BindView(butterknife.R.id.title)
    protected TextView title;

    public MergeConfirmMessageDialog(Activity activity) {
        this.activity = activity;
        initViews();
        configureWindow();
    }

    private void configureWindow() {
        if (this.dialog == null) {
            this.dialog = new Dialog(this.activity, R.style.DialogAnimation);
        }
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The user cannot close the dialog with back or an outside tap. It closes through dismiss,
        // which both buttons call.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);
        // configureWindow runs again from setTitleAndMessage and show. Copying the current
        // attributes each time keeps the same width, height and centred gravity.
        this.layoutParams.copyFrom(this.dialog.getWindow().getAttributes());
        this.layoutParams.width = -1;
        this.layoutParams.height = -2;
        this.layoutParams.gravity = 17;
        this.dialog.getWindow().setAttributes(this.layoutParams);
        this.dialog.setContentView(this.contentView);
    }

    private void initViews() {
        this.contentView = LayoutInflater.from(this.activity).inflate(R.layout.merge_confirm_message_dialog, null);
        ButterKnife.bind(this, this.contentView);
        this.confirm.setOnClickListener(this);
        this.cancel.setOnClickListener(this);
    }

    /**
     * Returns the Dialog whether or not it was showing.
     */
    public Dialog dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        return this.dialog;
    }

    public MergeConfirmMessageDialog setTitleAndMessage(String title, String message) {
        this.title.setText(title);
        this.message.setText(message);
        // Reapplies the window settings after the text change, reusing the existing Dialog rather
        // than creating a new one.
        configureWindow();
        return this;
    }

    public Dialog show() {
        if (!(this.activity == null || this.activity.isFinishing() || this.dialog == null || this.dialog.isShowing())) {
            // Example: with no cancel listener set, cancel becomes GONE and only confirm shows.
            if (this.cancelListener != null) {
                this.cancel.setVisibility(View.VISIBLE);
            } else {
                this.cancel.setVisibility(View.GONE);
            }
            configureWindow();
            this.dialog.show();
        }
        return this.dialog;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.confirm) {
            if (getConfirmListener() != null) {
                // The which argument is 1 for confirm and 2 for cancel.
                getConfirmListener().onClick(dialog, 1);
            }
        } else if (view.getId() == R.id.cancel) {
            if (cancelListener != null) {
                cancelListener.onClick(dialog, 2);
            }
        }
        // Dismisses after either button, even when its listener is null.
        dismiss();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        dismiss();
        return false;
    }

    public void setOnCancelClickListener(DialogInterface.OnClickListener listener) {
        this.cancelListener = listener;
    }

    public void setOnConfirmClickListener(DialogInterface.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public DialogInterface.OnClickListener getConfirmListener() {
        return confirmListener;
    }
}
