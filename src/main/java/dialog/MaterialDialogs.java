/*
 * Builds a platform AlertDialog with a title, a message and one positive button. It shows the
 * dialog unless the activity is finishing, and returns it either way.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Platform (material) alert dialogs.
 */
public abstract class MaterialDialogs {

    /**
     * One "確定" button that runs listener; back does not close it. Nothing is shown while the
     * activity is finishing.
     */
    public static AlertDialog show(Activity activity, String title, String message,
                                   DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("確定", listener)
                .create();
        // Showing on a finishing activity can fail for lack of a valid window; the built dialog is
        // still returned unshown.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
