/*
 * Builds image lists for galleries and registers new images and videos with Android's media store.
 * A list comes either from the media store, read in pages of up to 1000 rows, or from a directory
 * listing, and each is returned as GalleryImages sorted newest first. The insert methods add a row
 * with title and type, then run MediaScanner on the file.
 */
package app.effect;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.manager.data.GalleryImages;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import share.ShareSource;
import util.AppUtils;
import util.CursorUtils;
import util.DateUtils;
import util.FileUtils;
import util.LongComparator;
import util.Logger;
import util.MediaScanner;
import util.StoragePaths;

public abstract class MediaStoreHelper {

    /**
     * For SyStem, num is the starting row passed to loadRecentImages; other sources list their
     * directory and ignore num. Items are appended, unsorted, to the caller's list.
     */
    public static void loadImagesInto(ArrayList<GalleryImages> imageList, ShareSource shareSource, int num) {
        File[] files;
        int fileCount;
        int index;
        File file;
        GalleryImages image;
        switch (shareSource) {
            case SyStem:
                imageList.addAll(loadRecentImages(num));
                return;
            default:
                files = (new File(ShareSource.getFilePath(shareSource))).listFiles();
                if (AppUtils.isNotEmpty(files)) {
                    fileCount = files.length;
                    for (index = 0; index < fileCount; ++index) {
                        file = files[index];
                        if (AppUtils.isValidFile(file)) {
                            image = new GalleryImages();
                            // Here imagePath holds just the file name, and thumbnailPath holds the
                            // full path.
                            image.imagePath = file.getName();
                            image.thumbnailPath = file.getPath();
                            image.createdTime = file.lastModified();
                            imageList.add(image);
                        }
                    }
                }

        }
    }

    /**
     * Counts all external image rows; the result is zero when the query gives no usable cursor.
     */
    public static int countImages() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{"bucket_display_name", "_data"};
        ContentResolver cr = BaseApplication.getAppContext().getContentResolver();
        // date_added with no direction sorts ascending, oldest first.
        Cursor cursor = cr.query(uri, projection, null, null, "date_added");
        int count = 0;
        if (CursorUtils.isValid(cursor)) {
            int bucketColumn = cursor.getColumnIndexOrThrow("bucket_display_name");
            int dataColumn = cursor.getColumnIndexOrThrow("_data");
            if (bucketColumn >= 0 && dataColumn >= 0) {
                count = cursor.getCount();
            }

            CursorUtils.close(cursor);
        }

