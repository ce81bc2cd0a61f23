/*
 * Fetches the room data for a dress-up or store screen on a background task, then rebuilds
 * categories, current outfit, owned items and per-category item lists on the handler's thread, and
 * serves them to the screen. Images load through the download manager for http/ftp URLs and by
 * direct decode for other paths. Each loaded image marks its view id under SELECT or SERVER, and
 * once the count of marked ids equals the number of OutfitCategory values, onAllLoaded fires.
 * startLoad, release and LoadTask coordinate through loadTask and pendingTasks, so only the
 * current task's result is applied. Callbacks come as onPrepare, then onResult on the background
 * thread, then onFinish, plus onNetworkError when the fetch returned null.
 */
package app.effect;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.FileLoader;
import com.norvivel.baby.R;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.http.api.response.EricRoomBuyeditemsResult;
import com.norvivel.baby.http.api.response.EricRoomCategoryResult;
import com.norvivel.baby.http.api.response.EricRoomResult;
import com.norvivel.baby.http.api.response.EricRoomitemsResult;
import com.norvivel.baby.http.api.response.EriccurrentOutfitResult;
import com.example.android.displayingbitmaps.util.RecyclingBitmapDrawable;

import app.api.ApiClient;
import app.api.DownloadManager;
import app.outfit.BuyItemComparator;
import app.outfit.OutfitCategory;
import app.video.ui.BitmapLoader;
import dialog.DialogUtils;
import util.AppUtils;
import util.DateUtils;
import util.LongComparator;
import util.TaskRunner;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

public class RoomPresenter {
    protected final String tag = getClass().getSimpleName();
    private Activity activity;
    private RoomCallback callback;

    private BitmapLoader bitmapCache;
    private DownloadManager imageLoader;
    private Handler handler;
    private Dialog dialog;

    private LongComparator collator = new LongComparator();
    /**
     * Orders categories by categorycode through LongComparator; if either side is null the result
     * is -1.
     */
    private final Comparator categoryComparator = (Comparator<EricRoomCategoryResult>) (lhs, rhs) -> {
        if ((lhs != null && rhs != null))
            return collator.compare(lhs.categorycode, rhs.categorycode);
        else
            return -1;
    };

    private final Comparator itemComparator = (Comparator<EriccurrentOutfitResult>) (lhs, rhs) -> {
        if ((lhs != null && rhs != null))
            return collator.compare(lhs.itemID, rhs.itemID);
        else
            return -1;
    };

    /**
     * Written on the handler thread and read from the background thread in LoadTask.run; a task
     * compares itself with this field to know whether it is still current.
     */
    private volatile LoadTask loadTask;
    /**
     * Sets of view ids whose image finished loading, one per LoadType, counted by checkAllLoaded.
     */
    private SparseBooleanArray serverLoaded, selectLoaded;
    /**
     * Holds the running task under key 0; while it is non-empty, startLoad does nothing.
     */
    private SparseArray pendingTasks;
    /**
     * Maps a category code to the items listed under it: owned items in DRESS mode, store items in
     * STORE mode.
     */
    private HashMap categoryItems;
    private ArrayList categories;
    private ArrayList currentOutfit;
    private ArrayList displayItems;
    /**
     * Sorted by BuyItemComparator; each owned item is stored as both key and value.
     */
    private ConcurrentSkipListMap buyedItems;
    private RoomMode roomMode = RoomMode.DRESS;
    private String dayBgUrl = "", nightBgUrl = "", coin = "";
    /**
     * Defaults to the time of construction until a server datetime replaces it.
     */
    private long dateTime = Calendar.getInstance().getTimeInMillis();

    public interface RoomCallback {
        void onPrepare();

        void onFinish();

        void onResult(EricRoomResult result);

        void onAllLoaded();

        void onNetworkError();
    }

    public enum RoomMode {
        DRESS,
        STORE
    }

    public enum LoadType {
        SELECT,
        SERVER
    }

    public RoomPresenter(Activity activity, RoomCallback callback, RoomMode mode) {
        this.activity = activity;
        this.callback = callback;
        this.roomMode = mode;
        bitmapCache = new BitmapLoader();
        // Created with no Looper argument, so it posts to the thread that constructs the
        // presenter, which must therefore have a Looper.
        handler = new Handler();

        imageLoader = new DownloadManager();
        serverLoaded = new SparseBooleanArray();
        selectLoaded = new SparseBooleanArray();

        pendingTasks = new SparseArray();
        categoryItems = new HashMap();
        categories = new ArrayList();
        currentOutfit = new ArrayList();
        displayItems = new ArrayList();
        buyedItems = new ConcurrentSkipListMap<>(new BuyItemComparator());
    }

