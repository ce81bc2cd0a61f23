/*
 * Base view provider that also loads images into ImageViews, either from the network through a
 * DownloadManager's file loader or from local paths through a BitmapLoader. Each load tags the
 * ImageView with its URL or path. Network results are applied only while that tag still matches,
 * so a reused row does not show an older row's image. Local loads run in a Runnable posted to the
 * view, so decoding happens later on the view's message queue.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.FileLoader;
import com.norvivel.baby.R;
import com.norvivel.baby.application.BaseApplication;
import com.example.android.displayingbitmaps.util.RecyclingBitmapDrawable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.video.ui.BitmapLoader;
import app.api.DownloadManager;
import util.AppUtils;

/**
 * 带图片队列的抽象适配器
 */
public abstract class ImageAdapter extends BaseViewProvider {

    protected Context context;
    /**
     * Replaced by resetQueue and stopped by cancelLoads; loadImage always reads whichever instance
     * is current.
     */
    protected DownloadManager imageQueue;
    /**
     * Decodes bitmaps from file paths, both local paths and files that the network loader has
     * cached.
     */
    protected BitmapLoader bitmapCache;
    protected int imageWidth = 0;
    protected int imageHeight = 0;

    /**************************************************** 构造函数 ****************************************************************/

    public ImageAdapter(Context context) {
        super();
        this.context = context;
        imageQueue = new DownloadManager();
        bitmapCache = new BitmapLoader();

        // 350 dp converted to pixels for the current density; these are protected so subclasses
        // can read them.
        imageWidth = AppUtils.dpToPx(350.0F);
        imageHeight = AppUtils.dpToPx(350.0F);
    }

    /***************************************** 图片加载 ******************************************************************************/

    /**
     * 获取缓存图片方法
     *
     * @param url       本地缓存图片路径
     */
    private void loadCachedImage(final String url, final ImageView imageView) {
        // When the image cache is not ready, the view is left untouched, including its old image
        // and tag.
        if (AppUtils.isImageCacheReady(context)) {
            imageView.setImageResource(R.drawable.default_graph);
            if (!TextUtils.isEmpty(url)) {
                imageView.setTag(url);
                imageView.post(new Runnable() {

                    @Override
                    public void run() {
                        // A null bitmap leaves the placeholder showing, though the view is still
                        // invalidated.
                        Bitmap bitmap = bitmapCache.loadBitmap(
                                url);
                        if (bitmap != null) {
                            Reference<Bitmap> mRref = new WeakReference<Bitmap>(bitmap);
                            imageView.setImageDrawable(null);
                            imageView.setImageDrawable(new RecyclingBitmapDrawable(BaseApplication.getAppContext()
                                    .getResources(), mRref.get()));
                            mRref.clear();
                            imageView.destroyDrawingCache();
                        }
                        imageView.invalidate();
                        // Removes this Runnable from the view in case it is still queued.
                        imageView.removeCallbacks(this);
                    }
                });
            }
        }
    }

    /**
     * Swaps in a new DownloadManager without stopping the old one; call cancelLoads first to end
     * pending loads.
     */
    public void resetQueue() {
        imageQueue = new DownloadManager();
    }

    /**
     * 加载图片
     */
    public void loadImage(final ImageView imageView, String url, final int default_image_id) {
        if (!TextUtils.isEmpty(url)) {
            imageView.setTag(url);
            // Only these prefixes go to the network loader; any other non-empty string, such as a
            // file path, is read through loadCachedImage.
            if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                imageQueue.getFileLoader().get(url, new FileLoader.FileLoaderListener() {
                    @Override
                    public void preLoadData() {
                        // The caller's default shows while the request is pending.
                        imageView.setImageResource(default_image_id);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // 打印网络请求错误日志
                        AppUtils.logError(error);

                    }

                    @Override
                    public void onResponse(FileLoader.FileLoaderContainer response, boolean isImmediate) {
                        // 如果获取到响应数据，那么就设置给view
                        if (response.getCacheFile() != null) {
                            // Skips the result if the view was tagged with another URL while
                            // loading, which happens when a list row is reused.
                            if (url.equals(String.valueOf(imageView.getTag()))) {
                                Bitmap bitmap = bitmapCache.loadBitmap(
                                        response.getCacheFile().getPath());
                                if (bitmap != null) {
                                    // 1.再去缓存寻找图片
                                    // 2.找到设置，找不到显示错误图片
                                    // 3.先把bitmap变成弱引用，然后在显示到空间上面
                                    Reference<Bitmap> mRref = new WeakReference<Bitmap>(bitmap);
                                    imageView.setImageBitmap(null);
                                    imageView.setImageBitmap(mRref.get());
                                    mRref.clear();

                                } else {
                                    // The cached file exists but did not decode, so the fixed
                                    // default_image is shown rather than the caller's default.
                                    imageView.setImageDrawable(BaseApplication.getAppContext().getResources()
                                            .getDrawable(R.drawable.default_image));
                                }
                            }
                        } else {
                            // With no cache file in the response, the caller's default is shown.
                            imageView.setImageResource(default_image_id);
                        }
                    }

                });
            } else {
                loadCachedImage(url, imageView);

            }
        } else {
            // An empty URL shows the caller's default, and the tag is cleared.
            imageView.setTag(null);
            imageView.setImageDrawable(null);
            imageView.setImageResource(default_image_id);
        }
    }

    /**
     * useStub decides whether the placeholder appears before decoding; without it, the old image
     * stays until the Runnable runs. Unlike loadCachedImage, this does not check whether the image
     * cache is ready.
     */
    protected void loadLocalImage(final ImageView image, final String path, final boolean useStub) {
        if (!TextUtils.isEmpty(path)) {
            if (useStub) {
                image.setImageResource(R.drawable.default_graph);
            }
            image.setTag(path);
            image.post(new Runnable() {
                public void run() {
                    Bitmap bitmap = bitmapCache.loadBitmap(path);
                    if (bitmap != null) {
                        Reference<Bitmap> mRref = new WeakReference<Bitmap>(bitmap);
                        image.setImageDrawable(null);
                        image.setImageDrawable(new RecyclingBitmapDrawable(
                                BaseApplication.getAppContext().getResources(), mRref.get()));
                        mRref.clear();
                    } else {
                        // A failed decode shows default_image.
                        image.setImageDrawable(BaseApplication.getAppContext().getResources()
                                .getDrawable(R.drawable.default_image));
                    }
                    image.removeCallbacks(this);
                }
            });

        }
    }

    /**
     * Stops only the current DownloadManager; one replaced earlier by resetQueue is not reached.
     */
    public void cancelLoads() {
        imageQueue.stop();
    }

}
