// A small stand-in for the outside DisplayingBitmaps sample library (bitmap memory and disk caching), written from its callers.
package com.example.android.displayingbitmaps.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A disk cache of a bounded size in one directory. Each entry has valueCount values, kept in the
 * files "&lt;key&gt;.&lt;index&gt;"; an edit writes "&lt;key&gt;.&lt;index&gt;.tmp" files and
 * commit() puts them in place. When the total size passes maxSize, the least recently used
 * entries are deleted. Entries already in the directory are taken up again by open(), oldest
 * first.
 */
public final class DiskLruCache {

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    /** Entry sizes in bytes, in access order. */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(0, 0.75f, true);
    private final Set<String> editing = new HashSet<>();
    private long size;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * @param appVersion kept for the callers; entries are not tied to an app version here
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        directory.mkdirs();
        if (!directory.isDirectory()) {
            throw new IOException("not a directory: " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        cache.readEntries();
        return cache;
    }

    /**
     * Rebuilds the index from the files themselves, where the library reads a journal. A key is
     * taken up only when all of its values exist, and recency follows file modification times.
     */
    private void readEntries() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(".tmp")) {
                file.delete();
            } else if (name.endsWith(".0")) {
                String key = name.substring(0, name.length() - 2);
                long entrySize = 0;
                for (int i = 0; i < valueCount && entrySize >= 0; i++) {
                    File value = getFile(key, i);
                    entrySize = value.exists() ? entrySize + value.length() : -1;
                }
                if (entrySize >= 0) {
                    entries.put(key, entrySize);
                    size += entrySize;
                }
            }
        }
        trimToSize();
    }

    private File getFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private File getTempFile(String key, int index) {
        return new File(directory, key + "." + index + ".tmp");
    }

    /**
     * The entry for a key, or null when there is none.
     */
    public synchronized Snapshot get(String key) throws IOException {
        if (entries.get(key) == null) {
            return null;
        }
        return new Snapshot(key);
    }

    /**
     * An editor for the key, or null while another edit of it is open.
     */
    public synchronized Editor edit(String key) throws IOException {
        if (!editing.add(key)) {
            return null;
        }
        return new Editor(key);
    }

    /**
     * Always false: the cache stays open for the life of the process.
     */
    public boolean isClosed() {
        return false;
    }

    private synchronized void completeEdit(String key, boolean success) throws IOException {
        editing.remove(key);
        if (!success) {
            for (int i = 0; i < valueCount; i++) {
                getTempFile(key, i).delete();
            }
            return;
        }
        for (int i = 0; i < valueCount; i++) {
            if (!getTempFile(key, i).exists() && !getFile(key, i).exists()) {
                throw new IllegalStateException("edit of " + key + " didn't create value " + i);
            }
        }
        Long old = entries.remove(key);
        if (old != null) {
            size -= old;
        }
        long entrySize = 0;
        for (int i = 0; i < valueCount; i++) {
            File temp = getTempFile(key, i);
            File clean = getFile(key, i);
            if (temp.exists() && !temp.renameTo(clean)) {
                throw new IOException("cannot commit " + clean);
            }
            entrySize += clean.length();
        }
        entries.put(key, entrySize);
        size += entrySize;
        trimToSize();
    }

    /**
     * Eviction runs synchronously on the calling thread, whereas the library submits its cleanup
     * to a background executor.
     */
    private void trimToSize() {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            if (editing.contains(eldest.getKey())) {
                continue;
            }
            for (int i = 0; i < valueCount; i++) {
                getFile(eldest.getKey(), i).delete();
            }
            size -= eldest.getValue();
            it.remove();
        }
    }

    /**
     * The values of one entry.
     */
    public final class Snapshot {
        private final String key;

        private Snapshot(String key) {
            this.key = key;
        }

        /**
         * A stream over one value; a FileInputStream, so its descriptor can be decoded from.
         */
        public InputStream getInputStream(int index) throws FileNotFoundException {
            // The file is opened only now, so an entry evicted after get() throws
            // FileNotFoundException here; the library's Snapshot instead holds streams that get()
            // already opened.
            return new FileInputStream(getFile(key, index));
        }
    }

    /**
     * Writes the values of one entry; nothing is visible until commit().
     */
    public final class Editor {
        private final String key;

        private Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws FileNotFoundException {
            return new FileOutputStream(getTempFile(key, index));
        }

        public void commit() throws IOException {
            completeEdit(key, true);
        }
    }
}
