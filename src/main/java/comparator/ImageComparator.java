/*
 * Sorts GalleryImages by creation time, oldest first, and breaks ties by image path so images made
 * at the same time keep a fixed order.
 */
package comparator;

import com.norvivel.baby.manager.data.GalleryImages;

import java.util.Comparator;

/**
 * Orders gallery images from the oldest to the newest, then by path.
 */
public class ImageComparator implements Comparator<GalleryImages> {

    @Override
    public int compare(GalleryImages left, GalleryImages right) {
        int result = Long.compare(left.createdTime, right.createdTime);
        if (result != 0) {
            return result;
        }
        // A null path counts as an empty string, so it sorts before any other path with the same
        // time.
        String leftPath = left.imagePath != null ? left.imagePath : "";
        String rightPath = right.imagePath != null ? right.imagePath : "";
        return leftPath.compareTo(rightPath);
    }
}
