/*
 * Builds the single-choice color picker rows for PhotoTextEditActivity: each row shows a
 * ColorItem's drawable under a checker that marks the chosen color. selectedIndex holds the chosen
 * position (-1 before any bind), checkedView holds the checker showing the check, and each
 * checker's tag carries its position. A tap moves the check and reports the position to
 * itemClickListener, with the activity's color list as the adapter view. It then asks that list's
 * adapter to rebind all rows, so every check mark follows selectedIndex.
 */
package com.norvivel.baby.activity.module.genitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.camera.photo.PhotoTextEditActivity;
import com.norvivel.baby.view.CheckableImageView;
import com.norvivel.baby.view.RecyclingImageView;
import com.norvivel.baby.view.TwoWayAdapterView;

import app.puzzle.ColorItem;

import adapter.DataAdapter;
import adapter.ImageAdapter;

public class GenPhotoTextColor extends ImageAdapter {
    private CheckableImageView checkedView;
    private int selectedIndex = -1;
    private int defaultIndex;
    private PhotoTextEditActivity activity;
    private TwoWayAdapterView.ItemClickListener itemClickListener;

    public GenPhotoTextColor(PhotoTextEditActivity context) {
        super(context);
        this.activity = context;
        defaultIndex = 0;
    }

    /**
     * Reads the position back from the tag set in bindView. It must run before checkedView is
     * replaced: a new position checks view and unchecks the old checkedView, while tapping the
     * current color keeps it checked.
     */
    private void selectColor(CheckableImageView view) {
        int index = Integer.parseInt(view.getTag().toString());
        if (selectedIndex != index) {
            view.setChecked(true);
            setCheckedState(false);
        } else {
            setCheckedState(true);
        }

        selectedIndex = index;
    }

    private void refreshCheckerImage(CheckableImageView view) {
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (view.isChecked()) {
            view.setImageResource(R.drawable.camera_text_color_item_after);
        } else {
            view.setImageResource(R.drawable.transparent_bg);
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
            view = LayoutInflater.from(context).inflate(R.layout.eric_camera_edit_color_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // data must be a non-null ColorItem, because its image resource is read directly.
        ColorItem category = (ColorItem) data;

        holder.photo.setImageDrawable(null);
        holder.photo.setImageResource(category.getImageResId());

        holder.checker.setTag(index);
        // Before any choice, the defaultIndex row (0) becomes the selected one. For example, the
        // first bind of row 0 sets selectedIndex to 0, and after that a row is checked only if its
        // index equals selectedIndex.
        if (selectedIndex == -1 && index == defaultIndex) {
            holder.checker.setChecked(true);
            checkedView = holder.checker;
            selectedIndex = defaultIndex;
        } else {
            boolean isSelected = selectedIndex == index;
            holder.checker.setChecked(isSelected);
        }

        refreshCheckerImage(holder.checker);

        holder.checker.setOnClickListener(v -> {
            CheckableImageView checker = (CheckableImageView) v;
            selectColor(checker);
            checkedView = checker;
            refreshCheckerImage(checker);
            if (getItemClickListener() != null) {
                getItemClickListener().onItemClick(activity.getColorList(), (ViewGroup) v.getParent(), index, v.getId());
            }

            // Rebinding every row redraws each checker from selectedIndex, which also covers
            // reused checkers that checkedView does not track.
            if (activity.getColorList().getAdapter() != null) {
                ((DataAdapter) activity.getColorList().getAdapter()).notifyDataSetChanged();
            }
        });

        return view;
    }

    public TwoWayAdapterView.ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(TwoWayAdapterView.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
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
