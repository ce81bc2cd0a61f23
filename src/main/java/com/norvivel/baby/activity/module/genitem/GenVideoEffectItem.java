/*
 * Feeds a grid of video transition effects, drawing each row's icon and title from parallel arrays
 * and keeping one row marked as chosen. The choice lives in two fields: selectedPosition holds the
 * chosen index and selectedChecker holds the view that shows it, so a tap can uncheck the old row
 * directly instead of rebinding the list. While nothing is chosen yet, binding row 0 selects it. A
 * tap updates those fields and redraws the check icons. When a click listener is set, the tap also
 * stores the tapped effect for getSelectedEffect and is forwarded to that listener.
 */
package com.norvivel.baby.activity.module.genitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.camera.video.VideoPreviewActivity;
import com.norvivel.baby.view.CheckableImageView;
import com.norvivel.baby.view.TwoWayAdapterView;

import adapter.ImageAdapter;

import app.slideshow.TransitionEffect;

/**
 * 
 * <p>
 * Description: 動画動画プレビュー変換効果選択データアダプタ
 * </p>
 * 
 */
public class GenVideoEffectItem extends ImageAdapter {

    /**
     * bindView reads this array by row index, so it must be at least as long as the adapter's
     * data.
     */
    private int[] drawables;

    private String[] titles;

    private TransitionEffect effect;

    /**
     * Checker of the chosen row, or null before any choice or after its view was rebound to
     * another index.
     */
    private CheckableImageView selectedChecker;

    /**
     * -1 means no choice yet, which makes bindView select index 0.
     */
    private int selectedPosition = -1;

    private TwoWayAdapterView.ItemClickListener itemClickListener;

    private VideoPreviewActivity activity;

    public GenVideoEffectItem(VideoPreviewActivity activity) {
        super(activity);
        this.activity = activity;
        // Starts with no choice, so the first bind of row 0 selects it.
        reset();
        drawables = TransitionEffect.getDrawableList();
        titles = TransitionEffect.getTitleList();
        // Until a tap stores another one, getSelectedEffect returns the first entry of the effect
        // list.
        effect = TransitionEffect.getEffectList()[0];
    }

    @Override
    protected View bindView(Context context, View convertView, Object data, int index) {
        TransitionEffect effect = (TransitionEffect) data;

        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();

        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.generate_activity_list_item_effect,
                    null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        }

        EffectTag tag = new EffectTag();
        tag.position = index;
        tag.effect = effect;

        holder.checker.setTag(tag);
        boolean isChecked = selectedPosition == index;

        // Drops any drawable left from a recycled row before the new icon resource is set.
        holder.photo.setImageDrawable(null);
        holder.photo.setImageResource(drawables[index]);
        holder.title.setText(titles[index]);

        // Example: on the first pass selectedPosition is -1, so row 0 is checked and becomes the
        // choice; rows 1 and 2 then fall to the last branch and show unchecked.
        if (selectedPosition == -1 && index == 0) {
            // 1st position
            holder.checker.setChecked(true);
            selectedChecker = holder.checker;
            selectedPosition = 0;
        } else if (selectedPosition == index) {
            holder.checker.setChecked(true);
            selectedChecker = holder.checker;
            selectedPosition = index;
        } else {
            holder.checker.setChecked(isChecked);
            // The recycled view that showed the chosen row now shows another index, so the stale
            // reference is dropped and a later applySelection cannot uncheck it.
            if (selectedChecker == holder.checker) {
                selectedChecker = null;
            }
        }

        updateCheckerImage(holder.checker);

        holder.checker.setOnClickListener(v -> {
            CheckableImageView checker = (CheckableImageView) v;
            // Position and effect come from the tag written on this checker during its latest
            // bind.
            EffectTag tag1 = (EffectTag) checker.getTag();

            updateSelection(checker, tag1.position);
            updateCheckerImage(checker);

            if (checker.isChecked()) {
                selectedChecker = checker;
            }

            if (getItemClickListener() != null) {
                final TwoWayAdapterView gridView =
                        activity.getWindow().getDecorView().findViewById(R.id.effect_chose_list);

                // The effect is stored only inside this branch, so without a click listener
                // getSelectedEffect keeps its earlier value.
                this.effect = tag1.effect;

                // Passes the effect grid, the row, the position and the checker's id; after a tap
                // on row 0 the grid's adapter is told to redraw all rows.
                getItemClickListener().onItemClick(gridView, (ViewGroup) v.getParent(), tag1.position,
                        v.getId());

                // refresh grid view
                if (gridView != null && tag1.position == 0) {
                    ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
                }
            }
        });

        // clear touch listeners
        holder.photo.setOnTouchListener(null);
        convertView.setOnTouchListener(null);

        return convertView;
    }

    /**
     * Example: with row 2 chosen, a tap on row 5 checks row 5, unchecks and redraws row 2 through
     * applySelection, and sets selectedPosition to 5; a tap on row 2 itself re-checks the stored
     * checker instead. The click handler then makes row 5's checker the new selectedChecker.
     */
    private void updateSelection(CheckableImageView checker, int position) {
        if (selectedPosition != position) {
            checker.setChecked(true);
            applySelection(false);
        } else {
            applySelection(true);
        }

        selectedPosition = position;
    }

    /**
     * Picks the selected or normal icon from the checked state, so it must run after each
     * setChecked for the icon to match.
     */
    private void updateCheckerImage(CheckableImageView checker) {
        checker.setScaleType(ImageView.ScaleType.FIT_CENTER);

        if (checker.isChecked()) {
            checker.setImageResource(R.drawable.ic_effect_selected);
        } else {
            checker.setImageResource(R.drawable.ic_effect_normal);
        }
    }

    private void applySelection(boolean state) {
        if (selectedChecker != null) {
            selectedChecker.setChecked(state);
            updateCheckerImage(selectedChecker);
        }
    }

    /**
     * Forgets the choice; the next bind of row 0 selects it again.
     */
    public void reset() {
        selectedChecker = null;
        selectedPosition = -1;
    }

    static class ViewHolder {
        @BindView(R.id.generate_activity_list_item_image) public ImageView photo;

        @BindView(R.id.title) public TextView title;

        @BindView(R.id.generate_activity_list_item_selected) public CheckableImageView checker;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private class EffectTag {
        public TransitionEffect effect;

        public int position;

    }

    public TwoWayAdapterView.ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Returns the effect stored by the last tap, or the first effect of the list before any.
     */
    public TransitionEffect getSelectedEffect() {
        return this.effect;
    }

    public void setItemClickListener(TwoWayAdapterView.ItemClickListener listener) {
        itemClickListener = listener;
    }
}
