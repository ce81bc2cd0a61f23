/*
 * Renders a single-choice list of color swatches: each bindView fills a CheckableImageView from a
 * ColorItem and tags it with its position. The panel keeps the selection in checkedIndex and the
 * last checked view in checkedView. A click moves the check, repaints the background and tells the
 * optional item listener. It then asks the ListView's DataAdapter to rebind the rows so they match
 * checkedIndex. After setDisabled(true), newly bound swatches lose their click and focus handling.
 */
package com.norvivel.baby.activity.module.genitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.view.CheckableImageView;

import adapter.BaseViewProvider;
import adapter.DataAdapter;

import app.puzzle.ColorItem;

public class GenColorPanel extends BaseViewProvider {
    private CheckableImageView checkedView;
    /**
     * -1 means nothing is chosen yet; the next bind of defaultIndex then selects that row.
     */
    private int checkedIndex = -1;

    private ListView         listView;
    private boolean          disabled   = false;
    private int              defaultIndex;
    private AdapterView.OnItemClickListener itemClickListener;

    public GenColorPanel(ListView listView) {
        this.listView = listView;
        this.defaultIndex = 0;
    }

    static class ViewHolder {
        @BindView(R.id.photo)
        public CheckableImageView photo;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Reads the position from the Integer tag that bindView set on the view. Clicking a different
     * swatch checks it and unchecks the old checkedView. Clicking the chosen swatch again
     * re-checks checkedView, so a second click keeps the selection instead of clearing it.
     */
    private void updateChecked(CheckableImageView photo) {
        int curcheckedIndex = Integer.parseInt(photo.getTag().toString());
        if (checkedIndex != curcheckedIndex) {
            photo.setChecked(true);
            applyChecked(false);
        } else {
            applyChecked(true);
        }
        checkedIndex = curcheckedIndex;
    }

    private void updateBackground(CheckableImageView photo) {
        if (photo.isChecked()) {
            photo.setBackgroundResource(R.drawable.bg_portrait_check);
        } else {
            photo.setBackgroundResource(R.drawable.puzzle_bg_color);
        }
    }

    /**
     * Strips the click listener installed by bindView and turns off clicking and focus, so a
     * disabled swatch ignores input.
     */
    private void disableView(View view) {
        view.setOnTouchListener(null);
        view.setOnClickListener(null);
        view.setClickable(false);
        view.setEnabled(false);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }

    private void applyChecked(boolean checked) {
        if (checkedView != null) {
            checkedView.setChecked(checked);
            updateBackground(checkedView);
        }
    }

    @Override
    protected View bindView(final Context context, View convertView, Object item, final int index) {
        final ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflate new convertView
            convertView = LayoutInflater.from(context).inflate(R.layout.puzzle_gen_color, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);  // bind ViewHolder with View
        }
        ColorItem itemData = (ColorItem) item;

        holder.photo.setImageDrawable(null);
        holder.photo.setImageResource(itemData.getImageResId());
        holder.photo.setTag(index);

        // The first bind while nothing is chosen makes the row at defaultIndex the selection; the
        // constructor sets defaultIndex to 0. Example: binding rows 0, 1 and 2 with checkedIndex
        // -1 checks row 0 and sets checkedIndex to 0, so rows 1 and 2 bind unchecked.
        if (checkedIndex == -1 && index == defaultIndex) {
            holder.photo.setChecked(true);
            checkedView = holder.photo;
            checkedIndex = defaultIndex;
        } else {
            if (checkedIndex == index)
                holder.photo.setChecked(true);
            else
                holder.photo.setChecked(false);
        }
        updateBackground(holder.photo);
        holder.photo.setOnClickListener((View view) -> {
                    updateChecked((CheckableImageView) view);
                    // After updateChecked, the clicked view becomes checkedView so that the next
                    // click on another swatch can uncheck it.
                    checkedView = (CheckableImageView) view;
                    updateBackground(holder.photo);
                    if (getItemClickListener() != null) {
                        getItemClickListener().onItemClick(null, (ViewGroup) view.getParent(), index, view.getId());
                    }
                   // The rebind recomputes every visible swatch from checkedIndex, since only the
                   // old and new views were updated directly.
                   if (listView.getAdapter() != null)
                       ((DataAdapter)listView.getAdapter()).notifyDataSetChanged();

                });


        // The click listener is set before this check, so a disabled panel removes it again. When
        // the panel is enabled, setOnClickListener above has already made the view clickable
        // again.
        if (isDisabled())
            disableView(holder.photo);
        else
            holder.photo.setEnabled(true);

        return convertView;
    }

    public AdapterView.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