    public void release() {
        TaskRunner.cancel(loadTask);
        // A load still running finds itself no longer current, and its result is dropped.
        loadTask = null;
        handler.removeCallbacksAndMessages(null);

        // Emptying pendingTasks lets a later startLoad begin a fresh load.
        pendingTasks.clear();
        categoryItems.clear();
        categories.clear();
        currentOutfit.clear();
        displayItems.clear();
        buyedItems.clear();
        // Images already on their way to the main thread are dropped too, as the views may be gone.
        imageLoader.getRequestQueue().cancelAll(request -> true);
        imageLoader.stop();
    }

    /**
     * Called on an image failure, so after a failed batch every category image must load again
     * before onAllLoaded fires.
     */
    public void clearLoaded(LoadType type) {
        switch (type) {
            case SELECT:
                selectLoaded.clear();
                break;
            case SERVER:
                serverLoaded.clear();
                break;
        }
    }

    public ConcurrentSkipListMap getBuyedItems() {
        return buyedItems;
    }

    public ArrayList<EriccurrentOutfitResult> getCurrentOutfit() {
        return currentOutfit;
    }

    public long getDateTime() {
        return dateTime;
    }

    public String getDayBgUrl() {
        return dayBgUrl;
    }

    public String getNightBgUrl() {
        return nightBgUrl;
    }

    /**
     * category is a position in the sorted categories list, not a code. The same displayItems list
     * is cleared and returned on every call, so a caller keeping an earlier result sees it change.
     * The list stays empty when there are no categories, no items, or no list for that code. The
     * number handed to fillItems is 10 on tablets and, on phones, 4 in DRESS and 8 in STORE.
     */
    public ArrayList getDisplayItems(int category) {
        displayItems.clear();
        if (AppUtils.isNotEmpty(categories) && AppUtils.isNotEmpty(categoryItems)) {
            EricRoomCategoryResult r = (EricRoomCategoryResult) categories.get(category);
            String code = r.categorycode;
            List list = (List) categoryItems.get(code);

            if (list != null) {
                switch (roomMode) {
                    case DRESS:
                        if (AppUtils.isTablet())
                            AppUtils.fillItems(displayItems, list, 10);
                        else
                            AppUtils.fillItems(displayItems, list, 4);
                        break;
                    case STORE:
                        if (AppUtils.isTablet())
                            AppUtils.fillItems(displayItems, list, 10);
                        else
                            AppUtils.fillItems(displayItems, list, 8);
                        break;
                }
            }
        }
        return displayItems;
    }

    public int getCoin() {
        // isDigitsOnly rejects "-" and ".", so "120" gives 120 while "-5" and "1.5" give 0. A
        // digit string beyond int range passes the check and makes parseInt throw
        // NumberFormatException.
        if (TextUtils.isEmpty(coin) || !TextUtils.isDigitsOnly(coin))
            return 0;
        else
            return Integer.parseInt(coin);
    }

    public String getCoinText() {
        return String.valueOf(getCoin());
    }

    public int getDisplayCount() {
        return displayItems.size();
    }

    public void loadImage(ImageView imageView, String imageUrl, int placeholder, LoadType loadType) {
        // Uses no callback and does not show the placeholder, since show is false.
        loadImageWithCallback(imageView, imageUrl, placeholder, null, false, loadType);
    }

