/*
 * Builds a single-choice list of image rows, each with a photo picked by displayMode and a checker
 * overlay marking the chosen row. The selection lives in the adapter: lastCheckedIndex and
 * selectedUrl hold the chosen position and its imgurl, and checkedView is the checker now showing
 * the check, so it can be unchecked when another row is tapped. bindView restores each row's state
 * from lastCheckedIndex, picks defaultIndex when nothing is chosen, and installs a click handler
 * that moves the selection and notifies itemClickListener.
 */
package com.norvivel.baby.activity.module.genitem;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.http.api.response.EricCameraIConlistResult;
import com.norvivel.baby.view.CheckableImageView;
import com.norvivel.baby.view.RecyclingImageView;

import frame.FrameListType;

import adapter.ImageAdapter;

public class GenListFrameItem extends ImageAdapter {
    private FrameListType displayMode = FrameListType.NONE;
    private CheckableImageView checkedView;
    private int lastCheckedIndex = -1;
    private String selectedUrl = "";
    private int defaultIndex = 0;
    private AdapterView.OnItemClickListener itemClickListener;

    public GenListFrameItem(Context context) {
        super(context);
    }

    /**
     * Must run before the caller sets checkedView to view. When index differs from
     * lastCheckedIndex, view is checked and the previously checked view, still held in
     * checkedView, is unchecked. Tapping the row already chosen re-checks it, so a selection can't
     * be cleared by tapping it again. If checkedView is null, only the new view changes.
     */
    private void selectItem(CheckableImageView view, int index) {
        if (lastCheckedIndex != index) {
            view.setChecked(true);
            setCheckedState(false);
        } else {
            setCheckedState(true);
        }

        lastCheckedIndex = index;
    }

    /**
     * Sets the background to match the checked state first, then shows the check drawable over a
     * checked view and a transparent one otherwise.
     */
    private void refreshCheckerImage(CheckableImageView view) {
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);

        refreshCheckerBackground(view);
        if(view.isChecked()){
            view.setImageResource(R.drawable.camera_text_color_item_after);
        }else{
            view.setImageResource(R.drawable.transparent_bg);
        }
    }

    private void refreshCheckerBackground(CheckableImageView view) {
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if(view.isChecked()){
            view.setBackground(BaseApplication.getAppContext().getResources().getDrawable(R.drawable.camera_video_select_after));
        }else{
            view.setBackground(BaseApplication.getAppContext().getResources().getDrawable(R.drawable.transparent_bg));
        }

    }
    private void setCheckedState(boolean state) {
        if (checkedView != null) {
            checkedView.setChecked(state);
            refreshCheckerImage(checkedView);
        }
    }

    @Override
    protected View bindView(Context context, View view, Object data, int index) {
        ViewHolder holder;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.eric_camera_frame_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        EricCameraIConlistResult category = (EricCameraIConlistResult) data;

        // The row's position and imgurl ride on the checker's own tag, separate from the
        // ViewHolder on the row's tag, so the click handler can read them from the tapped view.
        ItemTag tag = new ItemTag();
        tag.index = index;
        tag.url = category.imgurl;
        holder.checker.setTag(tag);

        // Nothing selected yet: the default item starts checked
        if (lastCheckedIndex == -1 && index == defaultIndex) {
            holder.checker.setChecked(true);
            checkedView = holder.checker;
            // Recording defaultIndex sends later binds to the else branch. With defaultIndex 0,
            // the first bind of row 0 checks it and sets lastCheckedIndex to 0.
            lastCheckedIndex = defaultIndex;
            selectedUrl = category.imgurl;
        } else {
            boolean isSelected = lastCheckedIndex == index;
            holder.checker.setChecked(isSelected);

            if (isSelected) {
                selectedUrl = category.imgurl;
            } else if (checkedView == holder.checker) {
                // A reused checker that now shows an unselected row no longer displays the check,
                // so it stops being tracked.
                checkedView = null;
            }
        }

        // FRAME shows thumbnailurl, or a no-frame drawable when it is empty. MARK loads imgurl and
        // leaves the photo untouched when that is empty. Any other mode, NONE by default, sets no
        // image.
        switch (displayMode) {
            case FRAME:
                if (TextUtils.isEmpty(category.thumbnailurl)) {
                    holder.photo.setImageResource(R.drawable.camera_no_frame_bg);
                } else {
                    loadImage(holder.photo, category.thumbnailurl, R.drawable.preload_data);
                }
                break;
            case MARK:
                if (!TextUtils.isEmpty(category.imgurl)) {
                    loadImage(holder.photo, category.imgurl, R.drawable.preload_data);
                }
                break;
            default:

        }

        refreshCheckerImage(holder.checker);

        holder.checker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckableImageView checker = (CheckableImageView) view;
                ItemTag requestTag = (ItemTag) checker.getTag();

                selectItem(checker, requestTag.index);
                checkedView = checker;
                refreshCheckerImage(checker);

                if (checker.isChecked()) {
                    selectedUrl = requestTag.url;
                }

                // The listener gets no AdapterView, the checker's parent as the view, this row's
                // index as the position and the checker's view id as the id.
                if (getItemClickListener() != null) {
                    getItemClickListener().onItemClick(null, (ViewGroup) view.getParent(), index, view.getId());
                }
                Log.d("SamLee", "StickyListHeadersActivity OnClickListener lastCheckedIndex " + lastCheckedIndex);
            }
        });

        holder.photo.setOnTouchListener(null);
        view.setOnTouchListener(null);

        return view;
    }

    public AdapterView.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public String getSelectedUrl() {
        return selectedUrl;
    }

    public void setDisplayMode(FrameListType displayMode) {
        this.displayMode = displayMode;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // Position and image URL kept on each checker view
    private class ItemTag {
        public int index;
        public String url;
    }

    static class ViewHolder {
        @BindView(R.id.checker)
        public CheckableImageView checker;
        @BindView(R.id.photo)
        public RecyclingImageView photo;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
