/*
 * Fetches the game list through ApiClient on TaskRunner and keeps the categories sorted by id,
 * plus five template groups keyed cate1 to cate5. load starts a fetch only when none is pending,
 * using a SparseArray entry at key 0 as the busy mark. The task reports onResult from wherever
 * TaskRunner runs it, then posts onFinish through the Handler, and that posted step clears the
 * mark. release drops the handler so that a late result is ignored.
 */
package app.effect;

import android.os.Handler;
import android.util.SparseArray;

import app.api.ApiClient;
import app.puzzle.GameMode;
import com.norvivel.baby.http.api.response.EricGameCategoryResult;
import com.norvivel.baby.http.api.response.EricGameResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import util.AppUtils;
import util.GridSpec;
import util.LongComparator;
import util.TaskRunner;

public class GameCategoryLoader {
    protected final String tag = this.getClass().getSimpleName();
    private GameMode requestStatusProvider;
    private GameCategoryLoader.GameCategoryListener listener;
    private Handler handler;
    private ArrayList categories;
    private HashMap categoryMap;
    private ArrayList resultList;
    private LongComparator idComparator;
    private SparseArray pendingTasks;
    /**
     * Orders categories by id through LongComparator, and returns -1 whenever either side is null.
     */
    private final Comparator categoryComparator = new Comparator() {
        public int compare(Object first, Object second) {
            return this.compareCategories((EricGameCategoryResult)first, (EricGameCategoryResult)second);
        }

        public int compareCategories(EricGameCategoryResult first, EricGameCategoryResult second) {
            if (first != null && second != null) {
                return GameCategoryLoader.this.idComparator.compare(first.id, second.id);
            } else {
                return -1;
            }
        }
    };
    private final Runnable loadTask = new Runnable() {
        private EricGameResult result;

        public void run() {
            // Both collections are emptied before the fetch, so readers see nothing until it
            // completes.
            GameCategoryLoader.this.categoryMap.clear();
            GameCategoryLoader.this.categories.clear();
            this.result = ApiClient.getInstance().getGames(GameMode.getRequestStatus(GameCategoryLoader.this.requestStatusProvider));
            // onResult receives the raw result, null included, before sorting and grouping run,
            // and on TaskRunner's thread rather than the handler's.
            GameCategoryLoader.this.listener.onResult(this.result);
            if (this.result != null) {
                GameCategoryLoader.this.categories.addAll(Arrays.asList(this.result.category));
                Collections.sort(GameCategoryLoader.this.categories, GameCategoryLoader.this.categoryComparator);
                // An empty or missing template array leaves its key absent, so getCategories
                // returns an empty list for that key.
                GameCategoryLoader.this.putCategory("cate1", this.result.cate1);
                GameCategoryLoader.this.putCategory("cate2", this.result.cate2);
                GameCategoryLoader.this.putCategory("cate3", this.result.cate3);
                GameCategoryLoader.this.putCategory("cate4", this.result.cate4);
                GameCategoryLoader.this.putCategory("cate5", this.result.cate5);
            }

            // A released loader has no handler: its result is dropped.
            Handler handler = GameCategoryLoader.this.handler;
            if (handler != null) handler.post(new Runnable() {
                public void run() {
                    if (GameCategoryLoader.this.handler == null) return;
                    GameCategoryLoader.this.listener.onFinish();
                    // Runs on the handler's thread; removing key 0 is what lets the next load
                    // start.
                    TaskRunner.cancel(GameCategoryLoader.this.loadTask);
                    GameCategoryLoader.this.pendingTasks.remove(0);
                    GameCategoryLoader.this.handler.removeCallbacks(this);
                }
            });
        }
    };

    /**
     * new Handler() binds to the constructing thread's Looper, so construct on a thread that has
     * one and expect onFinish on that thread.
     */
    public GameCategoryLoader(GameCategoryListener listener, GameMode requestStatusProvider) {
        this.listener = listener;
        this.requestStatusProvider = requestStatusProvider;
        this.idComparator = new LongComparator();
        this.handler = new Handler();
        this.pendingTasks = new SparseArray();
        this.categories = new ArrayList();
        this.categoryMap = new HashMap();
        this.resultList = new ArrayList();
    }

    private void putCategory(String key, GridSpec[] templates) {
        if (AppUtils.isNotEmpty(templates)) {
            this.categoryMap.put(key, new ArrayList(Arrays.asList(templates)));
        }

    }

    /**
     * Cancels the task and any queued posts, then nulls the handler; a fetch already running still
     * completes, but its posted step returns early.
     */
    public void release() {
        TaskRunner.cancel(this.loadTask);
        this.handler.removeCallbacksAndMessages(null);
        this.handler = null;
        this.categories.clear();
        this.categoryMap.clear();
        this.resultList.clear();
        this.pendingTasks.clear();
    }

    /**
     * Returns the same shared list on every call, holding one element: the whole list for the key.
     * Example: getCategories("cate2") gives [[spec1, spec2]], and a later call clears the list
     * handed out before.
     */
    public ArrayList getCategories(String key) {
        this.resultList.clear();
        List items = (List)this.categoryMap.get(key);
        if (items != null) {
            this.resultList.add(items);
        }

        return this.resultList;
    }

    /**
     * A second call while a fetch is pending does nothing and fires no onStart.
     */
    public void load() {
        if (this.pendingTasks.size() == 0) {
            this.listener.onStart();
            TaskRunner.execute(this.loadTask);
            this.pendingTasks.put(0, this.loadTask);
        }

    }

    public interface GameCategoryListener {
        void onStart();

        void onFinish();

        void onResult(EricGameResult result);
    }
}