        return count;
    }

    /**
     * Reads up to 1000 rows from the oldest-first cursor, starting at row lastMaxCount, then sorts
     * the kept items newest first by file time. Rows whose file fails isValidFile are skipped but
     * still count toward the 1000.
     */
    public static ArrayList loadRecentImages(int lastMaxCount) {
        ArrayList<GalleryImages> images = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{"bucket_display_name", "_data"};
        ContentResolver resolver = BaseApplication.getAppContext().getContentResolver();
        Cursor cursor = resolver.query(uri, projection, null, null, "date_added");
        int count;
        if (CursorUtils.isValid(cursor)) {
            count = cursor.getCount();
            int bucketColumn = cursor.getColumnIndexOrThrow("bucket_display_name");
            int dataColumn = cursor.getColumnIndexOrThrow("_data");
            if (bucketColumn < 0 || dataColumn < 0) {
                CursorUtils.close(cursor);
                return images;
            }

            int start = lastMaxCount;

            // Step back by pages of 1000 while a whole page lies beyond the cursor's end
            while (start - 1000 > count) {
                start -= 1000;
            }

            Logger.debug("VideoFrameSelectDialog lastMaxCount:" + lastMaxCount);
            Logger.debug("VideoFrameSelectDialog temp:" + start);
            if (count > start && start > 0) {
                // move is relative to the position before the first row, so this lands on row
                // start-1 and the first moveToNext reads row start.
                cursor.move(start);
            }

            for (int read = 0; cursor.moveToNext() && read < 1000; ++read) {
                GalleryImages image = new GalleryImages();
                String bucketName = cursor.getString(bucketColumn);
                String dataPath = cursor.getString(dataColumn);
                File file = new File(dataPath);
                if (AppUtils.isValidFile(file)) {
                    // Here imagePath holds the album name, unlike the directory branch of
                    // loadImagesInto.
                    image.imagePath = bucketName;
                    image.thumbnailPath = dataPath;
                    image.createdTime = file.lastModified();
                    images.add(image);
                }
            }
        }

        // Closes the cursor for both the valid and invalid cursor paths; the early return above
        // closes its own.
        CursorUtils.close(cursor);
        LongComparator cmp = new LongComparator();
        Collections.sort(images, (left, right) -> cmp.compare(left.createdTime, right.createdTime) * -1);

        return images;
    }

    /**
     * Lists the camera directory and takes each file's time from its name, expecting
     * yyyy_MM_dd_HH_mm_ss between the first underscore and the first dot.
     */
    public static ArrayList loadCameraImages() {
        ArrayList<GalleryImages> images = new ArrayList<>();
        File[] files = (new File(StoragePaths.IMAGE_DIR)).listFiles();
        Comparator dateSort;
        if (AppUtils.isNotEmpty(files)) {
            File[] fileArray = files;
            int fileCount = files.length;

            for (int index = 0; index < fileCount; ++index) {
                File file = fileArray[index];
                if (AppUtils.isValidFile(file)) {
                    GalleryImages image = new GalleryImages();
                    String name = file.getName();
                    int start = name.indexOf("_") + 1;
                    int end = name.indexOf(".");
                    // File names carry their capture time between the first "_" and the extension
                    long time = DateUtils.parse(file.getName().substring(start, end), "yyyy_MM_dd_HH_mm_ss");
                    String date = DateUtils.format(time, "yyyy/MM/dd");
                    image.createdTime = time;
                    // imagePath carries the day as yyyy/MM/dd, usable as a group label.
                    image.imagePath = date;
                    image.thumbnailPath = file.getPath();
                    images.add(image);
                }
            }
        }

        // Compares createdTime as decimal text, descending; for values with the same number of
        // digits, that gives newest first.
        dateSort = (first, second) -> {
            GalleryImages left = (GalleryImages) first;
            GalleryImages right = (GalleryImages) second;
            String leftDate = String.valueOf(left.createdTime);
            String rightDate = String.valueOf(right.createdTime);
            return leftDate.compareTo(rightDate) * -1;
        };
        Collections.sort(images, dateSort);

        return images;
    }

    /**
     * Sorts the combined list newest first by createdTime; for the SyStem source this repeats the
     * order loadRecentImages already produced.
     */
    public static ArrayList loadImages(ShareSource shareSource, int num) {
        LongComparator cmp = new LongComparator();
        ArrayList<GalleryImages> imageList = new ArrayList<>();
        loadImagesInto(imageList, shareSource, num);
        Collections.sort(imageList, (left, right) -> {
            return cmp.compare(left.createdTime, right.createdTime) * -1;
        });

        return imageList;
    }

    /**
     * Returns true in every case, including a missing file where nothing is inserted, so callers
     * learn nothing from the result. The row goes to external storage when it is mounted,
     * otherwise to internal storage.
     */
    public static boolean insertImage(Context context, File file, String bucketName, String title, String description) {
        if (FileUtils.exists(file)) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("datetaken", System.currentTimeMillis());
            // bucket_id is the File's hash code, which is derived from its path.
            values.put("bucket_id", file.hashCode());
            values.put("bucket_display_name", bucketName);
            values.put("mime_type", "image/jpeg");
            values.put("description", description);
            Uri contentUri;
            if (Environment.getExternalStorageState().equals("mounted")) {
                contentUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                contentUri = resolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
            }

            // The scanner is created only for its effect on the file; the instance is not kept.
            new MediaScanner(context, file);
            if (contentUri != null && !TextUtils.isEmpty(contentUri.getLastPathSegment())) {
                ContentUris.parseId(contentUri);
            }
        }

        return true;
    }

    /**
     * The file's own name becomes the album name.
     */
    public static boolean addImage(File file, String title, String description) {
        return insertImage(BaseApplication.getAppContext(), file, file.getName(), title, description);
    }

    public static boolean addImageWithSource(File file, String bucketName, String title, String description) {
        return insertImage(BaseApplication.getAppContext(), file, bucketName, title, description);
    }

    /**
     * Like insertImage, it returns true whether or not anything was inserted.
     */
    public static boolean addVideo(File file, String title) {
        if (FileUtils.exists(file)) {
            ContentValues values = new ContentValues(3);
            values.put("title", title);
            values.put("mime_type", "video/mp4");
            // From Android 10 the media store owns _data and refuses it from apps.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                values.put("_data", file.getAbsolutePath());
            }
            Uri uri;
            if (Environment.getExternalStorageState().equals("mounted")) {
                uri = BaseApplication.getAppContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                uri = BaseApplication.getAppContext().getContentResolver().insert(MediaStore.Video.Media.INTERNAL_CONTENT_URI, values);
            }

            new MediaScanner(BaseApplication.getAppContext(), file);
            if (uri != null && !TextUtils.isEmpty(uri.getLastPathSegment())) {
                ContentUris.parseId(uri);
            }
        }

        return true;
    }

    public static boolean addVideoByPath(String path, String title) {
        File file = new File(path);

        return addVideo(file, title);
    }
}
