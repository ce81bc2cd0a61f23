/*
 * Flood-fills a bitmap region in place. fill copies all pixels into a shared buffer and spreads
 * newColor from the start point, one row span at a time, through a queue of seed points. It then
 * writes the buffer back. The buffer is static and guarded by the class lock, so fills on any
 * instance and clear() never overlap.
 */
package fill;

import android.graphics.Bitmap;

import java.util.ArrayDeque;

/**
 * Flood fill on a mutable bitmap: the area around the start point that has exactly oldColor
 * becomes newColor. The pixels are worked on in one int buffer that is kept between fills of the
 * same picture; clear() frees it when the picture is released.
 */
public class ImageMemory {

    /**
     * Shared by every instance and reallocated only when the pixel count changes.
     */
    private static int[] buffer;

    private final Bitmap bitmap;
    private final int oldColor;
    private final int newColor;

    public ImageMemory(Bitmap bitmap, int oldColor, int newColor) {
        this.bitmap = bitmap;
        this.oldColor = oldColor;
        this.newColor = newColor;
    }

    /**
     * Frees the pixel buffer.
     */
    public static synchronized void clear() {
        buffer = null;
    }

    /**
     * Scan-line fill from (x, y); a point outside the bitmap or already in newColor changes
     * nothing.
     */
    public void fill(int x, int y) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Equal colours would loop forever, since filled pixels would still match oldColor and be
        // queued again.
        if (x < 0 || y < 0 || x >= width || y >= height || oldColor == newColor) {
            return;
        }
        synchronized (ImageMemory.class) {
            if (buffer == null || buffer.length != width * height) {
                buffer = new int[width * height];
            }
            int[] pixels = buffer;
            // Copies the whole picture on every fill, so pixels changed elsewhere since the last
            // fill are seen.
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            if (pixels[y * width + x] != oldColor) {
                return;
            }
            ArrayDeque<int[]> queue = new ArrayDeque<>();
            queue.add(new int[]{x, y});
            while (!queue.isEmpty()) {
                int[] point = queue.poll();
                int row = point[1] * width;
                int left = point[0];
                int right = point[0];
                // A seed may already have been painted by an earlier span in the same row.
                if (pixels[row + left] != oldColor) {
                    continue;
                }
                while (left > 0 && pixels[row + left - 1] == oldColor) {
                    left--;
                }
                while (right < width - 1 && pixels[row + right + 1] == oldColor) {
                    right++;
                }
                // One seed per run of oldColor in the rows above and below.
                boolean inRunAbove = false;
                boolean inRunBelow = false;
                for (int i = left; i <= right; i++) {
                    pixels[row + i] = newColor;
                    // Take old,old,new,old above the span: i=0 queues a seed and i=1 continues
                    // that run. i=2 ends the run and i=3 queues a second seed.
                    boolean above = point[1] > 0 && pixels[row - width + i] == oldColor;
                    if (above && !inRunAbove) {
                        queue.add(new int[]{i, point[1] - 1});
                    }
                    inRunAbove = above;
                    boolean below = point[1] < height - 1 && pixels[row + width + i] == oldColor;
                    if (below && !inRunBelow) {
                        queue.add(new int[]{i, point[1] + 1});
                    }
                    inRunBelow = below;
                }
            }
            // Writes the whole buffer back in one call; the bitmap must be mutable.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
    }
}
