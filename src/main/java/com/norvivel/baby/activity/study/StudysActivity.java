/*
 * Runs the study screen. Four radio buttons (DVD, CD, focus, learning record) pick what the
 * contents area shows, and an expandable menu of groups and children picks which sub-menu is
 * loaded. loadMenu runs loadMenuTask through TaskRunner; it fetches the menu root and the current
 * child's sub-menu with ApiClient, then posts UpdateMenuTask to the handler to rebuild the menu
 * list and contents. Child clicks go through LoadSubMenuTask and UpdateSubMenuTask the same way.
 * The tasks share menuRoot, subMenu, groupIndex, childIndex and the static selectedType, and
 * initView must run first because it creates the handler and the two fragments.
 */
package com.norvivel.baby.activity.study;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.ApiClient;
import app.effect.ApiRequester;
import app.video.ui.ViewUtils;
import dialog.DialogUtils;
import telvavia.adapter.TelvaViaAdapter;
import menu.StudyMenuType;
import util.AppUtils;
import util.Logger;
import util.TaskRunner;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.module.function.AlbumFragment;
import com.norvivel.baby.activity.module.function.WebFragment;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.dialog.TutorialDialog;
import com.norvivel.baby.framework.JTabFragment;
import com.norvivel.baby.http.api.response.EricTelvaViaRootResult;
import com.norvivel.baby.http.api.response.EriclearnSubMenuCDSubResult;
import com.norvivel.baby.http.api.response.EriclearnSubMenuDVDSubResult;
import com.norvivel.baby.http.api.response.EriclearnSubMenuFocusSubResult;
import com.norvivel.baby.http.api.response.EriclearnSubMenuResult;
import com.norvivel.baby.view.RecyclingImageView;
import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import ui.DismissListener;

public class StudysActivity extends JTabFragment {

    @BindView(R.id.back)
    protected RecyclingImageView back;
    @BindView(R.id.dvd_play)
    protected RadioButton dvd_play;
    @BindView(R.id.cd_play)
    protected RadioButton cd_play;
    @BindView(R.id.focus)
    protected RadioButton focus;
    @BindView(R.id.learn_record)
    protected RadioButton learn_record;
    @BindView(R.id.help)
    protected RecyclingImageView eric_help;
    @BindView(R.id.function_list)
    protected FloatingGroupExpandableListView function_list;

    /**
     * Static, so it outlives a single instance; onFinish resets it to NONOE so the next screen
     * starts with no radio tracked.
     */
    private static StudyMenuType selectedType = StudyMenuType.NONOE;
    private TelvaViaAdapter menuAdapter;

    private TutorialDialog tutorialDialog;

    private LoadSubMenuTask loadSubMenuTask;
    private UpdateSubMenuTask updateSubMenuTask;
    private UpdateMenuTask updateMenuTask;
    private UpdateRecordTask updateRecordTask;

    /**
     * Written by loadMenuTask and read by the UI runnables; stays null until the first load
     * finishes and again after onFinish.
     */
    private EricTelvaViaRootResult menuRoot;
    /**
     * One response holds the DVD, CD, Focus and Record sections, so switching among those radios
     * only re-renders it and does not fetch again.
     */
    private EriclearnSubMenuResult subMenu;

    /**
     * Position of the selected menu group and child. They start at 0 and change through
     * selectChild, or through the clamp in loadMenuTask.
     */
    private int groupIndex;
    private int childIndex;

    private LearnListFragment learnListFragment;
    private LearnRecordFragment learnRecordFragment;
    /**
     * Created in initView with the no-argument constructor, so it posts to the looper of the
     * thread running onCreate.
     */
    private Handler handler;

