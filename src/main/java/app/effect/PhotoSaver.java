/*
 * Saves bitmaps to files and optionally registers them with the device media store, reporting each
 * outcome through a SaveCallback. The bitmaps come from screenshots of views, downloaded images,
 * or a photo combined with a downloaded frame or mark. Each start method shows the host's loading
 * indicator and builds a task holding its inputs. It runs the task posted to a view, on
 * TaskRunner, or on AsyncTask's serial executor. The task encodes the image and then posts
 * completion through the Handler made in the constructor, so callbacks, dialogs and hiding the
 * indicator happen on the thread that built the saver. When imageView is set, each path that
 * reaches its preview step shows the saved bitmap in it.
 */
package app.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.api.DownloadManager;
import dialog.DialogUtils;
import share.ShareSource;
import util.FileUtils;
import util.Logger;
import util.AppUtils;
import util.TaskRunner;
import app.video.ui.BitmapLoader;
import app.video.ui.ViewUtils;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.camera.data.PhotoEditType;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.framework.JTabFragment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class PhotoSaver {
    /**
     * Prefix for debug log lines, set to the simple class name by both constructors.
     */
    private String logTag;
    /**
     * Receives the result of each save; it is set once by the constructor and never replaced.
     */
    private SaveCallback callback;
    /**
     * Which of activity and fragment is set depends on the constructor that ran; the loading and
     * host helpers look at activity first.
     */
    private JActivity activity;
    /**
     * The latest cover, screenshot and effect tasks are kept so the next start of the same kind
     * can remove or cancel the earlier one before replacing it.
     */
    private CoverPhotoTask coverTask;
    private ScreenshotTask screenshotTask;
    /**
     * Replaced on each startTakePhoto call; the earlier task is not cancelled.
     */
    private TakePhotoTask takePhotoTask;
    /**
     * Optional preview target; when null, every task skips its preview step.
     */
    private ImageView imageView;
    /**
     * Built with no Looper argument, so it posts to the Looper of the thread that ran the
     * constructor; each task posts its completion here.
     */
    private Handler handler;
    private SaveEffectTask effectTask;
    private JTabFragment fragment;

    /**
     * Writes the bitmap as PNG to savingPath. PNG is lossless, so Android ignores the 95 quality
     * hint. A failure is logged rather than thrown, and nothing is returned, so callers cannot see
     * whether the file was written.
     */
    public static void saveBitmapAsPng(Bitmap bitmap,String savingPath){
        final WeakReference<Bitmap> bitmapWeakReference = new WeakReference<Bitmap>(bitmap);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(savingPath));
            // The bitmap parameter still holds a strong reference here, so the weak reference's
            // get() returns the same bitmap.
            bitmapWeakReference.get().compress(Bitmap.CompressFormat.PNG,95, bos);
        } catch (Exception e) {
            Logger.error("Cannot open file: " + savingPath, e);
        } finally {
            // Closing in finally means the stream is also closed when compress throws, so no file
            // handle is left open.
            bitmapWeakReference.clear();
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns false without touching the disk when bitmap is null. Only the share source's
     * directory is created; FileOutputStream throws an IOException, turned into false, if the
     * parent of path does not exist.
     */
    public static boolean saveBitmapToFile(String path,Bitmap bitmap, ShareSource shareSource){
        boolean success = false;
        BufferedOutputStream bOutputStream = null;
        if(bitmap!=null){
            try{
                File file = new File(ShareSource.getFilePath(shareSource));
                if(!file.exists()){
                    file.mkdirs();
                }
                bOutputStream = new BufferedOutputStream(new FileOutputStream(path));
                bitmap.compress(Bitmap.CompressFormat.PNG,95, bOutputStream);
                // success is set once compress returns without throwing.
                success = true;
            }catch(IOException e){
                e.printStackTrace();
            }finally {
                 if(bOutputStream!=null){
                     try{
                         bOutputStream.flush();
                         bOutputStream.close();
                     }catch (IOException e){
                         e.printStackTrace();
                         // A failing flush or close clears an earlier success, because the
                         // buffered bytes may not have reached the file.
                         success = false;
                     }
                 }
            }
        }
        return success;
    }

    /**
     * An empty or null oldPath returns false and creates nothing; otherwise the share source's
     * directory is made first and the result is whatever FileUtils.copyFile returns.
     */
    public static boolean copyImageFile(String newPath,String oldPath, ShareSource shareSource){
        boolean success = false;
        if(!TextUtils.isEmpty(oldPath)){
            File file = new File(ShareSource.getFilePath(shareSource));
            if(!file.exists()){
                file.mkdirs();
            }
            success = FileUtils.copyFile(new File(oldPath),new File(newPath));
        }
        return success;
    }

    /**
     * Completion step shared by the screenshot and view-compose paths; it shows a dialog and hides
     * the loader, so it must run on the UI thread. With isSaveToAlbum set, success is replaced by
     * the result of MediaStoreHelper.addImage, so the callback then reports the media store insert
     * rather than the file write.
     */
    private void onSaveFinished(boolean success, String filePath, String albumName, String fileName,View view,boolean isSaveToAlbum){
        File file = new File(filePath);
        if(isSaveToAlbum) {
            success = MediaStoreHelper.addImage(file, albumName, fileName);
            // Notifying the external images URI lets content observers registered on it re-query
            // and see the new entry.
            BaseApplication.getAppContext().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        }
        // The callback gets a File for filePath even when saving failed.
        callback.onSaved(success, file);
        if (!success) {
            DialogUtils.showMessage(getHost(), AppUtils.getString(R.string.prompt_title),
                 "儲存照片失敗，請確認您的可使用儲存空間是否足夠3MB以上！");
        }
        hideLoading();
        view.removeCallbacks(null);
    }

    public void startScreenshot(View view, String filePath, String albumName, String fileName, ShareSource shareSource){
        // Convenience form that always adds the screenshot to the album.
        startScreenshotWithGallery(view, filePath, albumName, fileName,true, shareSource);
    }

    /**
     * Posting to the view runs the capture on the UI thread in a later message, after the work
     * already queued there.
     */
    public void startScreenshotWithGallery(View view, String filePath, String albumName, String fileName,boolean isSaveToAlbum, ShareSource shareSource){
        showLoading();
        if(screenshotTask!=null){
            // Removing the pending task first means only the latest request is captured when two
            // calls reach the same view before the first one runs.
            view.removeCallbacks(screenshotTask);
        }
        screenshotTask = new ScreenshotTask(view, filePath, albumName, fileName,isSaveToAlbum, shareSource);
        view.post(screenshotTask);
    }

    /**
     * The arguments map by position: originPath is the download key, filePath the output file,
     * fileName goes to the task's album name and filePathBitmap to its media store file name.
     */
    public void startTakePhoto(String originPath, String filePath, String fileName, String filePathBitmap, ShareSource shareSource){
        showLoading();
        takePhotoTask = new TakePhotoTask(originPath,filePath,fileName,filePathBitmap, shareSource);
        TaskRunner.execute(takePhotoTask);
    }

    /**
     * originPath is the download key of the frame overlay, imageView supplies the base photo,
     * filePath is the output and isAppFavorite decides whether the file is added to the album.
     */
    public void startCoverPhoto(int rotation,String originPath,ImageView imageView,String filePath,String albumName,String fileName,boolean isAppFavorite){
        showLoading();
        if(coverTask!=null){
            imageView.removeCallbacks(coverTask);
        }
        coverTask = new CoverPhotoTask(rotation,originPath,imageView,filePath,albumName,fileName,isAppFavorite);
        TaskRunner.execute(coverTask);
    }

    /**
     * underPath is the base photo, inputPath the download key of the overlay, scaleWidth and
     * scaleHeight the on-screen edit area and frameMatrix the overlay's transform within it. An
     * effect task still pending is cancelled before the new one is queued.
     */
    public void startSaveEffect(String underPath, String inputPath, Matrix frameMatrix, int frameRotation, int scaleWidth, int scaleHeight,String outputPath, PhotoEditType editType){
        if(effectTask!=null){
            TaskRunner.cancel(effectTask);
        }
        showLoading();
        effectTask = new SaveEffectTask(underPath,inputPath,frameMatrix,frameRotation,scaleWidth,scaleHeight,outputPath, editType);
        TaskRunner.execute(effectTask);
    }

    /**
     * onPreExecute runs synchronously inside executeOnExecutor and captures views, so this must be
     * called on the UI thread; the serial executor runs compose tasks one at a time in call order.
     * The olbum argument becomes the album name.
     */
    public void startViewCompose(View markView, View textView, final String path, final String olbum, final String fileName,final ShareSource shareSource){
        showLoading();
        ViewComposeTask viewComposeTask = new ViewComposeTask(markView,textView,path,olbum,fileName,shareSource);
        viewComposeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Paint with bitmap filtering, dithering and antialiasing for smoother scaled draws, using the
     * default source-over blend; CoverPhotoTask uses it, while SaveEffectTask declares its own
     * version.
     */
    private Paint createPaint(){
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    /**
     * Works in three phases: capture on the UI thread where it was posted, PNG encoding on
     * TaskRunner, then completion posted back to handler.
     */
    private class ScreenshotTask implements Runnable{

        private View view;
        private String filePath;
        private boolean success = false;
        private Bitmap screenshot;
        private String albumName;
        private String fileName;
        private boolean addToGallery;
        private ShareSource shareSource;

        /**
         * Tries the activity first and then the fragment. It returns null when neither is set, and
         * run then stops without encoding or reporting.
         */
        private Bitmap takeScreenshot(View view){
            if(activity!=null) {
                return activity.takeScreenShot(view);
            }else if(fragment!=null){
               return fragment.takeScreenShot(view);
            }
            return null;
        }

        @Override
        public void run() {
            screenshot = takeScreenshot(view);
            if(screenshot!=null) {
                // The preview is shown on the UI thread before encoding starts.
                if(getImageView()!=null) {
                    getImageView().setImageBitmap(screenshot);
                }
                // Encoding moves off the UI thread; the screenshot field keeps the bitmap strongly
                // reachable until the worker runs.
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        final File file = new File(filePath);
                        BufferedOutputStream stream = null;
                        try {
                            WeakReference<Bitmap> bitmapWeakReference = new WeakReference<Bitmap>(screenshot);
                            File fileDir = new File(ShareSource.getFilePath(shareSource));
                            if(!fileDir.exists()){
                                fileDir.mkdirs();
                            }
                            // createNewFile returns false when the file already exists; that
                            // result is only logged, and FileOutputStream then truncates the
                            // existing file.
                            boolean isCreate = file.createNewFile();
                            Logger.debug(logTag + " TakePhotoTask isCreate "+isCreate);
                            stream = new BufferedOutputStream(new FileOutputStream(file));
                            bitmapWeakReference.get().compress(Bitmap.CompressFormat.PNG,95, stream);
                            bitmapWeakReference.clear();
                            success = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                            success = false;
                        }finally {
                            if (stream != null) {
                                try {
                                    stream.flush();
                                    stream.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    success = false;
                                }
                            }
                            // Posting from finally reports completion even when the IOException
                            // branch ran.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onSaveFinished(success,filePath,albumName,fileName,view,addToGallery);
                                    handler.removeCallbacks(this);
                                }
                            });
                        }
                    }
                });
                view.removeCallbacks(this);
            }
        }

        private ScreenshotTask(View view, String filePath, String albumName, String fileName,boolean addToGallery, ShareSource shareSource){
            this.view = view;
            this.filePath = filePath;
            this.albumName = albumName;
            this.fileName = fileName;
            this.addToGallery = addToGallery;
            this.shareSource = shareSource;
        }
    }

    /**
     * Saves the bitmap currently shown in the task's image view, optionally with a downloaded
     * frame drawn over it. It writes PNG to outputPath and then, on the handler's thread, adds the
     * file to the album and reports the result.
     */
    private class CoverPhotoTask implements Runnable{
        private String inputPath;
        private int rotation;
        private ImageView imageView;
        private String albumName;
        private String fileName;
        private String outputPath;
        private boolean success = false;
        private boolean addToGallery;

        /**
         * The delete result is ignored, so a missing file is not an error.
         */
        private void deleteFile(String filePath){
            File file = new File(filePath);
            file.delete();
        }

        @Override
        public void run() {
            BufferedOutputStream outputStream = null;
            try {
                // Always creates the Camera share source's directory, whatever folder outputPath
                // names.
                File file = new File(ShareSource.getFilePath(ShareSource.Camera));
                if(!file.exists()){
                    boolean isMkdirs = file.mkdirs();
                    Log.d(logTag," CoverPhotoTask isMkdirs "+isMkdirs);
                }
                deleteFile(outputPath);
                // The view must hold a BitmapDrawable, because the cast requires it.
                Bitmap originBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                if (originBitmap != null) {
                    outputStream = new BufferedOutputStream(new FileOutputStream(outputPath));
                    // The frame is applied only when a key is given and DownloadManager reports it
                    // downloaded; otherwise the photo is saved unchanged.
                    if(!TextUtils.isEmpty(inputPath)&&DownloadManager.isDownloaded(inputPath)){
                        BitmapLoader imageProcessor = new BitmapLoader();
                        String filePath = DownloadManager.getLocalPath(inputPath);
                        int originalWidth = originBitmap.getWidth();
                        int originalHeight = originBitmap.getHeight();
                        Bitmap loadFrameBitmap = null;

                        // The frame is loaded in the orientation it will have after rotation
                        switch(rotation){
                            case 0:
                                loadFrameBitmap = imageProcessor.loadBitmap(filePath,originalWidth,originalHeight,false);
                                break;
                            // Example: for a 1080x1920 photo at rotation 90, the frame is
                            // requested at 1920x1080; turned 90 degrees it becomes 1080x1920 and
                            // lines up with the photo. 360 is handled like 0.
                            case 90:
                                loadFrameBitmap = imageProcessor.loadBitmap(filePath,originalHeight,originalWidth,false);
                                break;
                            case 180:
                                loadFrameBitmap = imageProcessor.loadBitmap(filePath,originalWidth,originalHeight,false);
                                break;
                            case 270:
                                loadFrameBitmap = imageProcessor.loadBitmap(filePath,originalHeight,originalWidth,false);
                                break;
                            case 360:
                                loadFrameBitmap = imageProcessor.loadBitmap(filePath,originalWidth,originalHeight,false);
                                break;
                        }
                         final WeakReference<Bitmap> loadFrameBitmapRef = new WeakReference<Bitmap>(loadFrameBitmap);

                        Matrix frameMatrix = new Matrix();
                        // Bitmap.createBitmap with this matrix moves the rotated pixels into
                        // positive bounds, so the result starts at the origin with width and
                        // height swapped for 90 and 270.
                        frameMatrix.postRotate(rotation);
                        Bitmap rotationFrameBitmap = Bitmap.createBitmap(loadFrameBitmapRef.get(), 0, 0, loadFrameBitmapRef.get().getWidth(), loadFrameBitmapRef.get().getHeight(), frameMatrix, false);
                        loadFrameBitmapRef.clear();
                        // The rotated frame is scaled toward the photo's size so it can be drawn
                        // at the origin over it.
                        Bitmap frameBitmap = imageProcessor.scaleBitmap(rotationFrameBitmap, originalWidth, originalHeight);
                        final WeakReference<Bitmap> rotationFrameBitmapRef = new WeakReference<Bitmap>(rotationFrameBitmap);
                        rotationFrameBitmapRef.clear();

                        // The output canvas has the photo's size, and ARGB_8888 keeps the frame's
                        // transparency.
                        Bitmap resultBitmap = Bitmap.createBitmap(originalWidth, originalHeight, Bitmap.Config.ARGB_8888);
                        Log.d(logTag, " CoverPhotoTask frameRotation " + rotation);
                        Log.d(logTag, " CoverPhotoTask resultBitmap.getWidth " + resultBitmap.getWidth());
                        Log.d(logTag, " CoverPhotoTask resultBitmap.getHeight " + resultBitmap.getHeight());

                        final WeakReference<Bitmap> originBitmapRef = new WeakReference<Bitmap>(originBitmap);
                        final WeakReference<Bitmap> frameBitmapRef = new WeakReference<Bitmap>(frameBitmap);
                        final WeakReference<Bitmap> resultBitmapRef = new WeakReference<Bitmap>(resultBitmap);

                        Canvas canvas = new Canvas(resultBitmap);
                        Paint paint = createPaint();

                        // The photo is drawn first and the frame over it, so the photo shows
                        // through the frame's transparent areas.
                        canvas.drawBitmap(originBitmapRef.get(), 0, 0, paint);
                        canvas.drawBitmap(frameBitmapRef.get(), 0, 0, paint);
                        canvas.drawBitmap(resultBitmapRef.get(),0, 0, paint);

                        frameBitmapRef.clear();
                        originBitmapRef.clear();
                         if(getImageView()!=null) {
                             getImageView().setImageBitmap(resultBitmapRef.get());
                         }
                        // The combined bitmap is written as PNG to outputPath.
                        resultBitmapRef.get().compress(Bitmap.CompressFormat.PNG, 95, outputStream);
                        resultBitmapRef.clear();
                    }else{
                        final WeakReference<Bitmap> originBitmapRef = new WeakReference<Bitmap>(originBitmap);
                        if(getImageView()!=null) {
                            getImageView().setImageBitmap(originBitmapRef.get());
                        }
                        originBitmapRef.get().compress(Bitmap.CompressFormat.PNG, 95, outputStream);
                        originBitmapRef.clear();
                    }
                    // success is set only when the view had a bitmap to save.
                    success = true;
                } else {
                    success = false;
                }

            } catch (IOException e) {
                success = false;
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.flush();
                        outputStream.close();
                    } catch (IOException e) {
                        success = false;
                        e.printStackTrace();
                    }
                }
            }
            // Completion is posted to handler so the callback, dialog and loader change run on its
            // thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    final File file = new File(outputPath);
                    if(addToGallery){
                        // As in onSaveFinished, the media store result replaces the file-write
                        // result.
                        success = MediaStoreHelper.addImage(file,albumName,fileName);
                        BaseApplication.getAppContext().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,null);
                    }
                    callback.onSaved(success, file);
                    if(!success){
                        DialogUtils.showMessage(getHost(),AppUtils.getString(R.string.prompt_title),"儲存照片失敗，請確認您的可使用儲存空間是否足夠3MB以上！");
                    }
                    // The finished task is passed to TaskRunner.cancel before the loader is
                    // hidden.
                    if(coverTask!=null){
                        TaskRunner.cancel(coverTask);
                    }
                    hideLoading();
                    handler.removeCallbacks(this);

                }
            });
        }

        private CoverPhotoTask(int rotation,String inputPath,ImageView imageView,String outputPath,String albumName, String fileName,boolean addToGallery){
            this.rotation = rotation;
            this.inputPath = inputPath;
            this.imageView = imageView;
            this.outputPath = outputPath;
            this.albumName = albumName;
            this.fileName = fileName;
            this.addToGallery = addToGallery;
        }
    }


    /**
     * Called on the handler's thread with the outcome and the target file; the File is passed even
     * when saving failed.
     */
    public interface SaveCallback{
        void onSaved(boolean success, File photoFile);
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Tasks read this when they reach their preview step, so a view set or cleared mid-save
     * affects only the steps still ahead.
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Loads the image found at the download path of sourcePath, writes it again as JPEG at
     * outputPath, and then tries a media store insert whether or not the write worked.
     */
    private class TakePhotoTask implements Runnable{
        private String sourcePath;
        private String outputPath;
        private boolean success = false;
        private final BitmapLoader imageProcessor = new BitmapLoader();
        private String fileName;
        private String albumName;
        private ShareSource shareSource;

        @Override
        public void run() {
            // The download path is resolved without checking that the download has finished.
            String loadPath = DownloadManager.getInstance().getDownloadPath(sourcePath);
            Bitmap bitmap = imageProcessor.loadBitmap(loadPath);
            final WeakReference<Bitmap> bitmapRef = new WeakReference<Bitmap>(bitmap);
            BufferedOutputStream stream = null;
            final File file = new File(outputPath);
            try {
                File fileDir = new File(ShareSource.getFilePath(shareSource));
                if(!fileDir.exists()){
                    fileDir.mkdirs();
                }
                boolean isCreate = file.createNewFile();
                Logger.debug(logTag + " TakePhotoTask isCreate "+isCreate);
                stream = new BufferedOutputStream(new FileOutputStream(file));
                // JPEG is lossy, so here the 95 quality value does affect the output.
                bitmapRef.get().compress(Bitmap.CompressFormat.JPEG, 95, stream);
                bitmapRef.clear();
                success = true;
            } catch (IOException e) {
                e.printStackTrace();
                success = false;
            } finally {
                if (stream != null) {
                    try {
                        stream.flush();
                        stream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        success = false;
                    }
                }
                // Runs on the worker thread inside finally, and its result replaces success, so
                // the media store insert alone decides what the callback sees.
                success = MediaStoreHelper.addImage(file,albumName,fileName);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This path checks callback for null before calling it.
                        if(callback!=null){
                            callback.onSaved(success,file);
                        }
                        if(!success){
                            // Shows the failure dialog on whichever host this saver was built for.
                            DialogUtils.showMessage(getHost(),AppUtils.getString(R.string.prompt_title),"儲存照片失敗，請確認您的可使用儲存空間是否足夠3MB以上!!");
                        }
                        hideLoading();
                        handler.removeCallbacks(this);
                    }
                });
            }
        }

        private TakePhotoTask(String sourcePath, String outputPath,String albumName,String fileName,ShareSource shareSource){
            this.sourcePath = sourcePath;
            this.outputPath = outputPath;
            this.albumName = albumName;
            this.fileName = fileName;
            this.shareSource = shareSource;
        }
    }

    /**
     * onPreExecute captures both views on the UI thread, doInBackground draws them into one bitmap
     * and writes PNG, and onPostExecute previews it and calls onSaveFinished with album saving on.
     */
    private class ViewComposeTask extends AsyncTask<Void, Void, Void> {
        private Bitmap resultBitmap;
        private Bitmap markBitmap;
        private Bitmap textBitmap;
        private boolean success = false;
        private View markView;
        private View textView;
        private String path;
        private String albumName;
        private String fileName;
        private ShareSource shareSource;

        public ViewComposeTask(View markView, View textView, String path, String albumName, String fileName, ShareSource shareSource){
            this.markView = markView;
            this.textView = textView;
            this.path = path;
            this.albumName = albumName;
            this.fileName = fileName;
            this.shareSource = shareSource;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The result has the mark bitmap's size, and the text bitmap is drawn over it at the
            // origin, so text outside that size is clipped. Example: with a 1080x1080 mark and a
            // 1080x1200 text capture, the bottom 120 rows of text are lost.
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawBitmap(markBitmap, 0f, 0f, null);
            canvas.drawBitmap(textBitmap, 0f, 0f, null);
            new WeakReference<Bitmap>(markBitmap).clear();
            new WeakReference<Bitmap>(textBitmap).clear();
            canvas.save();
            canvas.restore();
            File file = new File(path);
            BufferedOutputStream stream = null;
            try {
                File fileDir = new File(ShareSource.getFilePath(shareSource));
                if(!fileDir.exists()){
                    fileDir.mkdirs();
                }
                // As in the other tasks, an existing file is truncated rather than treated as an
                // error.
                boolean isCreate = file.createNewFile();
                Logger.debug(logTag + " TakePhotoTask isCreate "+isCreate);
                stream = new BufferedOutputStream(new FileOutputStream(file));
                resultBitmap.compress(Bitmap.CompressFormat.PNG, 95, stream);
                success = true;
            } catch (IOException e) {
                e.printStackTrace();
                success = false;
            } finally {
                if (stream != null) {
                    try {
                        stream.flush();
                        stream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        success = false;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (getImageView() != null) {
                getImageView().setImageBitmap(resultBitmap);
                new WeakReference<Bitmap>(resultBitmap).clear();
            }
            // markView is passed as the view whose callbacks onSaveFinished clears.
            onSaveFinished(success, path, albumName, fileName, markView, true);
        }

        /**
         * Forces a fresh drawing cache, copies it into a separate ARGB_8888 bitmap, then disables
         * and destroys the cache. The copy is needed because destroying the cache releases the
         * cached bitmap. The view must be laid out with a non-zero size for getDrawingCache to
         * return a bitmap.
         */
        public Bitmap captureView(View view){
            view.destroyDrawingCache();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache(true);
            view.invalidate();
            Bitmap bitmap = view.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
            return bitmap;
        }

        @Override
        protected void onPreExecute() {
            markBitmap = captureView(markView);
            textBitmap = captureView(textView);
            // Sizing the result from the mark makes the mark view set the output's dimensions.
            resultBitmap = Bitmap.createBitmap(markBitmap.getWidth(), markBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * Loads the base photo, rotates it by frameRotation and fits it to the edit area. When a
     * downloaded overlay exists, it draws the overlay over the photo as a mark or a frame. It then
     * scales the result back to the size recorded in originalWH and writes PNG to outputPath.
     */
    private class SaveEffectTask implements Runnable{

        private String sourcePath;
        private String inputPath;
        private int frameRotation;
        /**
         * imageWidth and imageHeight hold the edit area's size, passed in as scaleWidth and
         * scaleHeight.
         */
        private int imageWidth;
        private int imageHeight;
        /**
         * Set by rotateAndScale to the size the base photo was scaled to; they stay zero until
         * getUnderBitmap runs, so run must call it before building the MARK layer.
         */
        private int scaleViewWidth = 0;
        private int scaleViewHeight = 0;
        private final BitmapLoader imageProcessor = new BitmapLoader();
        private Matrix frameMatrix;
        private String outputPath;
        private boolean success = false;
        private PhotoEditType editType;

        /**
         * Draws the overlay through frameMatrix into a transparent canvas the size of the edit
         * area, so the mark lands where the matrix places it within that area.
         */
        private Bitmap composeBitmap(int viewWidth,int viewHeight,Bitmap overlayBitmap){
            Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(overlayBitmap, frameMatrix, null);
            canvas.drawBitmap(bitmap, 0f, 0f, null);
            canvas.save();
            canvas.restore();
            return bitmap;
        }

        private Bitmap loadSourceBitmap(String path){
            return imageProcessor.loadBitmap(path,false);
        }

        /**
         * SRC_ATOP draws source pixels only where the destination already has alpha, so parts of
         * the mark that fall outside the photo are dropped. It shadows the outer createPaint
         * inside this task.
         */
        private Paint createPaint(){
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            paint.setDither(true);
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            return paint;
        }

        /**
         * Rotates the bitmap, then chooses its size by width only. If the rotated width exceeds
         * imageWidth, it scales to the size from ViewUtils.calculateScale; otherwise it asks for
         * exactly imageWidth x imageHeight. Example: with imageWidth 1080, a 4000x3000 photo
         * rotated 90 becomes 3000 wide and takes the first branch. The chosen size is kept in
         * scaleViewWidth and scaleViewHeight, and originalWH goes to scaleBitmap; run later reads
         * it as the output size.
         */
        private Bitmap rotateAndScale(Bitmap originBitmap, int rotation, int imageWidth, int imageHeight, float[] originalWH) {
            if(originBitmap!=null) {
                Matrix frameMatrix = new Matrix();
                frameMatrix.postRotate(rotation);
                Bitmap rotationBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), frameMatrix, false);
                if (rotationBitmap.getWidth() > imageWidth) {
                    float[] scaleWH = ViewUtils.calculateScale(imageWidth, imageHeight, rotationBitmap.getWidth(), rotationBitmap.getHeight());
                    Logger.debug(logTag + " getRotationBitmap getScaleWidth " + scaleWH[0]);
                    Logger.debug(logTag + " getRotationBitmap getScaleHeight " + scaleWH[1]);
                    Bitmap bitmap = imageProcessor.scaleBitmap(originalWH, rotationBitmap, (int) scaleWH[0], (int) scaleWH[1]);
                    scaleViewWidth = (int) scaleWH[0];
                    scaleViewHeight = (int) scaleWH[1];
                    final WeakReference<Bitmap> rotationBitmapRef = new WeakReference<Bitmap>(rotationBitmap);
                    rotationBitmapRef.clear();
                    return bitmap;
                } else {
                    Bitmap bitmap = imageProcessor.scaleBitmap(originalWH, rotationBitmap, imageWidth, imageHeight);
                    scaleViewWidth = imageWidth;
                    scaleViewHeight = imageHeight;
                    final WeakReference<Bitmap> rotationBitmapRef = new WeakReference<Bitmap>(rotationBitmap);
                    rotationBitmapRef.clear();
                    return bitmap;
                }
            }
            return null;
        }

        /**
         * Returns null when the source cannot be loaded; run then writes nothing and reports
         * failure.
         */
        private Bitmap getUnderBitmap(float[] originalWH){
            Bitmap originBitmap = imageProcessor.loadBitmap(sourcePath,false);
            if(originBitmap!=null) {
                Logger.debug(logTag + " getUnderBitmap bitmap getWidth " + originBitmap.getWidth());
                Logger.debug(logTag + " getUnderBitmap bitmap getHeight " + originBitmap.getHeight());
                Bitmap underBitmap = rotateAndScale(originBitmap, frameRotation, imageWidth, imageHeight, originalWH);
                final WeakReference<Bitmap> originBitmapRef = new WeakReference<Bitmap>(originBitmap);
                originBitmapRef.clear();
                return underBitmap;
            }
            return null;
        }

        @Override
        public void run() {
            Bitmap underBitmap = null;
            Bitmap bitmapLayer = null;
            Bitmap resultBitmap = null;
            Bitmap inputBitmap = null;
            BufferedOutputStream stream = null;
            final File file = new File(outputPath);
            try {
                // The output file is opened before anything loads, so it is created or truncated
                // even when loading later fails.
                stream = new BufferedOutputStream(new FileOutputStream(file));
                float[] originalWH = new float[2];
                underBitmap = getUnderBitmap(originalWH);
                // When the photo fails to load, success stays false but completion is still posted
                // from finally.
                if(underBitmap!=null) {
                    final WeakReference<Bitmap> underBitmapRef;
                    final WeakReference<Bitmap> bitmapLayerRef;

                    Logger.debug(logTag + " SaveEffectTask originalWidth " + originalWH[0]);
                    Logger.debug(logTag + " SaveEffectTask originalHeight " + originalWH[1]);

                    Logger.debug(logTag + " SaveEffectTask underBitmap.getWidth " + underBitmap.getWidth());
                    Logger.debug(logTag + " SaveEffectTask underBitmap.getHeight " + underBitmap.getHeight());

                    Logger.debug(logTag + " SaveEffectTask imagetWidth " + imageWidth);
                    Logger.debug(logTag + " SaveEffectTask imagetHeight " + imageHeight);

                    Logger.debug(logTag + " SaveEffectTask scaleViewWidth " + scaleViewWidth);
                    Logger.debug(logTag + " SaveEffectTask scaleViewHeight " + scaleViewHeight);

                    // An overlay whose download has not finished is treated as if none was given.
                    if(TextUtils.isEmpty(inputPath)||!DownloadManager.isDownloaded(inputPath)) {
                        // Without a downloaded overlay the under bitmap is saved as it is
                        underBitmapRef = new WeakReference<Bitmap>(underBitmap);
                        if (getImageView() != null) {
                            getImageView().setImageBitmap(underBitmapRef.get());
                        }
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(BaseApplication.getAppContext().getResources(), underBitmapRef.get());
                        bitmapDrawable.getBitmap().compress(Bitmap.CompressFormat.PNG, 95, stream);
                        underBitmapRef.clear();
                        final WeakReference<BitmapDrawable> bitmapDrawableRef = new WeakReference<BitmapDrawable>(bitmapDrawable);
                        bitmapDrawableRef.clear();
                        success = true;
                    }else{
                        String inputPathFile = DownloadManager.getLocalPath(inputPath);
                        // MARK loads the overlay at its own size and makes a layer matching the
                        // scaled photo. FRAME loads the overlay fitted to the scaled photo's size
                        // and makes a layer matching the overlay's actual size. Any other edit
                        // type leaves bitmapLayer null, so the next line throws and the catch
                        // reports failure.
                        switch (editType) {
                            case MARK:
                                inputBitmap = loadSourceBitmap(inputPathFile);
                                bitmapLayer = Bitmap.createBitmap(scaleViewWidth, scaleViewHeight, Bitmap.Config.ARGB_8888);
                                break;
                            case FRAME:
                                inputBitmap = imageProcessor.loadBitmap(null, inputPathFile, scaleViewWidth, scaleViewHeight,false);
                                bitmapLayer = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                break;
                            default:
                                break;
                        }
                        Logger.debug(logTag + " SaveEffectTask resultBitmap.getWidth " + bitmapLayer.getWidth());
                        Logger.debug(logTag + " SaveEffectTask resultBitmap.getHeight " + bitmapLayer.getHeight());

                        bitmapLayer.setHasAlpha(true);
                        Canvas canvas = new Canvas(bitmapLayer);
                        underBitmapRef = new WeakReference<Bitmap>(underBitmap);
                        bitmapLayerRef = new WeakReference<Bitmap>(bitmapLayer);

                        switch (editType) {
                            case MARK:
                                Paint paint = createPaint();
                                // The photo is drawn first with no paint so it becomes the opaque
                                // destination that the SRC_ATOP paint clips the mark to.
                                canvas.drawBitmap(underBitmapRef.get(), 0, 0, null);
                                // The mark is laid out in edit-area size, where frameMatrix
                                // applies, then scaled to the photo's scaled size. Example: for a
                                // 1080x1440 area and a photo scaled to 1080x810, the mark is drawn
                                // at 1080x1440 and then scaled to 1080x810.
                                Bitmap overlayBitmap = composeBitmap(imageWidth, imageHeight, inputBitmap);
                                final WeakReference<Bitmap> inputBitmapRef2 = new WeakReference<Bitmap>(inputBitmap);
                                inputBitmapRef2.clear();
                                Bitmap scaleMark = imageProcessor.scaleBitmap(null, overlayBitmap, scaleViewWidth, scaleViewHeight);
                                final WeakReference<Bitmap> overlayBitmapRef = new WeakReference<Bitmap>(overlayBitmap);
                                overlayBitmapRef.clear();
                                canvas.drawBitmap(scaleMark, 0, 0, paint);
                                canvas.drawBitmap(bitmapLayerRef.get(), 0, 0, paint);
                                final WeakReference<Bitmap> scaleMarkRef = new WeakReference<Bitmap>(scaleMark);
                                scaleMarkRef.clear();
                                break;
                            case FRAME:
                                canvas.drawBitmap(underBitmapRef.get(), 0, 0, null);
                                // The frame is drawn at the origin over the photo with no paint,
                                // so plain alpha blending shows the photo through the frame's
                                // transparent areas.
                                canvas.drawBitmap(inputBitmap, 0, 0, null);
                                canvas.drawBitmap(bitmapLayerRef.get(), 0, 0, null);
                                final WeakReference<Bitmap> frameInputRef = new WeakReference<Bitmap>(inputBitmap);
                                frameInputRef.clear();
                                break;
                            default:
                                break;
                        }
                        underBitmapRef.clear();
                        // Scaling back to originalWH gives the output the source's size rather
                        // than the on-screen size; the float values are cut to int.
                        resultBitmap = imageProcessor.scaleBitmap(bitmapLayerRef.get(), (int) originalWH[0], (int) originalWH[1]);
                        resultBitmap.setHasAlpha(true);
                        bitmapLayerRef.clear();
                        if (getImageView() != null) {
                            getImageView().setImageBitmap(resultBitmap);
                        }
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(BaseApplication.getAppContext().getResources(), resultBitmap);
                        // Written as PNG so the layer's transparency is kept in the file.
                        bitmapDrawable.getBitmap().compress(Bitmap.CompressFormat.PNG, 95, stream);
                        final WeakReference<Bitmap> resultBitmapRef = new WeakReference<Bitmap>(resultBitmap);
                        resultBitmapRef.clear();
                        final WeakReference<BitmapDrawable> bitmapDrawableRef = new WeakReference<BitmapDrawable>(bitmapDrawable);
                        bitmapDrawableRef.clear();
                        canvas.save();
                        canvas.restore();
                        success = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            } finally {
                if (stream != null) {
                    try {
                        stream.flush();
                        stream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        success = false;
                    }
                }
                // Unlike the other tasks, this completion neither adds the file to the album nor
                // shows a failure dialog; it only reports to the callback and ends the loader.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSaved(success,file);
                        if(effectTask!=null) {
                           TaskRunner.cancel(effectTask);
                        }
                        hideLoading();
                        handler.removeCallbacks(this);
                    }
                });
            }
        }

        private SaveEffectTask(String underPath, String inputPath, Matrix frameMatrix, int frameRotation, int scaleWidth, int scaleHeight,String outputPath, PhotoEditType editType){
            this.sourcePath = underPath;
            this.inputPath = inputPath;
            this.frameMatrix = frameMatrix;
            this.frameRotation = frameRotation;
            this.imageWidth = scaleWidth;
            this.imageHeight = scaleHeight;
            this.outputPath = outputPath;
            this.editType = editType;
        }
    }

    /**
     * Calls every host that is set; since each constructor sets only one, at most one indicator is
     * shown.
     */
    private void showLoading(){
        if(activity!=null) {
            activity.showLoading();
        }

        if(fragment!=null) {
            fragment.showLoading();
        }
    }

    /**
     * Paired with showLoading; each task calls it once in its completion step.
     */
    private void hideLoading(){
        if(activity!=null) {
            activity.cancelLoading();
        }
        if(fragment!=null) {
            fragment.cancelLoading();
        }
    }

    /**
     * Returns the activity when set, otherwise the fragment, and null when neither is set.
     */
    private FragmentActivity getHost(){
        if(activity!=null) {
            return activity;
        }
        if(fragment!=null){
            return fragment;
        }
        return null;
    }

    /**
     * Must run on a thread with a Looper, normally the UI thread, because new Handler() with no
     * argument throws without one.
     */
    public PhotoSaver(JActivity activity,SaveCallback callback){
        logTag = this.getClass().getSimpleName();
        this.activity = activity;
        this.callback = callback;
        handler = new Handler();
    }

    /**
     * Same setup as the activity constructor but with the fragment as the host, so the helpers use
     * its loading and screenshot methods.
     */
    public PhotoSaver(JTabFragment fragment,SaveCallback callback){
        logTag = this.getClass().getSimpleName();
        this.fragment = fragment;
        this.callback = callback;
        handler = new Handler();
    }
}
