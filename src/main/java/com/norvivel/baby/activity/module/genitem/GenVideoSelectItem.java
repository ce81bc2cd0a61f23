/*
 * Feeds a list of gallery thumbnails in which one item at a time can be chosen. The choice is
 * tracked in three places that must agree: the static selectedKey, the map selectedItems, and the
 * views selectedBox and selectedLayout of the row that shows it. After each bind or tap the map
 * holds at most the chosen item, because every insertion follows a clear. bindView restores the
 * choice on recycled rows, a tap runs selectBox and then rewrites the map, and each change is
 * reported through ItemListener, including whether the selection became empty.
 */
package com.norvivel.baby.activity.module.genitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.manager.data.GalleryImages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import adapter.BaseViewProvider;

import util.AppUtils;

import app.video.ui.ImageLoader2;

/**
 * 
 * <p>
 * Description: すべて動画写真選択データアダプタ
 * </p>
 * 
 */
public class GenVideoSelectItem extends BaseViewProvider {

    /**
     * Check box of the chosen row, kept so a tap on another row can uncheck it directly.
     */
    private CheckBox selectedBox;

    /**
     * Delete area of the row handled last; binds and taps reassign it, so it does not always
     * belong to the chosen row.
     */
    private RelativeLayout selectedLayout;

    private ConcurrentHashMap selectedItems = new ConcurrentHashMap();

    private ItemListener listener;

    private int thumbnailSize = 0;

    /**
     * Static, so the chosen key is shared by all instances; the constructor and clearSelection
     * reset it to empty.
     */
    private static String selectedKey = "";

    protected String logTag = getClass().getSimpleName();

    public GenVideoSelectItem() {
        selectedKey = "";

        // Get thumbnail size
        if (AppUtils.isTablet()) {
            thumbnailSize = AppUtils.dpToPx(350.0F);
        } else {
            // Phones get 150 dp and tablets 350 dp, both converted to pixels.
            thumbnailSize = AppUtils.dpToPx(150.0F);
        }
    }

    @Override
    protected View bindView(Context context, View convertView, Object data, int index) {
        GalleryImages gi = (GalleryImages) data;

        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();

        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.generate_activity_list_item, null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        }

