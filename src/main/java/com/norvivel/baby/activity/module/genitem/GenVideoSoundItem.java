/*
 * Feeds a list of music tracks with one track marked as chosen, using the same scheme as the
 * effect list: selectedPosition holds the chosen index and selectedChecker holds the view that
 * shows it. While nothing is chosen, binding row 0 selects it. A tap moves the check and redraws
 * the icons. When an item click listener is set, the tap forwards the row position to it. The
 * tapped track itself is kept only in the row's tag.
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

import app.slideshow.MusicTrack;

/**
 * 
 * <p>
 * Description: 動画動画プレビューミュージック選択データアダプタ
 * </p>
 * 
 */
public class GenVideoSoundItem extends ImageAdapter {

    private MusicTrack selectedSound;

    private CheckableImageView selectedChecker;

    /**
     * -1 means nothing chosen yet.
     */
    private int selectedPosition = -1;

    private TwoWayAdapterView.ItemClickListener itemClickListener;

    private VideoPreviewActivity activity;

    public GenVideoSoundItem(VideoPreviewActivity activity) {
        super(activity);

        this.activity = activity;
        // Starts with no choice, so the first bind of row 0 checks it.
        reset();

        selectedSound = MusicTrack.values()[0];
    }

    @Override
    protected View bindView(Context context, View convertView, Object data, int index) {
        MusicTrack sound = (MusicTrack) data;

        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();

        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.generate_activity_list_item_music,
                    null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        }

        SoundTag tag = new SoundTag();
        tag.position = index;
        tag.sound = sound;

        holder.checker.setTag(tag);
        boolean isChecked = selectedPosition == index;
        holder.checker.setChecked(isChecked);

        holder.title.setText(sound.title);

        // Example: after reset, row 0 is checked and becomes the choice when bound; if the user
        // then picks row 3 and scrolls, the rebind of row 3 reclaims selectedChecker while other
        // rows show unchecked.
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
            // The recycled view that held the chosen row now shows another track, so the reference
            // is dropped and applySelection cannot uncheck it.
            if (selectedChecker == holder.checker) {
                selectedChecker = null;
            }
        }

        updateCheckerImage(holder.checker);

        holder.checker.setOnClickListener(v -> {
            CheckableImageView checker = (CheckableImageView) v;
            // Position and track come from the tag written during the latest bind.
            SoundTag tag1 = (SoundTag) checker.getTag();

            updateSelection(checker, tag1.position);
            updateCheckerImage(checker);

            if (checker.isChecked()) {
                selectedChecker = checker;
            }

            if (getItemClickListener() != null) {
                final TwoWayAdapterView gridView =
                        activity.getWindow().getDecorView().findViewById(R.id.effect_chose_list);

                // The lookup uses the effect_chose_list id, and a tap on row 0 makes that grid's
                // adapter redraw all rows.
                getItemClickListener().onItemClick(gridView, (ViewGroup) v.getParent(), tag1.position,
                        v.getId());

                // refresh grid view
                if (gridView != null && tag1.position == 0) {
                    ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
                }
            }
        });

        // clear touch listeners
        holder.title.setOnTouchListener(null);
        convertView.setOnTouchListener(null);

        return convertView;
    }

    /**
     * Example: with row 1 chosen, a tap on row 4 checks row 4, unchecks and redraws row 1, and
     * stores 4; a tap on row 1 re-checks the stored checker. The click handler then records the
     * tapped checker as selectedChecker.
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
     * The icon follows the checked state, so it is redrawn after each change to it.
     */
    private void updateCheckerImage(CheckableImageView checker) {
        checker.setScaleType(ImageView.ScaleType.FIT_CENTER);

        if (checker.isChecked()) {
            checker.setImageResource(R.drawable.ic_check_select);
        } else {
            checker.setImageResource(R.drawable.ic_check_normal);
        }
    }

    private void applySelection(boolean state) {
        if (selectedChecker != null) {
            selectedChecker.setChecked(state);
            updateCheckerImage(selectedChecker);
        }
    }

    /**
     * Forgets the choice; row 0 is selected again on its next bind.
     */
    public void reset() {
        selectedChecker = null;
        selectedPosition = -1;
    }

    static class ViewHolder {
        @BindView(R.id.title) public TextView title;

        @BindView(R.id.generate_activity_list_item_selected) public CheckableImageView checker;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private class SoundTag {
        public MusicTrack sound;

        public int position;
    }

    public TwoWayAdapterView.ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(TwoWayAdapterView.ItemClickListener listener) {
        itemClickListener = listener;
    }
}
