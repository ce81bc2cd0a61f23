/*
 * Walks the app from the launcher intent through every screen it opens by itself and saves a
 * picture of each; it logs in on the login screen when start.account is set. Each loop round gives
 * the screen 3 s of app clock, draws it, types the account if due, then waits for the next started
 * activity with follow; the loop ends when none comes. After that, the photo preview is launched
 * directly with the path from start.photo. save draws the window, then each showing dialog owned
 * by that screen, centred over a dimmed layer.
 */
package com.norvivel.baby;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.norvivel.baby.activity.LoginActivity;
import com.norvivel.baby.activity.Wellcome;
import com.norvivel.baby.activity.module.function.PhotoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): the host's part of running the app under Robolectric. With the replacement server
 * started (AppTestBase), it launches Wellcome as the launcher does, then each screen the app starts in turn,
 * and saves a PNG of each (with the dialogs on it) in screens/ of the build folder (target/screens/).
 * Without a saved account the app stops at the login screen; the system properties start.account and
 * start.password make it type them there and log in, as a user would. The photo preview, which only another app
 * opens, is opened as that app would when start.photo names a picture (a path or a URL).
 * Run: mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.account=... -Dstart.password=...]
 * [-Dstart.photo=...]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // build.dir falls back to target. The mkdirs result is not checked, so a folder that
        // cannot be made shows up later as a failure to open the file in save.
        File screens = new File(System.getProperty("build.dir", "target"), "screens");
        screens.mkdirs();
        String account = System.getProperty("start.account");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), Wellcome.class);
        Activity screen = launch(Wellcome.class, launcher);
        for (int n = 1; screen != null; n++) {
            idleFor(3000);
            // Files are numbered in visit order, e.g. 1-Wellcome.png for the first screen.
            save(screen, new File(screens, n + "-" + screen.getClass().getSimpleName() + ".png"));
            boolean typed = screen instanceof LoginActivity && account != null;
            if (typed) {
                ((EditText) screen.findViewById(R.id.sub_edittext_acc)).setText(account);
                ((EditText) screen.findViewById(R.id.sub_edittext_pw)).setText(System.getProperty("start.password", ""));
                click(screen.findViewById(R.id.login_button));
                // the first login on this device asks to confirm it
                idleUntil(() -> shownDialog() != null && shownDialog().findViewById(R.id.confirm) != null, 15000);
                confirmDialog();
                // Cleared so a later visit to the login screen does not type again.
                account = null;
            }
            // Sixty seconds after a login, for home to arrive, and ten otherwise; a timeout
            // returns null and ends the loop.
            screen = follow(screen, typed ? 60000 : 10000);
        }
        String photo = System.getProperty("start.photo");
        if (photo != null) {
            Intent intent = new Intent().setClassName("com.norvivel.baby", PhotoActivity.class.getName())
                    .putExtra("IMAGE_PREVIEW_PATH_TAG", photo);
            screen = launch(PhotoActivity.class, intent);
            idleFor(3000);
            save(screen, new File(screens, "photo-" + screen.getClass().getSimpleName() + ".png"));
        }
    }

    /** Draws the screen's window, and the dialogs showing over it, into a PNG. */
    private static void save(Activity screen, File png) throws Exception {
        View window = screen.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the window must have been laid out
        // during the idle.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        window.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.getWindow().getDecorView();
            // owner unwraps the dialog's context to its activity, so dialogs of earlier screens
            // are left out; dialogs not yet laid out are skipped.
            if (dialog.isShowing() && owner(dialog.getContext()) == screen && view.getWidth() > 0) {
                // Black at alpha 0x80, about half, dims the screen under the dialog.
                canvas.drawARGB(0x80, 0, 0, 0);
                canvas.save();
                // Centres the dialog: a 1080x1920 bitmap with a 900x600 dialog is moved by (90,
                // 660).
                canvas.translate((bitmap.getWidth() - view.getWidth()) / 2f, (bitmap.getHeight() - view.getHeight()) / 2f);
                view.draw(canvas);
                canvas.restore();
            }
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    private static Activity owner(Context context) {
        // Follows base contexts until it meets an Activity or a context that wraps nothing,
        // returning null in the latter case.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
