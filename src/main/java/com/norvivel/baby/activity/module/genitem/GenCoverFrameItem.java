/*
 * Feeds a cover-frame picker in VideoPreviewActivity: each row shows a thumbnail from an
 * EricCameraIConlistResult plus a checkable overlay whose image marks the chosen frame. The
 * selection lives in lastCheckedIndex and checkedView. reset clears it, and the constructor calls
 * reset. A click on an overlay moves the check, redraws the overlay and, when an ItemClickListener
 * is set, reports the position to it.
 */
package com.norvivel.baby.activity.module.genitem;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.camera.video.VideoPreviewActivity;
import com.norvivel.baby.http.api.response.EricCameraIConlistResult;
import com.norvivel.baby.view.CheckableImageView;
import com.norvivel.baby.view.TwoWayAdapterView;
import com.norvivel.baby.view.TwoWayAdapterView.ItemClickListener;

import adapter.ImageAdapter;

public class GenCoverFrameItem extends ImageAdapter {
    protected String logTag = getClass().getSimpleName();

    private CheckableImageView        checkedView;
    /**
     * -1 means no frame is chosen yet; the next bind of position 0 then selects it.
     */
    private int                       lastCheckedIndex = -1;
    private ItemClickListener itemClickListener;
    private String label = "";
    private VideoPreviewActivity activity;

    public GenCoverFrameItem(VideoPreviewActivity activity) {
        super(activity);
        this.activity = activity;
        reset();
    }

    static class ViewHolder {
        @BindView(R.id.checker)
        public CheckableImageView checker;
        @BindView(R.id.photo)
        public ImageView photo;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Stored as the checker's tag so the click handler can read the row position; imageUrl is
     * filled from the item's imgurl.
     */
    private class CheckerTag {
        public String imageUrl;
        public int    index;
    }

    /**
     * Clicking a different position checks the clicked view and unchecks checkedView. Clicking the
     * same position re-checks checkedView, so clicking the chosen frame keeps it selected.
     */
    private void updateChecked(CheckableImageView photo, int listPosition) {
        if (lastCheckedIndex != listPosition) {
            photo.setChecked(true);
            applyChecked(false);
        } else {
            applyChecked(true);
        }
        lastCheckedIndex = listPosition;
    }


    /**
     * The checked state shows only through the overlay image, bg_coverf_on when checked and
     * puzzle_bg_color otherwise, drawn with FIT_CENTER.
     */
    private void updateImageState(CheckableImageView photo) {

        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (photo.isChecked()) {
            photo.setImageResource(R.drawable.bg_coverf_on);
        } else {
            photo.setImageResource(R.drawable.puzzle_bg_color);
        }
    }

    private void applyChecked(boolean checked) {
        if (checkedView != null) {
            checkedView.setChecked(checked);
            updateImageState(checkedView);
        }
    }

    @Override
    protected View bindView(final Context context, View convertView, Object item, final int listPosition) {
        final ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflate new convertView
            convertView = LayoutInflater.from(context).inflate(R.layout.gen_cover_frame_gallery, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);  // bind ViewHolder with View
        }

        EricCameraIConlistResult itemData = (EricCameraIConlistResult) item;
        CheckerTag               tag      = new CheckerTag();

        tag.index = listPosition;
        tag.imageUrl = itemData.imgurl;
        holder.checker.setTag(tag);
        if (lastCheckedIndex == listPosition)
            holder.checker.setChecked(true);
        else
            holder.checker.setChecked(false);

        // With nothing chosen, position 0 is checked, becomes checkedView and sets
        // lastCheckedIndex to 0. The chosen position re-registers its newly bound view as
        // checkedView, so the reference follows recycled views. Every other row is unchecked.
        // Example: after a click on row 3, rebinding rows 0 to 4 checks only row 3.
        if (lastCheckedIndex == -1 && listPosition == 0) {
            holder.checker.setChecked(true);
            checkedView = holder.checker;
            lastCheckedIndex = 0;
        } else if (lastCheckedIndex ==listPosition ) {
            holder.checker.setChecked(true);
            checkedView = holder.checker;
            lastCheckedIndex = listPosition;
        } else {
            if (lastCheckedIndex == listPosition)
                holder.checker.setChecked(true);
            else
                holder.checker.setChecked(false);
        }
        // An empty or null thumbnailurl shows the fixed camera-play drawable; otherwise the URL
        // goes to loadImage together with cam_ico_thumbnail.
        if (TextUtils.isEmpty(itemData.thumbnailurl))
            holder.photo.setImageResource(R.drawable.cam_thumb_cameraplay);
        else {
            loadImage(holder.photo, itemData.thumbnailurl, R.drawable.cam_ico_thumbnail);
        }

        updateImageState(holder.checker);
        holder.checker.setOnClickListener((View view) -> {
                    updateChecked((CheckableImageView) view, ((CheckerTag) view.getTag()).index);
                    updateImageState((CheckableImageView) view);
                    if (((CheckableImageView) view).isChecked()) {
                        checkedView = (CheckableImageView) view;
                    }

                    if (getItemClickListener() != null) {
                        // The activity must hold a TwoWayAdapterView with id effect_chose_list
                        // whose adapter is a BaseAdapter. Notifying that adapter rebinds the rows
                        // to show the new choice.
                        TwoWayAdapterView mTwoWayAdapterView  = (TwoWayAdapterView) activity.getWindow().getDecorView().findViewById(R.id.effect_chose_list);
                        // The listener receives the list view, the row's parent, the position and
                        // the checker's view id in the place of a row id.
                        getItemClickListener().onItemClick(mTwoWayAdapterView, (ViewGroup) view.getParent(), listPosition, view.getId());
                        ((BaseAdapter) mTwoWayAdapterView.getAdapter()).notifyDataSetChanged();
                    }
                    Log.d("JaneDoe", "StickyListHeadersActivity OnClickListener lastCheckedIndex " + lastCheckedIndex);
                });
        // Any touch listener left on the recycled photo or row view is removed here.
        holder.photo.setOnTouchListener(null);
        convertView.setOnTouchListener(null);
        return convertView;
    }


    /**
     * Call this before binding a new item list, so that position 0 is selected again on the next
     * bind.
     */
    public void reset() {
        checkedView = null;
        lastCheckedIndex = -1;
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
