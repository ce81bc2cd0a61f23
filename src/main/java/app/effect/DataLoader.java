/*
 * Sends one item request for a host fragment or activity and reports it to a LoadListener, showing
 * and hiding the host's loading UI around it. loadWithLoading replaces the pending LoadTask and
 * hands it to TaskRunner. The task posts onStart, makes the request on the worker thread, then
 * posts the result handling to the Handler. There an errorcode of "00" counts as success, and any
 * returned coin is copied into AppState.
 */
package app.effect;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.framework.JTabFragment;
import com.norvivel.baby.http.api.response.EricActivityResult;

import app.api.ApiClient;
import requests.ItemPurchaseRequest;
import util.DeviceInfo;
import util.TaskRunner;

public class DataLoader {
    private JTabFragment fragment;
    private JActivity activity;
    private Handler handler;
    private LoadTask pendingTask;
    private LoadListener callback;

    public interface LoadListener {
        void onStart();
        void onResult(boolean success, ActionType type,String string);
    }

    /**
     * The ordinal of each constant is sent as the request type, so reordering or inserting
     * constants changes the values sent; ConnectPass, for example, goes as 1.
     */
    public enum ActionType {
        DVD,
        ConnectPass,
        Two_X_Two_PuzzlePass,
        DraftPass,
        IntelligenceCollect,
        ConnectPraise,
        PuzzlePraise,
        DraftPraise,
        EricLearnGamePass,
        EricLearnGamePraise,
        RemoveIntelligenceCollect,
        Two_X_Third_PuzzlePass,
        Third_X_Third_PuzzlePass,
        Four_X_Four_PuzzlePass,
        Five_X_Five_PuzzlePass,
        CD,
        FOCUS,
        CHILD_NEWS,

    }

    public DataLoader(JTabFragment fragment, LoadListener callback) {
        this.fragment = fragment;
        this.callback = callback;
        // new Handler() binds to the constructing thread's Looper, so the loader must be built on
        // a thread that has one, and every listener call runs there.
        this.handler = new Handler();
    }

    public DataLoader(JActivity activity, LoadListener callback) {
        this.activity = activity;
        this.callback = callback;
        this.handler = new Handler();
    }

    /**
     * Each constructor sets only one host, so only that host's loading UI is touched.
     */
    private void hideLoading() {
        if(fragment != null){
            fragment.cancelLoading();
        }else if (activity != null){
            activity.cancelLoading();
        }
    }

    private void showLoading() {
        if(fragment != null){
            fragment.showLoading();
        }else if (activity != null){
            activity.showLoading();
        }
    }

    public boolean isHostActive() {
        // The fragment is used as an Activity here, so this check passes for whichever host exists
        // and is not finishing.
        Activity act = fragment;
        if (null != act && !act.isFinishing()) {
            return true;
        } else if(null != activity && !activity.isFinishing()) {
            return true;
        } else {
            return false;
        }
    }

    public void load(ActionType actionType, String errorText) {
        loadWithLoading(actionType, errorText,  true);
    }

    public void loadWithLoading(ActionType actionType, String errorText,  boolean isShowLoading) {
        if(isShowLoading){
            showLoading();
        }

        // Only the latest task is kept; the previous one is handed to TaskRunner.cancel before
        // being replaced.
        if (pendingTask != null) {
            TaskRunner.cancel(pendingTask);
        }

        pendingTask = new LoadTask(actionType, errorText, isShowLoading);
        TaskRunner.execute(pendingTask);
    }

    private class LoadTask implements   Runnable {

        private EricActivityResult result;
        public String errorText;
        private ActionType actionType;
        private boolean showLoading  = true;
        private ItemPurchaseRequest request = new ItemPurchaseRequest();

        private LoadTask(ActionType type, String text,  boolean isShowLoading) {
            errorText = text;
            actionType = type;
            showLoading = isShowLoading;
            request.token = BaseApplication
                    .getInstance()
                    .getToken();
            request.deviceUDID = DeviceInfo.getDeviceUdid();
            request.type = type.ordinal()  ;
            // The errorText argument is sent as the item id.
            request.itemID  = text;
        }

        @Override
        public void run() {
            // onStart is posted through the Handler before the request is sent.
            handler.post(() -> callback.onStart());
            // Runs on TaskRunner's thread and may return null, which the result branch treats as
            // failure.
            result =  ApiClient
                        .getInstance()
                        .getActivities(request);
            if (isHostActive()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs an errorcode of exactly "00"; null, empty or any other
                        // code, such as "01", reports false with an empty string.
                        if(result != null && !TextUtils.isEmpty(result.errorcode) && result.errorcode.equals("00")){
                            AppState.coin = result.coin;
                            callback.onResult(true,actionType,result.coin);
                        }else{
                            callback.onResult(false, actionType,"");
                        }

                        // The coin is stored even when the request failed, as long as it is
                        // non-empty.
                        if(result != null && !TextUtils.isEmpty(result.coin)){
                            AppState.coin = result.coin;
                        }

                        if(showLoading){
                            hideLoading();
                        }
                        handler.removeCallbacks(this);
                    }
                });
            } else {
                // With no active host the listener gets no result; the loading UI is hidden even
                // if this load never showed it.
                handler.post(() -> {
                    hideLoading();
                    handler.removeCallbacks(null);
                });
            }
        }
    }
}
