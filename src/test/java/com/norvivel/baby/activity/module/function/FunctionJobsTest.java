/*
 * Runs two function screens against the stub server: a web game page and a photo preview. The web
 * game test checks the URL the page loads, the usage entry it logs and how accelerometer readings
 * reach the page as a script call. The photo test dispatches touch events and reads the image
 * matrix to measure zoom and pan. It then checks that saving writes one file and a media store
 * row, and that saving from an unreachable address reports failure by toast.
 */
package com.norvivel.baby.activity.module.function;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.norvivel.baby.AppTestBase;
import com.norvivel.baby.R;
import com.norvivel.baby.application.BaseApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class FunctionJobsTest extends AppTestBase {

    @Test
    public void webGamePageGetsTokenOrientationAndAccelerometer() throws Exception {
        loginAsMember();
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added to the shadow sensor manager before launch so the screen
        // finds one to listen to.
        shadowOf(sensors).addSensor(accelerometer);
        // as the web game list starts it
        String game = server.baseUrl() + "/files/page.html/Game4/index.html?gameID=4301";
        Intent intent = new Intent(app, WebGameActivity.class);
        intent.putExtra("ERIC_WEB_URL_TAG", game);
        intent.putExtra("ERIC_WEB_GE_ID_TAG", "4301");
        WebGameActivity screen = launch(WebGameActivity.class, intent);
        WebView page = screen.findViewById(R.id.web);
        String token = BaseApplication.getInstance().getToken();
        // The game URL already has a query, so the token and orientation R are appended with
        // ampersands.
        assertEquals(game + "&token=" + token + "&orientation=R", shadowOf(page).getLastLoadedUrl());
        // The stub server stores each usage entry as an array, and here field 2 must be code 016
        // and field 3 the game id.
        assertTrue(idleUntil(() -> server.state().usageLog.stream().anyMatch(u -> "016".equals(u[2]) && "4301".equals(u[3])), 5000));

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{1.5f, -2f, 9.5f}).build());
        // Readings reach the page as a JavaScript call written in Java's float format, so -2f
        // appears as -2.0.
        assertEquals("javascript:(function () { setDeviceOrientation(1.5,-2.0,9.5);})()", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void photoPreviewZoomsAndSavesACopy() throws Exception {
        // Storage is marked as mounted before launch because the save writes into the public
        // pictures folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String image = server.baseUrl() + "/files/icon.png/ericNews/5001.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class);
        intent.putExtra("IMAGE_PREVIEW_PATH_TAG", image);
        PhotoActivity screen = launch(PhotoActivity.class, intent);
        // another app may open it
        assertTrue(screen.getPackageManager().getActivityInfo(intent.getComponent(), 0).exported);
        ImageView photo = screen.findViewById(R.id.photo);
        assertTrue(idleUntil(() -> photo.getDrawable() != null, 10000));

        // a double tap zooms in, then a drag moves the picture
        float[] fitted = values(photo);
        // Two down-and-up pairs 100 ms apart at one point form a double tap, which doubles the x
        // scale of the fitted image.
        long t = SystemClock.uptimeMillis();
        touch(photo, t, t, MotionEvent.ACTION_DOWN, 150, 150);
        touch(photo, t, t + 50, MotionEvent.ACTION_UP, 150, 150);
        touch(photo, t + 100, t + 100, MotionEvent.ACTION_DOWN, 150, 150);
        touch(photo, t + 100, t + 150, MotionEvent.ACTION_UP, 150, 150);
        float[] zoomed = values(photo);
        assertEquals(2 * fitted[Matrix.MSCALE_X], zoomed[Matrix.MSCALE_X], 0.01);
        // The drag goes from x 150 to x 100, so the x translation drops by exactly 50 from its
        // zoomed value.
        touch(photo, t + 1000, t + 1000, MotionEvent.ACTION_DOWN, 150, 150);
        touch(photo, t + 1000, t + 1100, MotionEvent.ACTION_MOVE, 100, 120);
        touch(photo, t + 1000, t + 1200, MotionEvent.ACTION_UP, 100, 120);
        float[] moved = values(photo);
        assertEquals(zoomed[Matrix.MTRANS_X] - 50, moved[Matrix.MTRANS_X], 0.01);

        click(screen.findViewById(R.id.save));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Norvivel");
        // The test waits until the folder holds exactly one file and the content resolver has
        // recorded an insert.
        assertTrue(idleUntil(() -> folder.list() != null && folder.list().length == 1 && !shadowOf(screen.getContentResolver()).getInsertStatements().isEmpty(), 10000));
        assertTrue(new File(folder, folder.list()[0]).length() > 0);
        ShadowContentResolver.InsertStatement row = shadowOf(screen.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(folder.list()[0], row.getContentValues().getAsString("bucket_display_name"));
        assertEquals(screen.getString(R.string.msg_save_photo), ShadowToast.getTextOfLatestToast());

        // an ftp address that cannot be reached is reported as a failed save
        intent.putExtra("IMAGE_PREVIEW_PATH_TAG", "ftp://localhost:1/photo.png");
        PhotoActivity ftp = launch(PhotoActivity.class, intent);
        click(ftp.findViewById(R.id.save));
        assertTrue(idleUntil(() -> ShadowToast.shownToastCount() == 2, 10000));
        assertEquals(ftp.getString(R.string.msg_save_photo_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The view's image matrix is copied into a row-major array of nine values, which is read with
     * Matrix indexes such as MSCALE_X and MTRANS_X.
     */
    private static float[] values(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    /**
     * Each event carries its own down time and event time, so callers can build taps and drags
     * with controlled timing. The main looper is idled after each event so that queued work runs
     * before the next one.
     */
    private static void touch(View view, long down, long time, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(down, time, action, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