    /**
     * The view's tag is set to the URL so that a network response arriving after the view was
     * reused for another URL, or its tag cleared, is ignored. Non-network paths are decoded
     * synchronously on the calling thread.
     */
    public void loadImageWithCallback(ImageView imageView, final String url, final int placeholder, final ImageCallback callback, final boolean show, final LoadType loadType) {
        // An empty URL clears the tag, so a response still pending for the view's earlier URL no
        // longer matches it; the placeholder appears only when show is set.
        if (!TextUtils.isEmpty(url)) {
            imageView.setTag(url);
            // The "http" prefix also covers "https".
            if (url.startsWith("http") || url.startsWith("ftp")) {
                imageLoader.getFileLoader().get(url, new com.android.volley.toolbox.FileLoader.FileLoaderListener() {
                    @Override
                    public void preLoadData() {
                        if (show)
                            imageView.setImageResource(placeholder);
                    }

                    @Override
                    public void onResponse(FileLoader.FileLoaderContainer volleyFileObject, boolean isImmediate) {
                        // With no cache file or no decoded bitmap, nothing is shown or marked and
                        // no callback fires.
                        if (volleyFileObject.getCacheFile() != null) {
                            Bitmap b = bitmapCache.loadBitmap(volleyFileObject.getCacheFile().getPath());
                            if (b != null) {
                                Reference wrf = new WeakReference(b);
                                // Only the view update and the load marking depend on the tag
                                // matching; onSuccess below still fires for a stale response.
                                if (url.equals(imageView.getTag())) {
                                    imageView.setImageDrawable(null);
                                    imageView.setImageDrawable(new RecyclingBitmapDrawable(BaseApplication.getAppContext().getResources(), (Bitmap) wrf.get()));
                                    markLoaded(loadType, imageView.getId());
                                    checkAllLoaded(loadType);
                                }
                                wrf.clear();

                                if (callback != null)
                                    callback.onSuccess();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtils.logError(error);
                        // On error the whole set for this LoadType is cleared, not just this
                        // view's id.
                        clearLoaded(loadType);
                        if (callback != null)
                            callback.onError();
                        DialogUtils.showMessage(activity, activity.getString(R.string.alert_title_dialog), "取得裝扮失敗，請檢查您的網路連線。");
                    }
                });
            } else {
                // Local paths are decoded on the calling thread, and the view is marked loaded
                // without checking whether decoding produced a bitmap.
                Bitmap b = bitmapCache.loadBitmap(url);
                Reference wrf = new WeakReference(b);
                imageView.setImageDrawable(null);
                imageView.setImageDrawable(new RecyclingBitmapDrawable(BaseApplication.getAppContext().getResources(), (Bitmap) wrf.get()));
                wrf.clear();
                markLoaded(loadType, imageView.getId());
                checkAllLoaded(loadType);

                if (callback != null)
                    callback.onSuccess();
            }
        } else {
            imageView.setTag(null);
            if (show)
                imageView.setImageResource(placeholder);
        }
    }

    /**
     * Starts a load only when none is pending. onPrepare runs before the task is handed to
     * TaskRunner, and the task is stored at key 0 to block further starts until it finishes.
     */
    public void startLoad() {
        if (pendingTasks.size() == 0) {
            loadTask = new LoadTask();
            callback.onPrepare();
            TaskRunner.execute(loadTask);
            pendingTasks.put(0, loadTask);
        }
    }

    public void resetImageLoader() {
        // Swaps in a fresh DownloadManager; later image requests go to the new one.
        imageLoader.stop();
        imageLoader = new DownloadManager();
    }

    public void loadBackground(ImageView imageView, String url, ImageCallback callback, LoadType loadType) {
        loadBackgroundWithPlaceholder(imageView, url, callback, loadType, -1);
    }

    /**
     * Unlike loadImageWithCallback, this neither sets nor checks the view's tag, so a late
     * response is applied to the view regardless. An empty URL does nothing, and the placeholder
     * is shown only when it is above 0, so loadBackground's -1 means none.
     */
    public void loadBackgroundWithPlaceholder(ImageView imageView, String url, ImageCallback callback, LoadType loadType, int placeholder) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http") || url.startsWith("ftp")) {
                imageLoader.getFileLoader().get(url, new com.android.volley.toolbox.FileLoader.FileLoaderListener() {
                    @Override
                    public void preLoadData() {
                        if (placeholder > 0)
                            imageView.setImageResource(placeholder);
                    }

                    @Override
                    public void onResponse(FileLoader.FileLoaderContainer volleyFileObject, boolean isImmediate) {
                        if (volleyFileObject.getCacheFile() != null) {
                            Bitmap b = bitmapCache.loadBitmap(volleyFileObject.getCacheFile().getPath());
                            if (b != null) {
                                Reference wrf = new WeakReference(b);
                                imageView.setImageDrawable(null);
                                imageView.setImageDrawable(new RecyclingBitmapDrawable(BaseApplication.getAppContext().getResources(), (Bitmap) wrf.get()));
                                markLoaded(loadType, imageView.getId());
                                checkAllLoaded(loadType);
                                wrf.clear();

                                if (callback != null)
                                    callback.onSuccess();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtils.logError(error);
                        clearLoaded(loadType);
                        if (callback != null)
                            callback.onError();
                        DialogUtils.showMessage(activity, activity.getString(R.string.alert_title_dialog), "取得裝扮失敗，請檢查您的網路連線。");
                    }
                });
            } else {
                Bitmap b = bitmapCache.loadBitmap(url);
                Reference wrf = new WeakReference(b);
                imageView.setImageDrawable(null);
                imageView.setImageDrawable(new RecyclingBitmapDrawable(BaseApplication.getAppContext().getResources(), (Bitmap) wrf.get()));
                wrf.clear();
                markLoaded(loadType, imageView.getId());
                checkAllLoaded(loadType);
                if (callback != null)
                    callback.onSuccess();
            }
        }
    }

    private void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Keyed by view id, so loading the same view twice counts once, and two views sharing an id
     * count as one.
     */
    private void markLoaded(LoadType type, int id) {
        switch (type) {
            case SELECT:
                selectLoaded.put(id, true);
                break;
            case SERVER:
                serverLoaded.put(id, true);
                break;
        }
    }

    /**
     * If OutfitCategory has N values, onAllLoaded fires when the Nth distinct id is marked. The
     * set is then cleared so the next round counts from zero.
     */
    private void checkAllLoaded(LoadType type) {
        switch (type) {
            case SELECT:
                if (selectLoaded.size() == OutfitCategory.values().length) {
                    callback.onAllLoaded();
                    selectLoaded.clear();
                }
                break;
            case SERVER:
                if (serverLoaded.size() == OutfitCategory.values().length) {
                    callback.onAllLoaded();
                    serverLoaded.clear();
                }
                break;
        }
    }

    private class LoadTask implements Runnable {
        private EricRoomResult result;

        /**
         * displayItems is left alone here because getDisplayItems rebuilds it on each call.
         */
        private void clearCaches() {
            categoryItems.clear();
            categories.clear();
            currentOutfit.clear();
            buyedItems.clear();
        }

        /**
         * Only the first decoBG entry supplies the day and night backgrounds. coin is replaced by
         * the server value even when that value is empty.
         */
        private void applyResult() {
            if (!TextUtils.isEmpty(result.datetime)) {
                dateTime = DateUtils.parseDateTime(result.datetime);
            }

            if (AppUtils.isNotEmpty(result.decoBG)) {
                dayBgUrl = result.decoBG[0].daybgurl;
                nightBgUrl = result.decoBG[0].nightbgurl;
            }
            coin = result.coin;
            categories.addAll(Arrays.asList(result.categories));
            currentOutfit.addAll(Arrays.asList(result.currentOutfit));
        }

        /**
         * Both lists are sorted before indexing. In DRESS mode owned items are grouped by category
         * into categoryItems; in STORE mode owned items go only into buyedItems and the store
         * items are grouped instead. Removing and re-putting a list keeps the same list under the
         * same key, so each item is appended to its category's existing list.
         */
        private void sortAndIndex() {
            Collections.sort(currentOutfit, itemComparator);
            Collections.sort(categories, categoryComparator);

            switch (roomMode) {
                case DRESS:
                    if (AppUtils.isNotEmpty(result.buyedItems)) {
                        for (EricRoomBuyeditemsResult r : result.buyedItems) {
                            buyedItems.put(r, r);
                            if (categoryItems.get(r.category) == null) {
                                List buyed = new ArrayList();
                                buyed.add(r);
                                categoryItems.put(r.category, buyed);
                            } else {
                                List buyed = (List) categoryItems.get(r.category);
                                buyed.add(r);
                                categoryItems.remove(r.category);
                                categoryItems.put(r.category, buyed);
                            }
                        }
                    }
                    break;
                case STORE:
                    if (AppUtils.isNotEmpty(result.buyedItems)) {
                        for (EricRoomBuyeditemsResult r : result.buyedItems) {
                            buyedItems.put(r, r);
                        }
                    }

                    if (AppUtils.isNotEmpty(result.items)) {
                        for (EricRoomitemsResult r : result.items) {
                            if (categoryItems.get(r.category) == null) {
                                List items = new ArrayList();
                                items.add(r);
                                categoryItems.put(r.category, items);
                            } else {
                                List items = (List) categoryItems.get(r.category);
                                items.add(r);
                                categoryItems.remove(r.category);
                                categoryItems.put(r.category, items);
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void run() {
            // Caches are emptied on the handler thread once the fetch ends, so a failed fetch
            // leaves them empty rather than stale.
            result = ApiClient.getInstance().getRoomData();
            // onResult runs on the background thread, possibly with a null result, and only while
            // this task is still current.
            if (loadTask == this)
                callback.onResult(result);

            if (result != null) {
                if (!TextUtils.isEmpty(result.coin))
                    AppState.coin = result.coin;
            }

            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A task replaced by release or a newer load returns here without touching
                        // any state.
                        if (loadTask != LoadTask.this) return;
                        clearCaches();
                        if (result != null) {
                            applyResult();
                            sortAndIndex();
                        }
                        // Dismisses an error dialog left by an earlier failed load; a new failure
                        // stores its dialog for the next load to dismiss.
                        dismissDialog();
                        callback.onFinish();
                        if (result == null) {
                            callback.onNetworkError();
                            dialog = DialogUtils.showMessage(activity, activity.getString(R.string.alert_title_dialog), "連線失敗，請檢查網路連線。");
                        }
                        // Removing key 0 lets the next startLoad run, and clearing loadTask marks
                        // no load as current.
                        TaskRunner.cancel((Runnable) pendingTasks.get(0));
                        pendingTasks.remove(0);
                        loadTask = null;
                        handler.removeCallbacks(this);
                    }
                });
            }
        }
    }

    public interface ImageCallback {
        void onSuccess();

        void onError();
    }
}
