/*
 * Routes clicks from the photo-to-video screen's buttons into CameraOperationActivity, reading and
 * changing its package-visible fields and helpers directly. Back closes the screen and select
 * photo opens the album dialog. Edit opens the photo editor and produce opens the video preview.
 * Clear asks for confirmation first and then empties the selection and the list, refreshing every
 * view that depends on them.
 */
package com.norvivel.baby.activity.camera;

import android.content.Context;
import android.view.View;

import com.norvivel.baby.R;

import dialog.DialogUtils;
import app.video.ui.SafeClickListener;
import util.AppUtils;

class ActionClickListener extends SafeClickListener {

    final CameraOperationActivity activity;

    ActionClickListener(CameraOperationActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSafeClick(View v) {
        markClicked();
        int id = v.getId();
        if (id == R.id.back) {
            this.activity.finish();
        } else if (id == R.id.select_photo) {
            this.activity
                    .list.removeCallbacks(null);
            // isSelectionFull already shows its own limit message when 20 or more photos are held,
            // so returning is all that is left to do here.
            if (this.activity.isSelectionFull()) return;
            // Guards against calling show on the album dialog while it is already on screen.
            if (!this.activity.albumDialog.isShowing()) {
                this.activity.albumDialog.show();
            }
        } else if (id == R.id.edit_photo) {
            this.activity.openPhotoEditor();
        } else if (id == R.id.clear_all) {
            // Any earlier confirm dialog is closed before a new one replaces it in the shared
            // confirmDialog field, so only one is tracked at a time.
            this.activity.dismissConfirmDialog();
            // With no photos in the list, no dialog is shown at all.
            if (AppUtils.isNotEmpty(this.activity.selectedImages)) {
                String title = this.activity.getString(R.string.dialog_title_tips);
                String message = "是否清除所有圖片？";
                this.activity.confirmDialog = DialogUtils.showConfirm(this.activity, title, message, (dialogInterface, firstId) -> {
                    dialogInterface.dismiss();
                    // After the selection and list are emptied, visibility, grid, count text and
                    // buttons are refreshed; edit is disabled because nothing is selected now.
                    this.activity.selectItem.clearSelection();
                    this.activity.selectedImages.clear();
                    this.activity.updateListVisibility();
                    this.activity.refreshAdapter();
                    this.activity.updatePhotoCount();
                    this.activity.setEditButtonVisible(false);
                    this.activity.updateActionButtons();
                }, (dialogInterface, secondId) -> {
                    dialogInterface.dismiss();
                });
            }
        } else if (id == R.id.produce_video) {
            this.activity.openVideoPreview();
        }
    }
}
