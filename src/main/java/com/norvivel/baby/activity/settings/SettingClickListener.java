/*
 * Handles the settings screen's back and logout clicks by view id. Back finishes the activity.
 * Logout runs at once when the experience-play flag is set, and otherwise only after the user
 * confirms in a dialog, with the dialog dismissed before logout restarts at LoginActivity.
 */
package com.norvivel.baby.activity.settings;

import android.content.Context;
import android.view.View;

import com.norvivel.baby.R;

import dialog.DialogUtils;

import app.video.ui.SafeClickListener;

class SettingClickListener extends SafeClickListener {
    final SettingActivity activity;

    SettingClickListener(SettingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSafeClick(View v) {
        markClicked();
        final int id = v.getId();
        if (id == R.id.back) {
            activity.finish();
        } else if (id == R.id.logout) {
            boolean isFromExperiencePlay = activity.getBooleanFromPreference("IS_FROM_EXPERIENCE_PLAY_TAG", false);
            if (isFromExperiencePlay) {
                activity.logout();
                return;
            }
            /**
             * 登出alert
             */
            DialogUtils.showConfirm(
            		activity,
            		activity.getString(R.string.dialog_title),
            		"是否要登出該裝置?",
                    (dialog, which) -> {
                        dialog.dismiss();
                        this.activity.logout();
                    },
                    (dialog, which) -> dialog.dismiss());
        }
    }
}
