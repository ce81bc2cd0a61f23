/*
 * Static factories build each dialog, show it at once and return it, so the caller can dismiss or
 * update it later. The private constructor keeps the class from being instantiated. None of these
 * dialogs closes on an outside touch.
 */
package app.video.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import com.norvivel.baby.R;

/**
 * Progress, alert and confirm dialogs for the web pages and the loading indicator.
 */
public final class AlertUtils {

    private AlertUtils() {
    }

    /**
     * Shows the loading layout with its text in tv_title; an empty message keeps the layout's
     * default text. JActivity later updates the same tv_title.
     */
    public static ProgressDialog showProgressDialog(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        // cancelable governs only the back key, since outside touches are turned off on the next
        // line.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        // show runs first because ProgressDialog installs its own layout while it is being shown;
        // setting dialog_loading afterwards replaces that layout, and tv_title can then be found.
        dialog.show();
        dialog.setContentView(R.layout.dialog_loading);
        if (!TextUtils.isEmpty(message)) {
            TextView title = dialog.findViewById(R.id.tv_title);
            title.setText(message);
        }
        return dialog;
    }

    /**
     * Message with a single OK button that only closes the dialog.
     */
    public static AlertDialog showAlert(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * The listeners are responsible for dismissing the dialog.
     */
    public static AlertDialog showConfirm(Context context, String title, String message, String okText, String cancelText,
                                          DialogInterface.OnClickListener okListener,
                                          DialogInterface.OnClickListener cancelListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .show();
    }
}
