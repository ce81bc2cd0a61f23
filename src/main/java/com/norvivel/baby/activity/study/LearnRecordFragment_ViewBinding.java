/*
 * Connects LearnRecordFragment's list and back_ground fields to views found in a source view using
 * ButterKnife's Utils.findRequiredViewAsType, which throws when a required view is missing or has
 * the wrong type. unbind clears both fields and can run only once.
 */
package com.norvivel.baby.activity.study;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

public class LearnRecordFragment_ViewBinding implements Unbinder {
    private LearnRecordFragment target;

    public LearnRecordFragment_ViewBinding(LearnRecordFragment target, View source) {
        this.target = target;

        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
        target.back_ground = Utils.findRequiredViewAsType(source, R.id.backgroung, "field 'back_ground'", RecyclingImageView.class);
    }

    @Override
    public void unbind() {
        LearnRecordFragment target = this.target;
        // A second unbind finds target already null and fails here, which shows up repeated
        // cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list = null;
        target.back_ground = null;
    }
}
