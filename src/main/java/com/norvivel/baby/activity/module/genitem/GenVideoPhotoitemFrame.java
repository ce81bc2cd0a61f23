/*
 * Feeds a grid of gallery thumbnails in which the user ticks several photos, capped at 20 together
 * with the count held in pickedCount. Ticked items live in selectedImages keyed by thumbnail path,
 * and bindView reads that map to restore each check box when a row is recycled. Each tap passes
 * through canSelectMore, which reverts a tick and may show a message once the cap is reached.
 * After each tap the SelectionListener is notified, and getSelectedImages returns the ticked items
 * sorted by ImageComparator.
 */
package com.norvivel.baby.activity.module.genitem;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.camera.CameraOperationActivity;
import com.norvivel.baby.manager.data.GalleryImages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

import comparator.ImageComparator;

import dialog.DialogUtils;

import util.AppUtils;

import app.video.ui.ImageLoader2;

import adapter.ImageAdapter;

/**
 * 
 * <p>
 * Description: フレームごとの写真データアダプタ
 * </p>
 * 
 */
public class GenVideoPhotoitemFrame extends ImageAdapter {

    /**
     * Maps thumbnail path to GalleryImages for each ticked photo; keying by path holds each path
     * once.
     */
    private ConcurrentHashMap selectedImages = new ConcurrentHashMap();

    private ImageComparator imageComparator = new ImageComparator();

    /**
     * Last message dialog shown; it is dismissed before each limit check so dialogs do not stack.
     */
    private Dialog dialog;

    /**
     * Set by the caller and added to the size of selectedImages when the cap is checked.
     */
    private int pickedCount = 0;

    private int width = 0;

    private int height = 0;

    private SelectionListener listener;

    private CameraOperationActivity activity;

    public GenVideoPhotoitemFrame(CameraOperationActivity activity) {
        super(activity);

        this.activity = activity;

        // Get thumbnail size
        if (AppUtils.isTablet()) {
            width = AppUtils.dpToPx(350.0F);
            height = AppUtils.dpToPx(350.0F);
        } else {
            // On phones the size is a fixed 300 pixels, not converted from dp as on tablets.
            width = 300;
            height = 300;
        }
    }

    @Override
    protected View bindView(Context context, View convertView, Object data, int index) {
        GalleryImages gi = (GalleryImages) data;

        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();

        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.generate_activity_list_item_photo, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        if (gi != null) {
            // 前回取得の状態をリセット
            boolean selected = (selectedImages.get(gi.thumbnailPath) != null) ? true : false;
            // The check state comes from the map, not from the recycled view, so a reused row
            // never shows the previous item's tick.
            holder.checker.setChecked(selected);
            // The tag carries the item to the click handler below.
            holder.checker.setTag(gi);

            holder.photo.setTag(gi.thumbnailPath);
            ImageLoader2.loadImageWithSize(activity, gi.thumbnailPath, holder.photo, width, height);
        }

        holder.checker.setOnClickListener(v -> {
            CheckBox checker = (CheckBox) v;
            GalleryImages gi12 = (GalleryImages) checker.getTag();

            // 最大20枚
            if (canSelectMore(checker.isChecked())) {
                // Cap reached: the tap is undone and the path removed, which for an untick gives
                // the same result as the else branch.
                checker.setChecked(false);
                selectedImages.remove(gi12.thumbnailPath);
            } else {
                if (checker.isChecked()) {
                    selectedImages.put(gi12.thumbnailPath, gi12);

                } else {
                    selectedImages.remove(gi12.thumbnailPath);
                }

            }

            if (getListener() != null) {
                getListener().onSelectionChanged();
            }
        });

        return convertView;
    }

    /**
     * Returns true when the cap is reached, not when more may be picked. Example: 15 ticked plus
     * pickedCount 5 give 20, which is not below 20, so a new tick is reverted and the dialog
     * shows; with 19 and 0 it returns false and the tick is kept.
     */
    private boolean canSelectMore(boolean isChecked) {
        // 最大20枚
        dismissDialog();

        if ((selectedImages.size() + getPickedCount()) < 20) {
            return false;

        } else {
            // The dialog appears only for a new tick; an untick at the cap stays silent.
            if (isChecked) {
                dialog = DialogUtils.showMessage(activity, activity.getString(R.string.message_title),
                        "最多只能選擇20張照片!");
            }

            return true;
        }
    }

    public void clearSelection() {
        selectedImages.clear();
    }

    /**
     * @return selected image items
     */
    public ArrayList getSelectedImages() {
        // Builds a new list from a snapshot array of the map's values, so callers can keep it
        // while the selection changes.
        ArrayList selectedImageList = new ArrayList();
        selectedImageList.addAll(Arrays.asList(
                (GalleryImages[]) selectedImages.values().toArray(new GalleryImages[selectedImages.size()])));
        Collections.sort(selectedImageList, imageComparator);

        return selectedImageList;
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // 現在選択もう一つの写真ディレクトリでの枚数
    public int getPickedCount() {
        return pickedCount;
    }

    public SelectionListener getListener() {
        return listener;
    }

    static class ViewHolder {
        @BindView(R.id.generate_activity_list_item_order) public TextView order;

        @BindView(R.id.generate_activity_list_item_image) public ImageView photo;

        @BindView(R.id.generate_activity_list_item_selected) public CheckBox checker;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    // 現在選択もう一つの写真ディレクトリでの枚数
    public void setPickedCount(int pickedCount) {
        this.pickedCount = pickedCount;
    }

    /**
     * Called after each tap on a check box, whether the tick was kept or reverted.
     */
    public interface SelectionListener {
        void onSelectionChanged();
    }

}
