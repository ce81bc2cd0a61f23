/*
 * Reacts to events from the grid's selection helper. Emptiness changes toggle the edit button, and
 * item taps refresh the count text. Delete asks for confirmation, then removes the photo and
 * refreshes the activity's views.
 */
package com.norvivel.baby.activity.camera;

import android.text.TextUtils;
import android.view.View;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.module.genitem.GenVideoSelectItem;
import com.norvivel.baby.manager.data.GalleryImages;

import dialog.DialogUtils;

class PhotoSelectListener implements GenVideoSelectItem.ItemListener {
    final CameraOperationActivity activity;

    PhotoSelectListener(CameraOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmptyChanged(boolean isEmpty) {
        // Edit is enabled only while something is selected.
        activity.setEditButtonVisible(!isEmpty);
    }

    @Override
    public void onItemClick(View view, int Position) {
        activity.updatePhotoCount();
    }

    @Override
    public void onDeleteClick(View view, final int Position) {
        activity.dismissConfirmDialog();
        activity.confirmDialog = DialogUtils.showConfirm(activity, activity.getString(R.string.dialog_title_tips), "是否要刪除該圖片",
                (dialogInterface, i) -> {
                    // The item is read before removal, while Position still points at it.
                    GalleryImages galleryImages = (GalleryImages) activity.adapter.getItem(Position);
                    // The selection is cleared only when the deleted photo holds the globally
                    // selected key.
                    if (!TextUtils.isEmpty(GenVideoSelectItem.getSelectedKey()) && GenVideoSelectItem.getSelectedKey().equals(activity.selectItem.keyOf(galleryImages))) {
                        activity.selectItem.clearSelection();
                    }
                    // removeImage refreshes only the grid, so the calls after it update
                    // visibility, count and buttons.
                    activity.removeImage(Position);
                    activity.updateListVisibility();
                    activity.updatePhotoCount();
                    activity.updateActionButtons();
                    // The edit button follows whether any selection is left after the delete.
                    activity.setEditButtonVisible(activity.selectItem.hasSelection());
                    dialogInterface.dismiss();
                },
                (dialogInterface, i) -> dialogInterface.dismiss());
    }
}