    // Check the clicked type radio button and uncheck the previously selected one
    private void updateRadioSelection(RadioButton currentSelectedRadioButton) {

        RadioButton oldRadioButton = getRadioButtonByType(selectedType);

        StudyMenuType checkedRadioButtonType = StudyMenuType.getTypeById(currentSelectedRadioButton.getId());
        if (selectedType != checkedRadioButtonType) {
            currentSelectedRadioButton.setChecked(true);
            if (oldRadioButton != null) {
                oldRadioButton.setChecked(false);
            }
        } else {
            if (oldRadioButton != null) {
                oldRadioButton.setChecked(true);
            }
        }
        selectedType = checkedRadioButtonType;
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.back:
                    ViewUtils.preventDoubleClick(view);

                    finish();
                    break;

                case R.id.dvd_play:
                case R.id.cd_play:
                case R.id.focus:
                case R.id.learn_record:

                    if (view instanceof RadioButton) {
                        RadioButton button = (RadioButton) view;
                        updateRadioSelection(button);
                    }
                    // DVD, CD and focus share the list fragment and one re-render path; they
                    // differ only in the category sent to ApiRequester.
                    if (view.getId() == R.id.dvd_play || view.getId() == R.id.focus || view.getId() == R.id.cd_play) {
                        switchFragment(R.id.contents, learnListFragment);
                        refreshSubMenu();
                        if (view.getId() == R.id.dvd_play) {
                            ApiRequester.getInstance().send(ApiRequester.CategoryType.DVD);
                            BaseApplication.getInstance().getNorvivelId();
                        } else if (view.getId() == R.id.cd_play) {
                            ApiRequester.getInstance().send(ApiRequester.CategoryType.CD);
                        } else {
                            ApiRequester.getInstance().send(ApiRequester.CategoryType.FOCUS);
                        }
                    } else if (view.getId() == R.id.learn_record) {
                        ApiRequester.getInstance().send(ApiRequester.CategoryType.StudyRecord);
                        switchFragment(R.id.contents, learnRecordFragment);
                        showRecord();
                    }
                    break;

                case R.id.eric_help:
                    ViewUtils.preventDoubleClick(view);
                    showTutorial();
                    tutorialDialog.show();
                    break;
            }
        }
    };

    private RadioButton getRadioButtonByType(StudyMenuType type) {
        switch (type) {
            case DVD:
                return dvd_play;
            case CD:
                return cd_play;
            case FOCUS:
                return focus;
            case LEARN_RECORD:
                return learn_record;
            case NONOE:
            default:
                return null;
        }
    }

    /**
     * Show the list pane and post an update of the sub menu.
     */

    private void refreshSubMenu() {
        showLoading();
        if (dvd_play.isChecked() || focus.isChecked() || cd_play.isChecked()) {
            switchFragment(R.id.contents, learnListFragment);
        }

        // Removing the pending runnable first means quick repeated clicks leave only the latest
        // update queued.
        if (updateSubMenuTask != null) {
            handler.removeCallbacks(updateSubMenuTask);
        }

        // The current indices are copied into the task, so the update uses the values from when it
        // was queued.
        updateSubMenuTask = new UpdateSubMenuTask(groupIndex, childIndex);
        handler.post(updateSubMenuTask);
    }

    private void initView() {
        learnListFragment = new LearnListFragment();
        learnRecordFragment = new LearnRecordFragment();

        handler = new Handler();

        dvd_play.setOnClickListener(clickListener);
        cd_play.setOnClickListener(clickListener);
        focus.setOnClickListener(clickListener);
        learn_record.setOnClickListener(clickListener);

        back.setOnClickListener(clickListener);
        eric_help.setOnClickListener(clickListener);
    }

    /**
     * Get the hierarchical menu information
     */

    private void loadMenu() {
        // With no connection nothing is fetched, and the contents keep whatever they showed
        // before.
        if (hasInternet()) {
            showLoading();
            TaskRunner.execute(loadMenuTask);
        }
    }

    /**
     * Show the learning record pane
     */

    private void showRecord() {
        // Does nothing unless the record radio is checked, which lets UpdateMenuTask call this
        // after every menu load.
        if (learn_record.isChecked()) {
            showLoading();
            switchFragment(R.id.contents, learnRecordFragment);

            if (updateRecordTask != null) {
                handler.removeCallbacks(updateRecordTask);
            }

            updateRecordTask = new UpdateRecordTask();
            handler.post(updateRecordTask);
        }
    }

    /**
     * Tutorial explanation
     */

    private void showTutorial() {
        // The tutorial pages shown in order by TutorialDialog.
        int[] resids = {
                R.drawable.tutorial_1,
                R.drawable.tutorial_2,
                R.drawable.tutorial_3,
        };

        StudysActivity activity = this;
        // A new dialog is built on each call; closing it stores the preference flag, so onCreate
        // skips the tutorial on later launches.
        tutorialDialog = new TutorialDialog(this, resids, new DismissListener() {
            @Override
            public void onDismiss() {
                activity.putBooleanToPreference("TUTORIAL_ERIC_STUDY", true);
            }
        });
    }

    private void dismissTutorial() {
        if (tutorialDialog != null) {
            tutorialDialog.dismiss(false);
        }
    }

    /**
     * Update the background image
     */

    public void updateBackground(int groupPosition, int childPosition) {

        // groupPosition must be within menuRoot.array and childPosition within that group's ym
        // array. An absent or empty menu, or a group with no children, falls through to an empty
        // image path.
        if (menuRoot != null && AppUtils.isNotEmpty(menuRoot.array) && menuRoot.array.get(groupPosition).ym.length > 0) {
            // The album image is shown only when no radio is checked, as after selectChild, so a
            // selected tab keeps its own pane.
            if (!dvd_play.isChecked()
                    && !cd_play.isChecked()
                    && !focus.isChecked()
                    && !learn_record.isChecked()) {
                setupAlbumBackground(
                        menuRoot.array.get(groupPosition).ym[childPosition].ymimg
                );
            }
        } else {
            setupAlbumBackground("");
        }
    }

    /**
     * Update the sub menu list content
     */

    private void updateSubMenuList() {
        if (dvd_play.isChecked() || focus.isChecked() || cd_play.isChecked()) {
            switchFragment(R.id.contents, learnListFragment);
        }

        // When the chosen section is missing or empty, an empty array is passed so the list clears
        // instead of keeping another child's items. With only the record radio checked, or none,
        // nothing is shown here.
        if (dvd_play.isChecked()) {
            if (learnListFragment != null) {
                if (subMenu != null && subMenu.DVD != null && AppUtils.isNotEmpty(subMenu.DVD.submenu)) {
                    learnListFragment.showDvdResults(subMenu.DVD.submenu);
                } else {
                    learnListFragment.showDvdResults(new EriclearnSubMenuDVDSubResult[]{});
                }
            }
        } else if (cd_play.isChecked()) {
            if (learnListFragment != null) {
                if (subMenu != null && subMenu.CD != null && AppUtils.isNotEmpty(subMenu.CD.submenu)) {
                    learnListFragment.showCdResults(subMenu.CD.submenu);
                } else {
                    learnListFragment.showCdResults(new EriclearnSubMenuCDSubResult[]{});
                }
            }
        } else if (focus.isChecked()) {
            if (learnListFragment != null) {
                if (subMenu != null && subMenu.Focus != null && AppUtils.isNotEmpty(subMenu.Focus.submenu)) {
                    learnListFragment.showFocusResults(subMenu.Focus.submenu);
                } else {
                    learnListFragment.showFocusResults(new EriclearnSubMenuFocusSubResult[]{});
                }
            }
        }
    }

    /**
     * Setting the background
     */

    private void setupAlbumBackground(String imgUrl) {

        Logger.debug(TAG + "setupAlbumBackGround versionIndex " + groupIndex);
        Logger.debug(TAG + "setupAlbumBackGround childPosition " + childIndex);
        Logger.debug(TAG + "setupAlbumBackGround imgUrl " + imgUrl);

        // A new AlbumFragment replaces whatever fills the contents area, including the list or
        // record pane.
        AlbumFragment fragment = new AlbumFragment();
        fragment.setFilePath(imgUrl);
        replaceFragment(R.id.contents, fragment);
    }

    /**
     * Stores the indices and unchecks all four radios, so later background updates take the album
     * branch.
     */
    private void selectChild(int groupIndex, int childIndex) {

        this.groupIndex = groupIndex;
        this.childIndex = childIndex;

        dvd_play.setChecked(false);
        cd_play.setChecked(false);
        focus.setChecked(false);
        learn_record.setChecked(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_study);
        ButterKnife.bind(this);
        initView();

        // The tutorial opens on every creation until a dismissal has stored TUTORIAL_ERIC_STUDY as
        // true.
        boolean tutorialMode = getBooleanFromPreference("TUTORIAL_ERIC_STUDY", false);

        if (!tutorialMode) {
            dismissTutorial();
            showTutorial();
            tutorialDialog.show();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();

        // Clears the static selection so a new instance does not start out believing a radio is
        // active.
        selectedType = StudyMenuType.NONOE;

        TaskRunner.cancel(loadMenuTask);
        TaskRunner.cancel(loadSubMenuTask);

        if (handler != null) {
            // A null token removes every pending runnable and message, so none of the update tasks
            // runs after the screen has finished.
            handler.removeCallbacksAndMessages(null);
        }

        menuRoot = null;
        subMenu = null;

        removeFragment(LearnListFragment.class);
        removeFragment(LearnRecordFragment.class);
        removeFragment(WebFragment.class);
        removeFragment(AlbumFragment.class);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to the screen refetches the menu with the stored
        // indices.
        loadMenu();
    }

    @Override
    public void onStart() {
        super.onStart();
        ApiRequester.getInstance().send(ApiRequester.CategoryType.Study);
    }

    private final Runnable loadMenuTask = new Runnable() {

        @Override
        public void run() {

            if (isActive()) {

                menuRoot = ApiClient.getInstance().getTelvaVia();

                // groupIndex is not clamped and must be below menuRoot.array.size(); childIndex is
                // reset to 0 when out of range. For example, a group with 3 children and
                // childIndex 5 loads child 0. A group with no children leaves subMenu unchanged.
                if (menuRoot != null && AppUtils.isNotEmpty(menuRoot.array) && AppUtils.isNotEmpty(menuRoot.array.get(groupIndex).ym)) {
                    if (childIndex >= menuRoot.array.get(groupIndex).ym.length) {
                        childIndex = 0;
                    }
                    String ymId = menuRoot.array.get(groupIndex).ym[childIndex].ymID;
                    subMenu = ApiClient.getInstance().getLearnSubMenu(ymId);
                }

                if (updateMenuTask != null) {
                    handler.removeCallbacks(updateMenuTask);
                }

                // The task is posted even when menuRoot is null, so UpdateMenuTask can show the
                // error dialog and end the loading state.
                updateMenuTask = new UpdateMenuTask(menuRoot);
                handler.post(updateMenuTask);
            }
        }
    };

    private class UpdateMenuTask implements Runnable {

        /**
         * A copy of the root taken when the load ran; it hides the outer field of the same name.
         */
        private EricTelvaViaRootResult menuRoot;

        private UpdateMenuTask(EricTelvaViaRootResult menuRoot) {
            this.menuRoot = menuRoot;
        }

        @Override
        public void run() {
            if (isActive()) {
                if (menuRoot != null && AppUtils.isNotEmpty(menuRoot.array)) {
                    menuAdapter = new TelvaViaAdapter(StudysActivity.this, function_list, menuRoot.array);

                    if (groupIndex < menuRoot.array.size()) {
                        // Index 0 is passed as -1, so the first group or child is not marked.
                        // Trace: groupIndex 2 of 4 marks group 2, and groupIndex 0 marks none.
                        if (groupIndex > 0) {
                            menuAdapter.setCheckedGroupIndex(groupIndex);
                        } else {
                            menuAdapter.setCheckedGroupIndex(-1);
                        }
                        if (childIndex < menuRoot.array.get(groupIndex).ym.length) {
                            if (childIndex > 0) {
                                menuAdapter.setCheckedChildIndex(childIndex);
                            } else {
                                menuAdapter.setCheckedChildIndex(-1);
                            }
                        } else {
                            menuAdapter.setCheckedChildIndex(-1);
                        }

                    } else {
                        menuAdapter.setCheckedGroupIndex(-1);
                        menuAdapter.setCheckedChildIndex(-1);
                    }
                    menuAdapter.setGroupClickListener(menuListener);
                    WrapperExpandableListAdapter wrapperAdapter = new WrapperExpandableListAdapter(menuAdapter);
                    function_list.setAdapter(wrapperAdapter);
                    // Expands the stored group and then refreshes the background for the stored
                    // child, which must exist in that group.
                    function_list.expandGroup(groupIndex);
                    updateBackground(groupIndex, childIndex);
                }

                updateSubMenuList();

                // The record pane is refreshed after each menu load, because subMenu may now hold
                // a different Record section.
                showRecord();

                if (menuRoot == null || !AppUtils.isNotEmpty(menuRoot.array)) {
                    DialogUtils.showMessage(StudysActivity.this, R.string.Error, R.string.TitleNotDown, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }

                cancelLoading();
            }
            // Removes any further queued copy of this runnable from the handler.
            handler.removeCallbacks(this);
        }
    }

    private TelvaViaAdapter.GroupClickListener menuListener = new TelvaViaAdapter.GroupClickListener() {
        @Override
        public void onGroupClick(int groupPosition, CheckBox v) {
            showLoading();
            // A group click always starts again at that group's first child and reloads the whole
            // menu.
            childIndex = 0;
            selectChild(groupPosition, childIndex);
            loadMenu();
        }

        @Override
        public boolean onChildClick(ExpandableListView adaptarView, View childView, int groupPosition, int childPosition, long chileRecID) {
            // A child click drops any tab selection, so the contents switch to the album
            // background for that child.
            RadioButton radioButton = getRadioButtonByType(selectedType);
            if (radioButton != null) {
                radioButton.setChecked(false);
            }

            selectedType = StudyMenuType.NONOE;
            if (hasInternet()) {
                showLoading();
                selectChild(groupPosition, childPosition);
                // The ID is read after selectChild, so the fields already hold the clicked
                // positions.
                String ymId = menuAdapter.getChild(groupIndex, childIndex).ymID;

                // Cancelling the earlier load keeps an older response from arriving after the new
                // click.
                if (loadSubMenuTask != null) {
                    TaskRunner.cancel(loadSubMenuTask);
                }

                loadSubMenuTask = new LoadSubMenuTask(ymId, groupIndex, childIndex);
                TaskRunner.execute(loadSubMenuTask);
            }
            return true;
        }
    };

    private class LoadSubMenuTask implements Runnable {

        /**
         * The indices are the ones captured at click time and are handed on to the UI update.
         */
        private String ymId;
        public int groupIndex;
        public int childIndex;

        private LoadSubMenuTask(String ymId, int groupIndex, int childIndex) {
            this.ymId = ymId;
            this.groupIndex = groupIndex;
            this.childIndex = childIndex;
        }

        @Override
        public void run() {

            if (isActive()) {

                subMenu = ApiClient.getInstance().getLearnSubMenu(ymId);

                if (updateSubMenuTask != null) {
                    handler.removeCallbacks(updateSubMenuTask);
                }

                updateSubMenuTask = new UpdateSubMenuTask(groupIndex, childIndex);
                handler.post(updateSubMenuTask);
            }
            TaskRunner.cancel(this);
        }
    }

    private class UpdateSubMenuTask implements Runnable {

        public int groupPosition;
        public int childPosition;

        private UpdateSubMenuTask(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void run() {

            Logger.debug(TAG + "UISubMenuTask groupPosition " + groupPosition);
            Logger.debug(TAG + "UISubMenuTask childPosition " + childPosition);

            if (isActive()) {
                // Uses the positions captured in the task rather than the current fields, so the
                // background matches the child the data was loaded for.
                updateBackground(groupPosition, childPosition);

                updateSubMenuList();

                cancelLoading();
            }
            handler.removeCallbacks(this);
        }
    }

    private class UpdateRecordTask implements Runnable {
        @Override
        public void run() {

            if (isActive()) {
                // The fragment is updated only when the Record section has entries; otherwise it
                // keeps showing what it had before.
                if (learn_record.isChecked() && subMenu != null && subMenu.Record != null && AppUtils.isNotEmpty(subMenu.Record.submenu)) {
                    learnRecordFragment.updateRecord(subMenu.Record.submenu);
                }
                cancelLoading();
            }
            handler.removeCallbacks(this);
        }
    }
}
