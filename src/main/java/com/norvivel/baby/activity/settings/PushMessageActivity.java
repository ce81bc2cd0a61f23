/*
 * Shows five push-notification checkboxes and saves every change to the server. Their starting
 * states come from boolean intent extras that SettingActivity sets, and without extras all five
 * start checked. Each toggle builds a request holding the current state of all five boxes as "1"
 * or "0", marks any pending SaveSettingTask cancelled, and runs a new one. That task calls
 * updateMemberData and posts cancelLoading back through the handler. On pause, the current states
 * are also written to preferences under the same keys used for the extras.
 */
package com.norvivel.baby.activity.settings;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.http.api.response.EricUpdateMemberDataResult;
import com.norvivel.baby.view.RecyclingImageView;

import app.api.ApiClient;

import app.video.ui.SafeClickListener;

import enums.PushType;

import requests.TypedRequest;

import util.AppUtils;
import util.TaskRunner;

/**
 * 設定 推播
 *
 */
public class PushMessageActivity extends JActivity {

    @BindView(R.id.list) protected ScrollView list;
    @BindView(R.id.back) protected RecyclingImageView back;
    /**
     * The five boxes map in this order to the request keys pushchild, pushparent, pushofficial,
     * pushnewunit and pushsolution, and to the extra keys read in initView.
     */
    @BindView(R.id.child_use_checker) protected CheckBox child_use_checker;
    @BindView(R.id.parent_use_checker) protected CheckBox parent_use_checker;
    @BindView(R.id.offical_msg_checker) protected CheckBox offical_msg_checker;
    @BindView(R.id.api_add_checker) protected CheckBox api_add_checker;
    @BindView(R.id.spec_checker) protected CheckBox spec_checker;

    /**
     * These defaults apply only when the intent carries no extras. Otherwise initView overwrites
     * them before setting the boxes.
     */
    private boolean childEnabled = true;
    private boolean parentEnabled = true;
    private boolean officialEnabled = true;
    private boolean newUnitEnabled = true;
    private boolean solutionEnabled = true;

    /**
     * Holds the latest save request, which the next toggle marks cancelled before starting its
     * replacement.
     */
    private SaveSettingTask saveTask;
    /**
     * Created on the main thread, so the runnables SaveSettingTask posts update the UI there.
     */
    private final Handler handler = new Handler();
    private final CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton chk, boolean isChecked) {
            // Setting cancelled makes a task that has not started yet skip the network call and
            // only clear the loading indicator.
            if(saveTask != null) {
                saveTask.cancelled = true;
                TaskRunner.cancel(saveTask);
            }
            // Every toggle sends all five flags, not just the changed one. For example, unchecking
            // the parent box while the rest stay checked sends pushparent "0" and the other four
            // "1".
            TypedRequest params = new TypedRequest();
            params.token = BaseApplication.getInstance().getToken();
            params.type = "3";
            params.parameters.put("pushchild", flagOf(child_use_checker));
            params.parameters.put("pushparent", flagOf(parent_use_checker));
            params.parameters.put("pushofficial", flagOf(offical_msg_checker));
            params.parameters.put("pushnewunit", flagOf(api_add_checker));
            params.parameters.put("pushsolution", flagOf(spec_checker));
            saveTask = new SaveSettingTask(params, typeOf(chk.getId()));
            TaskRunner.execute(saveTask);
        }
    };

    private final SafeClickListener backClickListener = new SafeClickListener(this) {
        @Override
        protected void onSafeClick(View v) {
            markClicked();
            if(v.getId() == R.id.back) {
                finish();
            }
        }
    };

    private void initView() {
        if(AppUtils.hasExtras(this)) {
            // The solution key is spelled Pushsolution_TAGS here, in onPause and in
            // SettingActivity, and all three must stay identical.
            childEnabled = AppUtils.getBooleanExtra(this, "Pushchild_TAG");
            parentEnabled = AppUtils.getBooleanExtra(this, "Pushparent_TAG");
            officialEnabled = AppUtils.getBooleanExtra(this, "Pushofficial_TAG");
            newUnitEnabled = AppUtils.getBooleanExtra(this, "Pushnewunit_TAG");
            solutionEnabled = AppUtils.getBooleanExtra(this, "Pushsolution_TAGS");
        }
        // The boxes are set before the listeners are attached, so restoring the initial states
        // does not send save requests.
        child_use_checker.setChecked(childEnabled);
        parent_use_checker.setChecked(parentEnabled);
        offical_msg_checker.setChecked(officialEnabled);
        api_add_checker.setChecked(newUnitEnabled);
        spec_checker.setChecked(solutionEnabled);
        back.setOnClickListener(backClickListener);
        child_use_checker.setOnCheckedChangeListener(checkChangeListener);
        parent_use_checker.setOnCheckedChangeListener(checkChangeListener);
        offical_msg_checker.setOnCheckedChangeListener(checkChangeListener);
        api_add_checker.setOnCheckedChangeListener(checkChangeListener);
        spec_checker.setOnCheckedChangeListener(checkChangeListener);
    }

    private String flagOf(CheckBox chk) {
        // Maps checked to "1" and unchecked to "0", the flag format the request parameters use.
        return chk.isChecked() ? "1" : "0";
    }

    /**
     * Maps a checkbox id to its PushType, and any id outside the five gives null.
     */
    private PushType typeOf(int id) {
        PushType type = null;
        switch(id) {
            case R.id.child_use_checker:
                type = PushType.CHILD;
                break;
            case R.id.parent_use_checker:
                type = PushType.PARENT;
                break;
            case R.id.offical_msg_checker:
                type = PushType.OFFICIAL;
                break;
            case R.id.api_add_checker:
                type = PushType.NEWUNIT;
                break;
            case R.id.spec_checker:
                type = PushType.SOLUTION;
                break;
        }
        return type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_messge);
        unbinder = ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the boxes' current states in preferences on every pause, whatever the outcome of
        // the save requests.
        putBooleanToPreference("Pushchild_TAG", child_use_checker.isChecked());
        putBooleanToPreference("Pushparent_TAG", parent_use_checker.isChecked());
        putBooleanToPreference("Pushofficial_TAG", offical_msg_checker.isChecked());
        putBooleanToPreference("Pushnewunit_TAG", api_add_checker.isChecked());
        putBooleanToPreference("Pushsolution_TAGS", spec_checker.isChecked());
    }

    private class SaveSettingTask implements Runnable {
        public boolean cancelled = false;
        private TypedRequest params;
        private PushType type;
        private EricUpdateMemberDataResult result;

        private SaveSettingTask(final TypedRequest params, PushType type) {
            this.params = params;
            this.type = type;
        }

        @Override
        public void run() {
            // A task cancelled before it runs skips updateMemberData but still clears the loading
            // indicator on the main thread.
            if (cancelled) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        handler.removeCallbacks(this);
                    }
                });
            }
            else {
                result = ApiClient.getInstance().updateMemberData(params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoading();
                        handler.removeCallbacks(this);
                    }
                });
            }
        }
    }

}
