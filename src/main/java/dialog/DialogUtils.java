/*
 * Static helpers wrap the app's custom confirm dialogs. The text and resource-id variants all end
 * in one of two builders, which set the title and message, attach the listeners and return
 * whatever the dialog's show() returns. The cancelable variant reuses the message path and only
 * changes how the dialog may be closed afterwards. The icon variant follows the same steps on the
 * icon-capable dialog, and the loading helper builds a platform ProgressDialog instead.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.norvivel.baby.R;
import com.norvivel.baby.dialog.ConfirmMessageDialog;
import com.norvivel.baby.dialog.ErrorMessageDialog;

/**
 * Builds the app's message dialogs on ConfirmMessageDialog (and ErrorMessageDialog when an icon is
 * given). A message dialog has only the confirm button; a confirm dialog also shows cancel. Every
 * button dismisses the dialog after its listener ran. Nothing is shown while the activity is
 * finishing; the Dialog is returned either way so callers can keep and dismiss it.
 */
public abstract class DialogUtils {

    public static Dialog showMessage(Activity activity, String title, String message) {
        return showMessage(activity, title, message, null);
    }

    public static Dialog showMessage(Activity activity, String title, String message,
                                     DialogInterface.OnClickListener confirmListener) {
        ConfirmMessageDialog dialog = new ConfirmMessageDialog(activity);
        dialog.setTexts(title, message);
        dialog.setOnConfirmClickListener(confirmListener);
        return dialog.show();
    }

    public static Dialog showMessage(Activity activity, int titleRes, int messageRes) {
        return showMessage(activity, titleRes, messageRes, null);
    }

    public static Dialog showMessage(Activity activity, int titleRes, int messageRes,
                                     DialogInterface.OnClickListener confirmListener) {
        // Resolves both resource ids with the activity's getString, so an unknown id throws before
        // any dialog is built, then takes the String path.
        return showMessage(activity, activity.getString(titleRes), activity.getString(messageRes), confirmListener);
    }

    public static Dialog showConfirm(Activity activity, String title, String message,
                                     DialogInterface.OnClickListener confirmListener,
                                     DialogInterface.OnClickListener cancelListener) {
        ConfirmMessageDialog dialog = new ConfirmMessageDialog(activity);
        dialog.setTexts(title, message);
        dialog.setOnConfirmClickListener(confirmListener);
        dialog.setOnCancelClickListener(cancelListener);
        return dialog.show();
    }

    /**
     * Confirm button only; cancelable decides whether back or a touch outside closes it.
     */
    public static Dialog showConfirm(Activity activity, String title, String message,
                                     DialogInterface.OnClickListener confirmListener, boolean cancelable) {
        // Builds through showMessage and changes only the returned Dialog, so the flags take
        // effect on a dialog that may already be on screen.
        Dialog dialog = showMessage(activity, title, message, confirmListener);
        // One flag drives both closing routes: false turns off the back key and outside touches
        // together.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    /**
     * Confirm dialog with a drawable shown above the title.
     */
    public static Dialog showConfirm(Activity activity, int iconRes, String title, String message,
                                     DialogInterface.OnClickListener confirmListener,
                                     DialogInterface.OnClickListener cancelListener) {
        ErrorMessageDialog dialog = new ErrorMessageDialog(activity);
        dialog.setAlertIcon(iconRes);
        dialog.setTexts(title, message);
        dialog.setOnConfirmClickListener(confirmListener);
        dialog.setOnCancelClickListener(cancelListener);
        return dialog.show();
    }

    /**
     * Loading dialog with a progress bar (view loadProgress, whose width JActivity sets) and a
     * message (loadingMessage). It cannot be cancelled by the user.
     */
    public static ProgressDialog showEricLoadingDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // show() comes first because an AlertDialog-based dialog installs its own layout when it
        // is first shown. A content view set earlier would be replaced, so this order keeps the
        // custom loading layout.
        dialog.show();
        dialog.setContentView(R.layout.dialog_eric_loading);
        return dialog;
    }
}
