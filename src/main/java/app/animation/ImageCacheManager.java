/*
 * Keeps one lazily created cache of bitmaps in two tiers and backs a Volley ImageLoader with it: a
 * size-bounded in-memory LRU map, and a disk LRU cache holding JPEG-encoded copies. The
 * constructor opens the disk cache under a "thumbnails" cache directory and sizes the memory cache
 * from the heap limit. It then builds the request queue and a loader whose cache lookups check
 * memory before disk. addBitmapToCache writes to both tiers. All disk access is serialized on
 * diskCacheLock, and disk reads block until initDiskCache has run once and cleared the starting
 * flag.
 */
package app.animation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import androidx.collection.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.norvivel.baby.application.BaseApplication;
import com.example.android.displayingbitmaps.BuildConfig;
import com.example.android.displayingbitmaps.util.DiskLruCache;
import com.example.android.displayingbitmaps.util.ImageCache;
import com.example.android.displayingbitmaps.util.ImageResizer;
import com.example.android.displayingbitmaps.util.RecyclingBitmapDrawable;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import util.Logger;

public class ImageCacheManager {

    // Default memory cache size in kilobytes
    private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 5; // 5MB

    // Default disk cache size in bytes
    private static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024; // 1MB

    // Default memory cache size as a fraction of the maximum heap size
    private static final float DEFAULT_MEM_CACHE_PERCENT = 0.5f;

    /**
     * Every disk entry is written in this format at quality 100, and disk reads decode it back
     * with BitmapFactory.
     */
    private static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private static ImageCacheManager instance = null;

    private DiskLruCache diskCache;
    /**
     * Measured in kilobytes; the constructor replaces this default with a heap-based value before
     * memCache is built, and memCache keeps the capacity it had at that point.
     */
    private int memCacheSize = DEFAULT_MEM_CACHE_SIZE;

    private final Object diskCacheLock = new Object();

    /**
     * Starts true so disk reads block; initDiskCache clears it under diskCacheLock whether or not
     * a cache was opened.
     */
    private boolean diskCacheStarting = true;

    protected Resources resources;

    /**
     * sizeOf returns kilobytes, so entries are measured in kilobytes against memCacheSize.
     */
    private final LruCache<String, BitmapDrawable> memCache;

    private RequestQueue requestQueue;

    private final ImageLoader imageLoader;

