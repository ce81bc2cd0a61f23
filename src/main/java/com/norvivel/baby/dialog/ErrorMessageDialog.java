/*
 * Builds a full-width, centered error dialog from error_message_dialog with an icon, a title, a
 * message and confirm and cancel buttons; it never closes on the back key or an outside touch.
 * Callers may change the icon and texts and set listeners, then call show, which hides the cancel
 * button unless a cancel listener is set. Either button calls its listener, if any, with which set
 * to 1 or 2, and then dismisses the dialog.
 */
package com.norvivel.baby.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.login.R;

public class ErrorMessageDialog implements View.OnKeyListener, View.OnClickListener {
    private Dialog dialog;
    private DialogInterface.OnClickListener confirmClickListener;
    private DialogInterface.OnClickListener cancelClickListener;

    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private Activity activity;
    private View rootView;

    @BindView(R.id.alert_title)
    protected ImageView alert_title;
    @BindView(butterknife.R.id.title)
    protected TextView title;
    @BindView(R.id.message)
    protected TextView message;


    @BindView(R.id.confirm)
    protected Button confirm;

    @BindView(R.id.cancel)
    protected Button cancel;


    /**
     * The views are bound before configureDialog, because configureDialog installs rootView as the
     * content.
     */
    public ErrorMessageDialog(Activity activity) {
        this.activity = activity;
        bindViews();
        configureDialog();
    }

    /**
     * Creates the Dialog once; each call then forces both cancel flags to false and reapplies the
     * size, gravity and content.
     */
    private void configureDialog() {
        if (null == dialog) {
            dialog = new Dialog(activity, R.style.DialogAnimation);
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setContentView(rootView);
    }

    private void bindViews() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.error_message_dialog, null);
        ButterKnife.bind(this, rootView);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    public Dialog dismissDialog() {
        if (null != dialog) {
            dialog.dismiss();
        }
        return dialog;
    }

    public DialogInterface.OnClickListener getConfirmClickListener() {
        return confirmClickListener;
    }

    /**
     * Takes a drawable resource id and sets it straight on the ImageView, with no need to
     * reconfigure.
     */
    public void setAlertIcon(int alert_icon){
        this.alert_title.setImageResource(alert_icon);
    }

    /**
     * Returns this so calls can be chained.
     */
    public ErrorMessageDialog setTexts(final String title, final String message) {
        this.title.setText(title);
        this.message.setText(message);
        configureDialog();
        return this;
    }

    /**
     * Returns without showing when the activity is null or finishing, or when the dialog is
     * already up.
     */
    public Dialog show() {
        if (null == activity || activity.isFinishing()) {
            return dialog;
        }

        if (null == dialog || dialog.isShowing()) return dialog;


        // Decided only at show time, so the cancel listener must be set before show for the button
        // to appear.
        if (null != cancelClickListener) {
            cancel.setVisibility(View.VISIBLE);
        } else {
            cancel.setVisibility(View.GONE);
        }

        configureDialog();

        dialog.show();

        return dialog;
    }

    /**
     * Passes 1 as which for confirm and 2 for cancel, and dismisses after either button.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.confirm){
            if (null != getConfirmClickListener()) {
                getConfirmClickListener().onClick(dialog, 1);
            }
        }else if(view.getId() == R.id.cancel){
            if(null != cancelClickListener){
                cancelClickListener.onClick(dialog, 2);
            }
        }
        dismissDialog();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        dismissDialog();
        // Returning false leaves the key event unconsumed.
        return false;
    }

    public void setOnCancelClickListener(final DialogInterface.OnClickListener listener) {
        this.cancelClickListener = listener;
    }

    public void setOnConfirmClickListener(final DialogInterface.OnClickListener listener) {
        this.confirmClickListener = listener;
    }
}
