/*
 * Screen where the user gathers up to 20 photos for a video. Photos come in through the album
 * dialog and then the frame selection dialog, and are appended to selectedImages with increasing
 * ids. The grid shows them and supports drag-to-reorder. Edit sends the first selected photo to
 * PhotoEditActivity and puts the result back in place. Produce passes the whole list to
 * VideoPreviewActivity. The static maxPhotoId and lastEditedPath are reset each time the screen is
 * created. After any change to the list, callers refresh visibility, adapter, count and buttons.
 */
package com.norvivel.baby.activity.camera;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.camera.dialog.VideoFrameSelectDialog;
import com.norvivel.baby.activity.camera.photo.PhotoEditActivity;
import com.norvivel.baby.activity.camera.video.VideoPreviewActivity;
import com.norvivel.baby.activity.module.genitem.GenEricAlbumMenu;
import com.norvivel.baby.activity.module.genitem.GenVideoSelectItem;
import com.norvivel.baby.dialog.EricListDialog;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.manager.data.GalleryImages;
import com.norvivel.baby.view.RecyclingImageView;
import com.norvivel.baby.view.drapdrop.CoolDragAndDropGridView;

import adapter.DataAdapter;
import dialog.DialogUtils;
import share.ShareSource;
import app.video.ui.SafeClickListener;
import app.video.ui.ViewUtils;
import util.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class CameraOperationActivity extends JActivity {
    @BindView(R.id.back)
    protected RecyclingImageView back;
    @BindView(R.id.select_photo)
    protected RecyclingImageView select_photo;
    @BindView(R.id.clear_all)
    protected RecyclingImageView clear_all;
    @BindView(R.id.edit_photo)
    protected RecyclingImageView edit_photo;
    @BindView(R.id.produce_video)
    protected RecyclingImageView produce_video;
    @BindView(R.id.photo_count)
    protected TextView photo_count;
    @BindView(R.id.list)
    protected CoolDragAndDropGridView list;
    @BindView(R.id.alert_container)
    protected LinearLayout alert_container;

    /**
     * The no-argument Handler binds to the creating thread's looper, here the main thread, so
     * posted runnables run on the UI thread after the current event.
     */
    private final Handler handler = new Handler();

    /**
     * Shared with ActionClickListener and PhotoSelectListener, which store whichever confirm or
     * message dialog is currently shown.
     */
    Dialog confirmDialog;
    DataAdapter adapter;
    GenVideoSelectItem selectItem;

    /**
     * Static, so it is shared by all instances; onCreate resets it to 0.
     */
    private static int maxPhotoId = 0;
    ArrayList selectedImages = new ArrayList<>();
    EricListDialog albumDialog;
    private VideoFrameSelectDialog frameDialog;
    /**
     * 最後送去編輯的照片路徑
     */
    private static String lastEditedPath = "";

    private final VideoFrameSelectDialog.OnFramesSelectedListener frameSelectListener = new VideoFrameSelectDialog.OnFramesSelectedListener() {
        @Override
        public void onFramesSelected(final ArrayList selectedImgsList) {
            showLoading();
            handler.removeCallbacks(null);
            // Posting the work lets the loading indicator appear before the list is rebuilt.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Example: empty list with maxPhotoId 0 gives id 1, so three frames get
                    // mediaType 2, 3 and 4, and maxPhotoId ends at 4; the next batch with size 3
                    // gets id 5 and types starting at 6.
                    int id = allocateId(selectedImages.size());
                    for (int i = 0; i < selectedImgsList.size(); i++) {
                        GalleryImages info = new GalleryImages();
                        info.mediaType = id + i + 1;
                        info.createdTime = ((GalleryImages) selectedImgsList.get(i)).createdTime;
                        info.imagePath = ((GalleryImages) selectedImgsList.get(i)).imagePath;
                        info.thumbnailPath = ((GalleryImages) selectedImgsList.get(i)).thumbnailPath;
                        maxPhotoId = Math.max(maxPhotoId, info.mediaType);
                        selectedImages.add(info);
                    }

                    // Prevent ID to become negative when reaching Integer.MAX_VALUE.
                    if (maxPhotoId >= 2147483622) {
                        maxPhotoId = 0;
                        selectItem.clearSelection();
                    }

                    updateListVisibility();
                    refreshAdapter();
                    updatePhotoCount();
                    // The frame dialog is refreshed so it reflects the frames now held in the
                    // list.
                    frameDialog.refreshFrames();
                    updateActionButtons();

                    cancelLoading();
                    // Drops any still-queued copy of this same runnable from the handler.
                    handler.removeCallbacks(this);
                }
            });
        }
    };

    /**
     * The tapped ShareSource becomes the frame dialog's album source; if adapterView is null, the
     * dialog opens with its previous source.
     */
    private final AdapterView.OnItemClickListener albumItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView adapterView, View view, int i, long l) {
            if (AppUtils.isNotNull(adapterView)) {
                ShareSource item = (ShareSource) adapterView.getAdapter().getItem(i);
                frameDialog.setAlbumType(item);
            }
            frameDialog.showDialog();
            albumDialog.dismiss();
        }
    };

    /**
     * One instance serves every action button; it is also passed to ViewUtils.setButtonEnabled
     * when buttons are toggled.
     */
    private final SafeClickListener actionClickListener = new ActionClickListener(this, this);

    private void setupListeners() {
        selectItem.setListener(new PhotoSelectListener(this));
        // A long press starts a drag; returning true consumes the event.
        list.setOnItemLongClickListener((adapterView, view, i, l) -> {
            list.startDrag(view);
            return true;
        });
        list.setDragAndDropListener(new CoolDragAndDropGridView.DragAndDropListener() {
            @Override
            public void onItemMoved(int startPosition, int endPosition) {
                if (AppUtils.isNotEmpty(selectedImages)) {
                    // Removing and reinserting moves one item. Example: [A,B,C] with start 0 and
                    // end 2 becomes [B,C] and then [B,C,A].
                    GalleryImages image = (GalleryImages) selectedImages.remove(startPosition);
                    selectedImages.add(endPosition, image);
                    adapter.setArrayList(selectedImages);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemDragging(int position, int originalPosition) {
            }

            @Override
            public void onDragStarted(int position) {
            }

            @Override
            public boolean isDraggable(int position) {
                return true;
            }
        });

        // Initial state: edit is off because nothing is selected, and clear and produce are off
        // because the list starts empty.
        setEditButtonVisible(false);
        updateActionButtons();
        // Only back and select_photo are wired here; edit_photo, clear_all and produce_video are
        // handed actionClickListener through setButtonEnabled.
        back.setOnClickListener(actionClickListener);
        select_photo.setOnClickListener(actionClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (resultCode == RESULT_OK && AppUtils.hasExtras(result)) {
            // Request code 1 is the one openPhotoEditor uses.
            if (requestCode == 1) {
                showLoading();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A missing extra yields an empty path, which fails the exists check
                        // below; lastEditedPath is still overwritten afterwards.
                        String editPhotoPath = result.getExtras().getString("Add_Edit_Photo_Path", "");
                        File thumbnail = new File(editPhotoPath);
                        if (thumbnail.exists() && thumbnail.length() > 0) {

                            // If no entry matches, replacePosition stays 0 and the first photo is
                            // the one replaced.
                            int replacePosition = 0;
                            for (int i = 0; i < selectedImages.size(); i++) {
                                GalleryImages galleryImages = (GalleryImages) selectedImages.get(i);
                                String thumbnailPath = galleryImages.thumbnailPath;
                                String key = selectItem.keyOf(galleryImages);
                                // A match needs the entry's thumbnail to equal the path sent for
                                // editing and its key to equal the globally selected key.
                                if (!TextUtils.isEmpty(lastEditedPath) && lastEditedPath.equals(thumbnailPath) && key.equals(GenVideoSelectItem.getSelectedKey())) {
                                    replacePosition = i;
                                    break;
                                }
                            }

                            // The guard keeps remove(0) from throwing on an empty list.
                            if (AppUtils.isNotEmpty(selectedImages)) {
                                selectedImages.remove(replacePosition);
                            }

                            // int plus String concatenates, so position 2 with "/p/a.jpg" gives
                            // the key "2/p/a.jpg".
                            GenVideoSelectItem.setSelectedKey(String.valueOf(replacePosition+editPhotoPath));

                            GalleryImages galleryImages = new GalleryImages();
                            // imagePath gets only the file name, while thumbnailPath keeps the
                            // full path.
                            galleryImages.imagePath = thumbnail.getName();
                            galleryImages.thumbnailPath = editPhotoPath;
                            // mediaType is set to the list position rather than an id from
                            // allocateId.
                            galleryImages.mediaType = replacePosition;
                            selectedImages.add(replacePosition, galleryImages);
                            refreshAdapter();
                            updatePhotoCount();
                            frameDialog.refreshFrames();
                        }
                        // Remembering the result path lets a later edit of this same photo match
                        // its thumbnailPath.
                        lastEditedPath = editPhotoPath;
                        cancelLoading();
                        handler.removeCallbacks(this);
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_operation);
        unbinder = ButterKnife.bind(CameraOperationActivity.this);
        maxPhotoId = 0;
        initView();
        setupListeners();
    }

    /**
     * Returns the next id: one past maxPhotoId when the list size is not above it, otherwise size
     * + 1. Example: size 5 with max 2 sets and returns 6.
     */
    private int allocateId(int size) {
        if (size <= maxPhotoId) {
            return ++maxPhotoId;
        } else {
            maxPhotoId = size + 1;
        }
        return maxPhotoId;
    }

    @Override
    protected void onPause() {
        list.removeCallbacks(null);
        // Any drag in progress is ended before the screen pauses.
        list.stopDrag();
        super.onPause();
    }

    @Override
    public void onFinish() {
        if (null != selectedImages) {
            selectedImages.clear();
        }
        handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        // Reset so that a path from an earlier screen instance cannot match in onActivityResult.
        lastEditedPath = "";
        // Five grid columns on tablets, four otherwise.
        if (AppUtils.isTablet()) {
            list.setNumColumns(5);
        } else {
            list.setNumColumns(4);
        }
        albumDialog = new EricListDialog(this, new GenEricAlbumMenu(), albumItemClickListener);
        albumDialog.setItems(ShareSource.getTypeList());
        // selectItem must exist before the adapter, which receives it in its constructor.
        selectItem = new GenVideoSelectItem();
        adapter = new DataAdapter(this, selectItem);
        list.setAdapter(adapter);
        // frameSelectListener is already initialised as a field when this runs, so the dialog gets
        // a live callback.
        frameDialog = new VideoFrameSelectDialog(this, frameSelectListener);
    }

    /**
     * Besides answering, this shows the limit message as a side effect whenever 20 or more photos
     * are held.
     */
    final boolean isSelectionFull() {
        boolean isFull = selectedImages.size() >= 20;
        if (isFull) {
            dismissConfirmDialog();
            String message = "最多只能選擇20張照片！";
            confirmDialog = DialogUtils.showMessage(CameraOperationActivity.this, getString(R.string.dialog_title_tips), message);
        }
        return isFull;
    }


    final void updatePhotoCount() {
        int count = selectedImages.size();
        // Example: 3 photos produce "已選擇3張照片".
        StringBuffer countBuffer = new StringBuffer();
        countBuffer.append("已選擇").append(count).append("張照片");
        photo_count.setText(countBuffer.toString());
    }

    final void setEditButtonVisible(boolean visible) {
        ViewUtils.setButtonEnabled(edit_photo, visible, actionClickListener);
    }

    final void updateActionButtons() {
        // Clear and produce are enabled only when at least one photo is in the list.
        boolean enabled = selectedImages.size() > 0;
        ViewUtils.setButtonEnabled(clear_all, enabled, actionClickListener);
        ViewUtils.setButtonEnabled(produce_video, enabled, actionClickListener);
    }

    final void openVideoPreview() {
        // An empty list launches nothing; otherwise the whole list goes to the preview as a
        // parcelable extra.
        if (AppUtils.isNotEmpty(selectedImages)) {
            Intent intent = new Intent(this, VideoPreviewActivity.class);
            Bundle b = new Bundle();
            b.putParcelableArrayList("SelectVideoPhoto", selectedImages);
            intent.putExtras(b);
            startActivity(intent);
        }
    }

    final void openPhotoEditor() {
        if (null == selectItem) return;
        if (AppUtils.isNotEmpty(selectItem.getSelectedImages())) {
            // Only the first selected photo is edited, and its thumbnail path is remembered so
            // onActivityResult can find it again.
            CameraOperationActivity.lastEditedPath = ((GalleryImages) selectItem.getSelectedImages().get(0)).thumbnailPath;
            Intent intent = new Intent(this, PhotoEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("Edit_Photo_Path", ((GalleryImages) selectItem.getSelectedImages().get(0)).thumbnailPath);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * This only removes the item and refreshes the grid; callers update visibility, count and
     * buttons themselves.
     */
    final void removeImage(int position) {
        if (AppUtils.isNotEmpty(selectedImages)) {
            selectedImages.remove(position);
            refreshAdapter();
        }
    }

    final void refreshAdapter() {
        // When the adapter is missing, a new one is created and attached; otherwise the current
        // list is pushed into the existing one and redrawn.
        if (null == adapter) {
            adapter = new DataAdapter(this, selectItem);
            list.setAdapter(adapter);
        } else {
            adapter.setArrayList(selectedImages);
            adapter.notifyDataSetChanged();
        }
    }

    final void updateListVisibility() {
        if (selectedImages.size() > 0) {
            alert_container.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        } else {
            alert_container.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }
        // The frame dialog is told how many photos are already held.
        frameDialog.setSelectedFrame(selectedImages.size());
    }

    final void dismissConfirmDialog() {
        // The dialog is dismissed but the field keeps its reference, so a repeat call simply
        // dismisses it again.
        if (null != confirmDialog) {
            confirmDialog.dismiss();
        }
    }
}