        if (gi != null) {
            boolean loadImage = true;
            GalleryImages tag = (GalleryImages) holder.checker.getTag();
            // Skips reloading when the recycled row already shows this path and holds a drawable,
            // so scrolling back does not reload its image.
            if (tag != null && tag.thumbnailPath.equals(gi.thumbnailPath) && holder.photo.getDrawable() != null) {
                loadImage = false;
            }

            if (loadImage) {
                ImageLoader2.loadImage(holder.photo.getContext(), gi.thumbnailPath, holder.photo, thumbnailSize);
            }

            holder.checker.setTag(gi);
            // The order label is one-based: index 0 shows "1".
            holder.order.setText(String.valueOf(index + 1));

            String galleryKey = keyOf(gi);

            // restore the selection state
            boolean isFound = false;
            // With a key set and a non-empty map, only the row whose key equals selectedKey counts
            // as chosen; otherwise a row is chosen only if its key is in the map.
            if (!TextUtils.isEmpty(selectedKey) && selectedItems.size() > 0) {
                isFound = selectedKey.equals(galleryKey);

                bindSelection(holder.checker, isFound, gi);

            } else {
                isFound = (selectedItems.get(galleryKey) != null) ? true : false;

                bindSelection(holder.checker, isFound, gi);
            }

            // The handler captures index from this bind; since a new one is attached on each bind,
            // it matches the row now shown.
            holder.checker.setOnClickListener(v -> {
                CheckBox checker = (CheckBox) v;

                selectBox(checker);

                selectedBox = checker;
                // The delete area is looked up in the tapped row's parent so its visibility
                // follows the box's final state.
                selectedLayout = (RelativeLayout) ((ViewGroup) v.getParent())
                        .findViewById(R.id.generate_activity_list_item_delete);

                GalleryImages gi1 = (GalleryImages) v.getTag();
                String key = keyOf(gi1);
                boolean isSelected = checker.isChecked();

                if (isSelected) {
                    selectedItems.clear();
                    selectedItems.put(key, gi1);
                    selectedLayout.setVisibility(View.VISIBLE);

                } else {
                    selectedItems.remove(key);
                    selectedLayout.setVisibility(View.INVISIBLE);
                }

                if (getListener() != null) {
                    getListener().onItemClick(v, index);
                    // Reported after each tap; isEmpty is true once an untick removed the only
                    // entry.
                    getListener().onEmptyChanged((selectedItems.size() == 0) ? true : false);
                }
            });

            // Removing the item is left to the listener; if the map is empty afterwards, emptiness
            // is reported again.
            holder.delete.setOnClickListener(v -> {
                if (getListener() != null) {
                    getListener().onDeleteClick(v, index);

                    if (selectedItems.size() == 0) {
                        getListener().onEmptyChanged(true);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Example: with A chosen, a tap on B checks B, unchecks A's box, drops A's key from the map
     * and makes B's key current; selectedBox is still A, so the keys differ and A's delete area is
     * hidden. A tap on A itself mirrors the box state onto selectedBox and then either keeps A as
     * the sole entry or clears the map.
     */
    private void selectBox(CheckBox checker) {
        GalleryImages tag = (GalleryImages) checker.getTag();
        String key = keyOf(tag);

        if (!selectedKey.equals(key)) {
            checker.setChecked(true);
            setBoxChecked(false);

            selectedItems.remove(selectedKey);
            selectedKey = key;

        } else {
            setBoxChecked(checker.isChecked());
        }

        if (selectedBox != null) {
            GalleryImages selectedTag = (GalleryImages) selectedBox.getTag();

            String beforekey = keyOf(selectedTag);
            String currentkey = keyOf(tag);

            selectedLayout = (RelativeLayout) ((ViewGroup) selectedBox.getParent())
                    .findViewById(R.id.generate_activity_list_item_delete);

            if (beforekey.equals(currentkey)) {
                if (checker.isChecked()) {
                    // When selectedBox is this same view, the order matters: setBoxChecked
                    // unchecks it and the next line re-checks it, so the box ends checked.
                    setBoxChecked(false);

                    checker.setChecked(true);
                    selectedItems.clear();
                    selectedItems.put(key, tag);
                    selectedLayout.setVisibility(View.VISIBLE);

                } else {
                    setBoxChecked(false);

                    checker.setChecked(false);
                    selectedItems.clear();
                    selectedLayout.setVisibility(View.INVISIBLE);
                }

            } else {
                selectedLayout.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Runs on each bind; a chosen row replaces the map content and selectedKey, and each call
     * reports emptiness to the listener.
     */
    private void bindSelection(CheckBox checker, boolean isFound, GalleryImages gi) {
        checker.setChecked(isFound);

        // The lookup searches the box's parent, so the delete area must sit inside that parent
        // view.
        selectedLayout = (RelativeLayout) ((ViewGroup) checker.getParent())
                .findViewById(R.id.generate_activity_list_item_delete);

        if (isFound) {
            selectedBox = checker;

            selectedLayout.setVisibility(View.VISIBLE);

            String key = keyOf(gi);

            selectedItems.clear();
            selectedItems.put(key, gi);

            selectedKey = key;

        } else {
            selectedLayout.setVisibility(View.INVISIBLE);
        }

        if (getListener() != null) {
            getListener().onEmptyChanged((selectedItems.size() == 0) ? true : false);
        }
    }

    private void setBoxChecked(boolean checked) {
        if (selectedBox != null) {
            selectedBox.setChecked(checked);
        }
    }

    /**
     * Resets the views before dropping the references, so the last chosen row is visibly
     * unchecked; the listener is not notified.
     */
    public void clearSelection() {
        if (selectedBox != null) {
            selectedBox.setChecked(false);
        }

        if (selectedLayout != null) {
            selectedLayout.setVisibility(View.INVISIBLE);
        }

        selectedKey = "";

        selectedBox = null;
        selectedLayout = null;

        selectedItems.clear();
    }

    /**
     * Returns a new list with at most one item, empty when nothing is chosen.
     */
    public ArrayList getSelectedImages() {
        ArrayList galleryImages = new ArrayList();
        galleryImages.addAll(Arrays
                .asList((GalleryImages[]) selectedItems.values().toArray(new GalleryImages[selectedItems.size()])));

        return galleryImages;
    }

    public boolean hasSelection() {
        ArrayList items = getSelectedImages();

        if (items.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Builds the selection key of an image: media type + path.
     */
    public String keyOf(GalleryImages galleryImage) {
        // Example: a media type printed as 1 and path "/p/a.jpg" give "1/p/a.jpg", so the same
        // path under another media type counts as a different item.
        String key = galleryImage.mediaType + galleryImage.thumbnailPath;

        return String.valueOf(key);
    }

    public ItemListener getListener() {
        return listener;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    static class ViewHolder {
        @BindView(R.id.generate_activity_list_item_order) public TextView order;
        @BindView(R.id.generate_activity_list_item_image) public ImageView photo;
        @BindView(R.id.generate_activity_list_item_delete) public RelativeLayout delete;
        @BindView(R.id.generate_activity_list_item_selected) public CheckBox checker;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Reflects the key shared by all instances, including one set from outside through
     * setSelectedKey.
     */
    public static String getSelectedKey() {
        return selectedKey;
    }

    public static void setSelectedKey(String selectedKey) {
        GenVideoSelectItem.selectedKey = selectedKey;
    }

    /**
     * onItemClick and onEmptyChanged follow each tap on a check box; onDeleteClick follows a tap
     * on the delete area, which bindView shows only on the chosen row.
     */
    public interface ItemListener {
        void onItemClick(View parent, int position);

        void onDeleteClick(View checker, int position);

        void onEmptyChanged(boolean isEmpty);
    }
}
