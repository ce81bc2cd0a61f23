/*
 * Binds the video preview screen's views to the activity. The constructor looks up thirteen views
 * by id in the given root view and stores each one, cast to its expected type, in a field of the
 * activity. unbind later sets those same fields to null so the activity no longer holds the views.
 * Create one binding per inflated layout, and call unbind no more than once.
 */
package com.norvivel.baby.activity.camera.video;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.camera.view.SlideShowView;
import com.norvivel.baby.view.RecyclingImageView;
import com.norvivel.baby.view.TwoWayGridView;

public class VideoPreviewActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields receive the views. unbind sets this to null, which is how it
     * detects a second call.
     */
    private VideoPreviewActivity target;

    public VideoPreviewActivity_ViewBinding(VideoPreviewActivity target, View view) {
        this.target = target;

        // Each lookup is required. A missing id, or a view of a different class, fails here and
        // the message quotes the field name, so any layout change must keep these ids and types.
        target.preview = Utils.findRequiredViewAsType(view, R.id.preview, "field 'preview'", SlideShowView.class);
        target.back = Utils.findRequiredViewAsType(view, R.id.back, "field 'back'", RecyclingImageView.class);
        target.produce_video = Utils.findRequiredViewAsType(view, R.id.produce_video, "field 'produce_video'", RecyclingImageView.class);
        target.play_button = Utils.findRequiredViewAsType(view, R.id.play_button, "field 'play_button'", RecyclingImageView.class);
        target.cover_container = Utils.findRequiredViewAsType(view, R.id.cover_container, "field 'cover_container'", LinearLayout.class);
        target.top_title_container = Utils.findRequiredViewAsType(view, R.id.top_title_container, "field 'top_title_container'", LinearLayout.class);
        target.effect_container = Utils.findRequiredViewAsType(view, R.id.effect_container, "field 'effect_container'", LinearLayout.class);
        target.music_container = Utils.findRequiredViewAsType(view, R.id.music_container, "field 'music_container'", LinearLayout.class);
        target.video_length_container = Utils.findRequiredViewAsType(view, R.id.video_length_container, "field 'video_length_container'", LinearLayout.class);
        target.effect_chose_list = Utils.findRequiredViewAsType(view, R.id.effect_chose_list, "field 'effect_chose_list'", TwoWayGridView.class);
        target.time_seek_bar_container = Utils.findRequiredViewAsType(view, R.id.time_seek_bar_container, "field 'time_seek_bar_container'", LinearLayout.class);
        target.time_present = Utils.findRequiredViewAsType(view, R.id.time_present, "field 'time_present'", TextView.class);
        target.time_seekbar = Utils.findRequiredViewAsType(view, R.id.time_seekbar, "field 'time_seekbar'", SeekBar.class);
    }

    @Override
    public void unbind() {
        VideoPreviewActivity target = this.target;
        // Clearing the reference before nulling the fields makes a repeat call throw rather than
        // run twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here. A field added to the constructor
        // needs a matching line in this method.
        target.preview = null;
        target.back = null;
        target.produce_video = null;
        target.play_button = null;
        target.cover_container = null;
        target.top_title_container = null;
        target.effect_container = null;
        target.music_container = null;
        target.video_length_container = null;
        target.effect_chose_list = null;
        target.time_seek_bar_container = null;
        target.time_present = null;
        target.time_seekbar = null;
    }
}
