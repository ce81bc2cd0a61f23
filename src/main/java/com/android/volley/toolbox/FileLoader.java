/*
 * Disk-backed file cache that downloads through a Volley RequestQueue. get() names the file from
 * the URL and answers on the calling thread if that file is already there. Otherwise a FileRequest
 * fetches the body, save() writes it through a temporary file on the network thread, and trim()
 * cuts the directory back to its size. Last-modified times act as the use order: a cache hit
 * refreshes the time and trim deletes the oldest first. setAppFilePath must run before get, since
 * every path and the temp file use that directory.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * The app's own loader for files, in the manner of Volley's ImageLoader; it is not part of Volley.
 * get() downloads a URL once into the disk cache directory, under a file name made from the URL,
 * and answers at once from that file while it is there. When the directory grows past the disk
 * cache size, the least recently used files are deleted.
 */
public class FileLoader {

    private final RequestQueue requestQueue;

    private File fileCacheDir;

    /**
     * 10 MiB, that is 10,485,760 bytes, counted over every file in the directory.
     */
    private long diskCacheSize = 10 * 1024 * 1024;

    public FileLoader(RequestQueue queue) {
        this.requestQueue = queue;
    }

    /**
     * Callbacks of get(). preLoadData runs before a download starts; onResponse gets the cached
     * file, with isImmediate true when it was already on disk and answered on the calling thread.
     * Downloads answer on the queue's delivery thread, the main thread.
     */
    public interface FileLoaderListener {
        void preLoadData();

        void onErrorResponse(VolleyError error);

        void onResponse(FileLoaderContainer container, boolean isImmediate);
    }

    /**
     * The answer to one get(): the requested URL and the file it was saved to.
     */
    public static class FileLoaderContainer {
        private final File cacheFile;
        private final String requestUrl;

        public FileLoaderContainer(File cacheFile, String requestUrl) {
            this.cacheFile = cacheFile;
            this.requestUrl = requestUrl;
        }

        public File getCacheFile() {
            return cacheFile;
        }

        public String getRequestUrl() {
            return requestUrl;
        }
    }

    public void setDiskCacheSize(int size) {
        diskCacheSize = size;
    }

    public void setAppFilePath(String path) {
        fileCacheDir = new File(path);
        if (!fileCacheDir.exists()) {
            fileCacheDir.mkdirs();
        }
    }

    public File getFileCacheDir() {
        return fileCacheDir;
    }

    /**
     * The file a URL is saved to: the MD5 of the URL plus the extension of its last path segment,
     * e.g. ".../ericSpeak/a1.mp3?v=2" gives "<md5>.mp3".
     */
    public String getDownloadPath(String url) {
        return getDownloadPath(url, getExtension(url));
    }

    public String getDownloadPath(String url, String extension) {
        String name = md5(url);
        if (extension != null && extension.length() > 0) {
            // Locale.US keeps lowercasing the same on every device, so "MP3" always becomes "mp3".
            name = name + "." + extension.toLowerCase(Locale.US);
        }
        return new File(fileCacheDir, name).getPath();
    }

    /**
     * A file already on disk is answered at once; otherwise the URL is fetched with a GET on the
     * queue, tagged with the URL so that cancelAll(url) cancels it.
     */
    public void get(final String requestUrl, final FileLoaderListener listener) {
        File cacheFile = new File(getDownloadPath(requestUrl));
        if (cacheFile.exists()) {
            // Marking the hit as just used moves it to the end of trim's deletion order.
            cacheFile.setLastModified(System.currentTimeMillis());
            // preLoadData is not called on a hit; only downloads announce themselves.
            listener.onResponse(new FileLoaderContainer(cacheFile, requestUrl), true);
            return;
        }

        listener.preLoadData();
        FileRequest request = new FileRequest(requestUrl, cacheFile, new Response.Listener<File>() {
            @Override
            public void onResponse(File file) {
                listener.onResponse(new FileLoaderContainer(file, requestUrl), false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }
        });
        request.setTag(requestUrl);
        requestQueue.add(request);
    }

    /**
     * Writes to a temporary file first and renames it, so a reader never sees half a file.
     */
    private synchronized void save(File cacheFile, byte[] data) throws IOException {
        // The temp file is created in the cache directory, so the rename stays inside it. The
        // method is synchronized, so saves and trims from parallel network threads do not overlap.
        File temp = File.createTempFile("download", ".tmp", fileCacheDir);
        OutputStream out = new FileOutputStream(temp);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        if (!temp.renameTo(cacheFile)) {
            // On a failed rename the temp file is removed, and the error reaches onErrorResponse
            // through parseNetworkResponse.
            temp.delete();
            throw new IOException("cannot save " + cacheFile);
        }
        trim(cacheFile);
    }

    /**
     * Deletes the oldest files until the directory fits the disk cache size; the file just saved
     * is kept.
     */
    private void trim(File keep) {
        File[] files = fileCacheDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Oldest first, so deletion walks from least to most recently used.
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Example with 10 MB: the oldest files of 4, 5 and 3 MB plus a new 2 MB file make 14 MB.
        // Deleting the 4 MB file brings the total to 10, and the loop stops. The kept file is
        // skipped even when it alone is over the size.
        for (int i = 0; i < files.length && total > diskCacheSize; i++) {
            if (!files[i].equals(keep)) {
                total -= files[i].length();
                files[i].delete();
            }
        }
    }

    private static String getExtension(String url) {
        // Query and fragment are cut first, so "a.mp3?v=2" reads as "a.mp3". A last segment with
        // no dot gives "".
        String path = url.split("[?#]", 2)[0];
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, giving 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            // Without MD5 or UTF-8, the decimal String.hashCode of the URL names the file instead.
            return String.valueOf(text.hashCode());
        }
    }

    /**
     * A GET whose body is saved to the cache file on the network thread. Volley's own cache is
     * skipped, because the file is the cache.
     */
    private class FileRequest extends Request<File> {
        private final File cacheFile;
        private final Response.Listener<File> listener;

        FileRequest(String url, File cacheFile, Response.Listener<File> listener, Response.ErrorListener errorListener) {
            super(Method.GET, url, errorListener);
            this.cacheFile = cacheFile;
            this.listener = listener;
            setShouldCache(false);
        }

        @Override
        protected Response<File> parseNetworkResponse(NetworkResponse response) {
            try {
                save(cacheFile, response.data);
            } catch (IOException e) {
                // Wrapping the IOException lets Volley deliver it to the error listener.
                return Response.error(new VolleyError(e));
            }
            // No cache entry is given, because setShouldCache(false) keeps Volley from storing
            // one.
            return Response.success(cacheFile, null);
        }

        @Override
        protected void deliverResponse(File response) {
            // Runs on the queue's delivery thread, where it calls get()'s callback with
            // isImmediate false.
            listener.onResponse(response);
        }
    }
}
