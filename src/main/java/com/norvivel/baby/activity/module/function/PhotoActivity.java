/*
 * onCreate binds the views, reads the image path from the intent, creates the zoom helper, wires
 * the touch and click listeners, and loads the image. Remote paths go through Volley's ImageLoader
 * and local paths through BitmapLoader; both end in showBitmap, which applies the image on the
 * view's queue. Saving runs saveTask through TaskRunner and records it in pendingTasks so that a
 * new save or finishing the screen cancels the earlier one. The task reports its result back to
 * the main thread through handler.
 */
package com.norvivel.baby.activity.module.function;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.norvivel.baby.R;
import com.norvivel.baby.framework.JActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import app.animation.ImageCacheManager;

import app.effect.MediaStoreHelper;

import app.video.ui.BitmapLoader;
import app.video.ui.MatrixZoomController;
import app.video.ui.ViewUtils;

import util.AppUtils;
import util.DateUtils;
import util.FileUtils;
import util.Logger;
import util.TaskRunner;

/**
 * Full-screen preview of one image with touch zoom and pan, plus saving a copy under the public
 * Pictures/Norvivel directory.
 */
public class PhotoActivity extends JActivity {

  /**
   * Filled from the IMAGE_PREVIEW_PATH_TAG extra in loadIntentData; the same value drives both
   * display and saving.
   */
  private String imagePath = "";

  @BindView(R.id.photo)
  protected ImageView photo;

  @BindView(R.id.back)
  protected ImageView back;

  @BindView(R.id.save)
  protected Button save;

  /**
   * Constructed with the activity on the main thread, so posts from the background save task run
   * on the UI thread.
   */
  private final Handler handler = new Handler();

  private BitmapLoader bitmapDecoder = new BitmapLoader();

  /**
   * Shared by showBitmap and the touch listener, so zoom and pan build on the initial fit.
   */
  private MatrixZoomController imageMatrixHelper;

  // key 0 holds the currently scheduled save task
  private SparseArray pendingTasks = new SparseArray<>();

  private void loadIntentData() {
    Bundle bundle = getIntent().getExtras();
    imagePath = bundle.getString("IMAGE_PREVIEW_PATH_TAG");

    imageMatrixHelper = new MatrixZoomController(this);
    imageMatrixHelper.reset();
  }

  private void loadImage() {
    showLoading();
    Logger.log("filePath: " + imagePath);
    if (isRemoteUrl(imagePath)) {
      // Passing 0, 0 as maximum width and height asks Volley for the image without downscaling.
      ImageCacheManager.getInstance().getImageLoader().get(imagePath, new ImageLoader.ImageListener() {
        @Override
        public void onErrorResponse(VolleyError exception) {
          AppUtils.logError(exception);
          cancelLoading();
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
          // Volley may first call onResponse immediately with a null bitmap when the image is not
          // cached, so loading is cancelled only once a bitmap arrives.
          if (response.getBitmap() != null) {
            showBitmap(response.getBitmap());
            cancelLoading();
          }
        }

      }, 0, 0);
    } else {
      Bitmap bitmap = bitmapDecoder.loadBitmap(imagePath);
      // A failed decode leaves the view empty, but the indicator is still cancelled.
      showBitmap(bitmap);
      cancelLoading();
    }
  }

  private boolean isRemoteUrl(String path) {
    return path.startsWith("http") || path.startsWith("https") || path.startsWith("ftp");
  }

  /**
   * Posting defers the work until the view has been laid out, so getWidth and getHeight are
   * available for sizing the matrix.
   */
  private void showBitmap(Bitmap bitmap) {
    if (bitmap != null) {
      photo.post(new Runnable() {
        @Override
        public void run() {
          photo.setImageBitmap(bitmap);

          photo.measure(0, 0);
          imageMatrixHelper.setViewAndImageSize(bitmap.getWidth(), bitmap.getHeight(), photo.getWidth(), photo.getHeight());
          photo.setImageMatrix(imageMatrixHelper.getImageMatrix());

          photo.removeCallbacks(this);
        }
      });
    }
  }

