package app.video.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.norvivel.baby.R;
import com.norvivel.baby.application.BaseApplication;

import app.api.ImageCache2;
import util.Logger;

import java.io.File;

/**
 * Static helpers that load images through ImageCache2.getPicasso, from a network url or a local
 * file.
 */
public abstract class ImageLoader2 {

    /**
     * FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside the
     * paths configured for this authority.
     */
    private static Uri toFileUri(String url)
    {
        return FileProvider.getUriForFile(BaseApplication.getAppContext(),"com.norvivel.baby.fileProvider",
                new File(url));
    }

    /**
     * Loads an image from a network url or a local file path into an ImageView,
     * resized to size x size, using the default placeholder.
     * 
     * @param imageView               image view
     * @param url                 network url or file path
     * @param size                width/height
     */
    public static void loadImage(final Context context, final String url, final ImageView imageView, int size) {
        // R.drawable.eric_connection_game_menu_item_preview: default placeholder drawable
        ImageLoader2.loadImageWithPlaceholder(context, url, imageView, size, size, R.drawable.eric_connection_game_menu_item_preview);
    }

    /**
     * Load one image with specific size, using the default placeholder.
     * @param context The context for loading the image
     * @param url A network url or file path
     * @param view The {@link ImageView} where image is loaded
     * @param width The width of the image
     * @param height The height of the image
     */
    public static void loadImageWithSize(final Context context, final String url, final ImageView view, int width, int height) {
        // R.drawable.eric_connection_game_menu_item_preview: default placeholder drawable
        ImageLoader2.loadImageWithPlaceholder(context, url, view, width, height, R.drawable.eric_connection_game_menu_item_preview);
    }

    /**
     * Load one image with place holder.
     * @param context The context/activity for loading the image
     * @param url A network url or file path
     * @param view The {@link ImageView} where image is loaded
     * @param width The width of the image
     * @param height The height of the image
     * @param holder A placeholder
     */
    public static void loadImageWithPlaceholder(final Context context, final String url, final ImageView view, int width, int height, int holder) {

        Logger.log("SampleDev", "loadImageWithPicasso url " + url);

        // A null or empty url loads only the placeholder, without resize or crop.
        if (!TextUtils.isEmpty(url)) {
            // Anything without one of these prefixes is treated as a local file path.
            if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp") ) {
                // resize followed by centerCrop fills exactly width x height and crops the
                // overflow. holder serves as both the placeholder and the error image.
                ImageCache2.getPicasso(context).load(url)
                        .placeholder(holder)
                        .error(holder)
                        .resize(width, height)
                        .centerCrop()
                        .into(view);
            } else {
                ImageCache2.getPicasso(context).load(toFileUri(url))
                        .placeholder(holder)
                        .error(holder)
                        .resize(width, height)
                        .centerCrop()
                        .into(view);
            }
        } else {
            ImageCache2.getPicasso(context)
                    .load(holder)
                    .into(view);
        }

    }

    /**
     * 释放bitmap内存
     * @param bitmap bitmap资源
     */
    public static void recycle(Bitmap bitmap) {

        // The guard makes null and repeated calls harmless. A recycled bitmap must not be drawn
        // afterwards.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
