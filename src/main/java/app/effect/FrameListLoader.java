/*
 * load cancels any earlier LoadTask and starts a new one that calls ApiClient.getCameraData off
 * the caller's thread; the result is posted back through handler. The posted step checks that its
 * task is still loadTask, so a reply from a replaced task is dropped without touching the lists or
 * the listener. On success the three lists are cleared and refilled in place, so list references
 * taken from the getters stay valid across loads.
 */
package app.effect;

import android.os.Handler;

import com.norvivel.baby.framework.BaseFragment;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.http.api.response.EricCameraIConlistResult;
import com.norvivel.baby.http.api.response.EricCameraResult;

import java.util.ArrayList;
import java.util.Arrays;

import app.api.ApiClient;
import util.TaskRunner;

/**
 * Loads the frame and stamp lists of /ericcamera.aspx on a TaskRunner thread. The Handler binds to
 * the constructing thread's Looper, so the callback runs there, normally the main thread, with the
 * result or null when the request failed; the lists then keep what they held. Only an activity
 * host gets the loading indicator; a fragment host shows its own.
 * icon1list holds the camera frames, icon2list the photo frames (also the video covers) and
 * icon3list the stamps; icon4list is not used.
 */
public class FrameListLoader {
    private JActivity activity;
    private FrameListListener listener;
    /**
     * Created as a field, so the loader must be constructed on a thread with a Looper; on a thread
     * without one the Handler constructor throws.
     */
    private final Handler handler = new Handler();
    /**
     * The task whose reply is still wanted; null when none is running.
     */
    private LoadTask loadTask;

    private ArrayList<EricCameraIConlistResult> results = new ArrayList<>();
    private ArrayList<EricCameraIConlistResult> frameList = new ArrayList<>();
    private ArrayList<EricCameraIConlistResult> markList = new ArrayList<>();

    public interface FrameListListener {
        void onLoaded(EricCameraResult result);
    }

    public interface LoadedCallback extends FrameListListener {
    }

    public FrameListLoader(JActivity activity, FrameListListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * activity stays null here, so this host's loading indicator is never shown or hidden.
     */
    public FrameListLoader(BaseFragment fragment, LoadedCallback callback) {
        this.listener = callback;
    }

    public void load(boolean showLoading) {
        // One flag serves both, so an indicator shown here is hidden again when the reply arrives.
        load(showLoading, showLoading);
    }

    /**
     * showLoading shows the loading indicator before the request, hideLoading hides it after the
     * result; a caller that manages the indicator itself passes false for both. Only the latest
     * load reports back.
     */
    public void load(boolean showLoading, boolean hideLoading) {
        if (showLoading && activity != null) {
            activity.showLoading();
        }
        if (loadTask != null) {
            // Whatever TaskRunner does with the old task, its reply is ignored, because loadTask
            // now points at the new one.
            TaskRunner.cancel(loadTask);
        }
        loadTask = new LoadTask(hideLoading);
        TaskRunner.execute(loadTask);
    }

    /**
     * Camera frames, for the camera screen.
     */
    public ArrayList<EricCameraIConlistResult> getResults() {
        return results;
    }

    /**
     * Photo frames, also offered as video covers.
     */
    public ArrayList<EricCameraIConlistResult> getFrameList() {
        return frameList;
    }

    /**
     * Stamps.
     */
    public ArrayList<EricCameraIConlistResult> getMarkList() {
        return markList;
    }

    private void fill(ArrayList<EricCameraIConlistResult> list, EricCameraIConlistResult[] items) {
        list.clear();
        // A missing array empties the list instead of keeping the old entries.
        if (items != null) {
            list.addAll(Arrays.asList(items));
        }
    }

    private class LoadTask implements Runnable {
        private boolean hideLoading;

        private LoadTask(boolean hideLoading) {
            this.hideLoading = hideLoading;
        }

        @Override
        public void run() {
            final EricCameraResult result = ApiClient.getInstance().getCameraData();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A reply from a replaced task stops here, leaving the loading indicator for
                    // the newer task to hide.
                    if (loadTask != LoadTask.this) {
                        return;
                    }
                    if (result != null) {
                        fill(results, result.icon1list);
                        fill(frameList, result.icon2list);
                        fill(markList, result.icon3list);
                    }
                    if (hideLoading && activity != null) {
                        activity.cancelLoading();
                    }
                    // Cleared before onLoaded, because a load started from the listener sets
                    // loadTask, and clearing it afterwards would drop that new task's reply.
                    loadTask = null;
                    listener.onLoaded(result);
                }
            });
        }
    }
}