  private final View.OnClickListener clickListener = (view) -> {
    ViewUtils.preventDoubleClick(view);

    int id = view.getId();
    if (id == R.id.back) {
      finish();
    } else if (id ==R.id.save) {
      startSave();
    }
  };



  /**
   * Any earlier save is cancelled before the same runnable is executed again and recorded under
   * key 0.
   */
  private void startSave() {
    showLoading();

    cancelSaveTask();
    TaskRunner.execute(saveTask);
    pendingTasks.put(0, saveTask);
  }

  /**
   * saveFile and saveSucceeded live on this single shared runnable, so every run first resets
   * saveSucceeded to true.
   */
  private final Runnable saveTask = new Runnable() {
    private File saveFile;
    private boolean saveSucceeded = true;

    @Override
    public void run() {
      saveSucceeded = true;
      // The name comes from the current time down to the second, with underscores in the time
      // part.
      String name = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH_mm_ss") + ".jpg";
      String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Norvivel/";
      File saveImageFile = new File(path);

      if (!saveImageFile.exists()) {
        saveImageFile.mkdirs();
      }

      saveFile = new File(saveImageFile, name);

      OutputStream outputStream;
      try {
        if (isRemoteUrl(imagePath)) {
          URL url = new URL(imagePath);
          URLConnection httpConn = url.openConnection();

          outputStream = new FileOutputStream(saveFile);
          byte[] buffer = new byte[1024];
          int bytesRead = 0;
          InputStream is = httpConn.getInputStream();
          // Copies in 1024-byte chunks until read returns 0 or -1.
          while ((bytesRead = is.read(buffer)) > 0) {
            outputStream.write(buffer, 0, bytesRead);
          }

          // An ftp address gives a connection that is not HTTP and has no disconnect.
          if (httpConn instanceof HttpURLConnection) {
            ((HttpURLConnection) httpConn).disconnect();
          }
          outputStream.close();
        } else {
          File source = new File(imagePath);
          Logger.log("copyFile, source: " + source + ", saveImageFile: " + saveFile);
          FileUtils.copyFile(source, saveFile);
        }
      } catch (IOException e) {
        e.printStackTrace();
        saveSucceeded = false;
      }

      // The media store call and the Toasts run on the main thread through handler.
      handler.post(new Runnable() {
        @Override
        public void run() {
          if (saveSucceeded) {
            MediaStoreHelper.addImageWithSource(saveFile, saveFile.getName(), getString(R.string.eric_picture_category_name), "");
            cancelLoading();
            Toast.makeText(PhotoActivity.this, R.string.msg_save_photo, Toast.LENGTH_SHORT).show();
          } else {
            cancelLoading();
            Toast.makeText(PhotoActivity.this, R.string.msg_save_photo_failed, Toast.LENGTH_SHORT).show();
          }

          // Removes the finished task from pendingTasks so a later cancel finds nothing.
          cancelSaveTask();
          handler.removeCallbacks(this);
        }
      });
    }
  };

  private void cancelSaveTask() {
    if (pendingTasks.get(0) != null) {
      TaskRunner.cancel((Runnable) pendingTasks.get(0));
      pendingTasks.remove(0);
    }
  }

  @Override
  public void onFinish() {
    super.onFinish();
    cancelLoading();
    // Finishing cancels a save still in progress along with the loading indicator.
    cancelSaveTask();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_photo);
    unbinder = ButterKnife.bind(PhotoActivity.this);

    loadIntentData();
    bindListeners();
    loadImage();
  }

  private void bindListeners() {
    // Every touch event goes to the zoom helper, and the new matrix is applied and redrawn.
    // Returning true consumes the event, so the view keeps receiving the whole gesture.
    photo.setOnTouchListener((v, event) -> {
      imageMatrixHelper.onTouchEvent(event);
      photo.setImageMatrix(imageMatrixHelper.getImageMatrix());
      photo.invalidate();
      return true;
    });

    save.setOnClickListener(clickListener);
    back.setOnClickListener(clickListener);
  }
}