    private ImageCacheManager() {
        this.resources = BaseApplication.getAppContext().getResources();

        File disk = getDiskCacheDir(BaseApplication.getAppContext(), "thumbnails");
        // Must run before any disk read, since reads wait on the flag that this call clears.
        initDiskCache(disk, true, DEFAULT_DISK_CACHE_SIZE);

        setMemCacheSizePercent(DEFAULT_MEM_CACHE_PERCENT);
        Logger.debug("SamRivers", "memCacheSize set to " +  memCacheSize);
        // With percent 0.5 and a 256 MB heap limit, capacity is round(0.5 × 268435456 / 1024) =
        // 131072 KB.
        this.memCache = new LruCache<String, BitmapDrawable>(this.memCacheSize) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                final int kb = value.getBitmap().getByteCount() / 1024;
                // A bitmap under 1024 bytes yields 0 here, so it is counted as 1 KB; a 100×100
                // ARGB_8888 bitmap (40000 bytes) counts as 39.
                return kb == 0 ? 1 : kb;
            }
        };

        this.requestQueue = Volley.newRequestQueue(BaseApplication.getAppContext());

        this.imageLoader = new ImageLoader(this.requestQueue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                Logger.debug("SamRivers", "VolleySingleton getBitmap from url " + url);
                Bitmap bitmap = null;
                // A disk hit is returned without being copied into memCache, so later requests for
                // the same key read the disk again.
                BitmapDrawable bitmapDrawable = ImageCacheManager.this.getBitmapFromMemCache(url);
                if (bitmapDrawable != null) {
                    Logger.debug("SamRivers", "VolleySingleton getBitmap from mem cache");
                    bitmap = bitmapDrawable.getBitmap();
                }
                if (bitmap == null) {
                    Logger.debug("SamRivers", "VolleySingleton getBitmap from disk cache");
                    bitmap = ImageCacheManager.this.getBitmapFromDiskCache(url);
                }
                if (bitmap == null) Logger.debug("SamRivers", "VolleySingleton getBitmap get null");
                return bitmap;
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                Logger.debug("SamRivers", "VolleySingleton putBitmap to url");
                // Wraps the bitmap with the application resources, so addBitmapToCache stores it
                // in both tiers under the key the loader supplies.
                BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, bitmap);
                ImageCacheManager.this.addBitmapToCache(url, bitmapDrawable);
            }
        });
        this.requestQueue.start();
    }

    /**
     * Decodes the descriptor twice, once for bounds and once for pixels, with the sample size
     * computed from those bounds and the requested width and height.
     */
    public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fileDescriptor,
                                                           int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

        // Calculate inSampleSize
        options.inSampleSize = ImageResizer.calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
    }

    public static File getDiskCacheDir(Context context, String uniqueName) {
        // Check if media is mounted or storage is built-in, if so, try and use external cache dir
        // otherwise use internal cache dir
        final String cachePath =
                Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                        !ImageCache.isExternalStorageRemovable() ?
                        ImageCache.getExternalCacheDir(context).getPath() :
                        context.getCacheDir().getPath();

        // For uniqueName "thumbnails" the result is the chosen cache path plus the separator and
        // "thumbnails"; the directory itself is not created here.
        return new File(cachePath + File.separator + uniqueName);
    }

    public static ImageCacheManager getInstance() {
        // Created on first call; the constructor sets up the disk cache, the memory cache and a
        // started request queue before returning.
        if (instance == null) instance = new ImageCacheManager();
        return instance;
    }

    public void addBitmapToCache(String url, BitmapDrawable bitmap) {
        // A null key or drawable stores nothing in either tier.
        if (url==null || bitmap==null) {
            return;
        }

        // Add to memory cache
        if (memCache != null) {
            if (RecyclingBitmapDrawable.class.isInstance(bitmap)) {
                // The added entry is a recycling drawable, so notify it
                // that it has been added into the memory cache
                ((RecyclingBitmapDrawable)bitmap).setIsCached(true);
            }
            // Replaces any earlier drawable under the same key; eviction is weighed by sizeOf in
            // kilobytes.
            memCache.put(url, bitmap);
        }

        // Unlike reads, writes don't wait on diskCacheStarting, and when diskCache is null nothing
        // is written to disk.
        synchronized (diskCacheLock) {
            Logger.debug("SamRivers", "try syn mDiskCacheLock");
            // Add to disk cache
            if (diskCache != null) {
                final String key = ImageCache.hashKeyForDisk(url);
                OutputStream out = null;
                try {
                    DiskLruCache.Snapshot snapshot = diskCache.get(key);
                    // Only a missing entry is written; an existing entry is kept unchanged and its
                    // stream is just closed.
                    if (snapshot == null) {
                        Logger.debug("SamRivers", "not found snapshot");
                        final DiskLruCache.Editor editor = diskCache.edit(key);
                        // A null editor leaves the disk tier without this entry, while the memory
                        // copy stays.
                        if (editor != null) {
                            Logger.debug("SamRivers", "found editor");
                            out = editor.newOutputStream(0);
                            Bitmap bm = bitmap.getBitmap();

                            // Encoded with compressFormat so that BitmapFactory can decode it.
                            bm.compress(compressFormat, 100, out);

                            out.flush();
                            // Commit follows flush, so the entry becomes readable only after all
                            // the compressed bytes are written.
                            editor.commit();
                            out.close();
                        }
                    } else {
                        snapshot.getInputStream(0).close();
                    }
                } catch (final Exception e) {
                    Logger.error("SamRivers", e.getMessage(), e);
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        Logger.error("SamRivers", e.getMessage(), e);
                    }
                }
            }
        }
    }

    public Bitmap getBitmapFromDiskCache(String url) {
        final String key = ImageCache.hashKeyForDisk(url);
        Bitmap bitmap = null;

        synchronized (diskCacheLock) {
            // Loops on wait to cover spurious wakeups; an interrupt is ignored and waiting
            // continues until the flag clears.
            while (diskCacheStarting) {
                try {
                    diskCacheLock.wait();
                    Logger.debug("SamRivers", "VolleySingleton getBitmapFromDiskCache wait " + System.currentTimeMillis());
                } catch (InterruptedException e) {}
            }
            // When initialisation left no cache, the method returns null, as on a miss.
            if (diskCache != null) {
                InputStream inputStream = null;
                try {
                    final DiskLruCache.Snapshot snapshot = diskCache.get(key);
                    if (snapshot != null) {
                        Logger.debug("SamRivers", "VolleySingleton getBitmapFromDiskCache snapshot != null " + (snapshot != null));
                        if (BuildConfig.DEBUG) {
                            Logger.debug("SamRivers", "Disk cache hit");
                        }
                        inputStream = snapshot.getInputStream(0);
                        if (inputStream != null) {
                            // Decoding goes through the underlying file descriptor, which requires
                            // the snapshot stream to be a FileInputStream.
                            FileDescriptor fd = ((FileInputStream) inputStream).getFD();
                            // Decode bitmap, but we don't want to sample so give
                            // MAX_VALUE as the target dimensions
                            bitmap = decodeSampledBitmapFromDescriptor(
                                    fd, Integer.MAX_VALUE, Integer.MAX_VALUE);
                        }
                    }
                } catch (final IOException e) {
                    Logger.error("SamRivers", e.getMessage(), e);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        Logger.error("SamRivers", e.getMessage(), e);
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Uses the same key string as addBitmapToCache and returns null on a miss.
     */
    public BitmapDrawable getBitmapFromMemCache(String data) {
        BitmapDrawable bitmap = null;

        if (memCache != null) {
            bitmap = memCache.get(data);
        }

        if (BuildConfig.DEBUG && bitmap != null) {
            Logger.debug("SamRivers", "Memory cache hit");
        }

        return bitmap;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void initDiskCache(File cacheDir, boolean reuseExistCache, long diskSize) {
        synchronized (diskCacheLock) {
            // Opens a cache only when none exists or the previous one was closed; otherwise the
            // current cache is kept.
            if (diskCache == null || diskCache.isClosed()) {
                if (reuseExistCache && (cacheDir!=null)) {
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    // With the default 1 MB limit, usable space in the directory must exceed
                    // 1048576 bytes, or no disk cache is opened.
                    if (ImageCache.getUsableSpace(cacheDir) > diskSize) {
                        try {
                            // Version 1 with one value per entry, matching index 0 used by every
                            // read and write.
                            diskCache = DiskLruCache.open(
                                    cacheDir, 1, 1, diskSize);
                            if (BuildConfig.DEBUG) {
                                Logger.debug("SamRivers", "Disk cache initialized");
                            }
                        } catch (final IOException e) {
                            Logger.error("SamRivers", e.getMessage(), e);
                        }
                    }
                }
            }
            // Runs even when opening fails or is skipped, so blocked readers proceed and find a
            // null cache.
            diskCacheStarting = false;
            // Notify any waiting threads that disk cache init is done
            diskCacheLock.notifyAll();
        }
    }

    /**
     * Accepts values from 0.01 through 0.8 inclusive.
     */
    public void setMemCacheSizePercent(float percent) {
        if (percent < 0.01f || percent > 0.8f) {
            throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
                    + "between 0.01 and 0.8 (inclusive)");
        }
        // Multiplies the heap limit in bytes by percent and divides by 1024 for kilobytes; only
        // the field changes, so a call after construction does not resize memCache.
        memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
    }
}
