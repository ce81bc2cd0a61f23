/*
 * Shows the web games of one level in a grid and opens the one the user taps. onCreate reads the
 * level from the "GAME_LEVEL" extra, sets the matching title image and builds a GameCategoryLoader
 * in web mode. Each onResume starts a load; the loader callback shows the loading state on start,
 * and on finish asks the loader for the level's category lists, shows the first one and hides the
 * loading state. A tap opens WebGameActivity with the item's url and game id, then the item
 * listener stays detached until onStart attaches it again. onFinish releases the loader.
 */
package com.norvivel.baby.activity.game.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.norvivel.baby.activity.module.function.WebGameActivity;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.http.api.response.EricGameCateResult;
import com.norvivel.baby.http.api.response.EricGameResult;
import com.norvivel.baby.view.RecyclingImageView;

import adapter.DataAdapter;
import adapter.ImageAdapter;

import app.effect.GameCategoryLoader;
import app.puzzle.GameMode;
import app.api.ImageCache2;

import java.util.ArrayList;
import java.util.List;

import util.AppUtils;
import util.PasswordValidator;

public class WebGameMenuActivity extends JActivity {
    @BindView(R.id.list)
    protected GridView list;
    @BindView(R.id.back)
    protected RecyclingImageView back;
    @BindView(R.id.title)
    protected RecyclingImageView title;

    /**
     * Wraps categoryAdapter; getAdapter creates both together, so they are never set separately.
     */
    private DataAdapter itemAdapter;
    private CategoryAdapter categoryAdapter;
    private GameCategoryLoader gameLoader;
    /**
     * Set only by applyTitleByLevel; it stays null when the activity starts with no extras.
     */
    private String gameLevel;
    /**
     * One bundle is reused for every tap; each tap overwrites the same two keys before the intent
     * is sent.
     */
    private final Bundle extras = new Bundle();
    private final GameCategoryLoader.GameCategoryListener loadCallback = new GameCategoryLoader.GameCategoryListener() {
        @Override
        public void onStart() {
            showLoading();
        }

        @Override
        public void onResult(EricGameResult result) {

        }

        @Override
        public void onFinish() {
            // Uses the level read in onCreate, so that must have run before any load finishes.
            loadCategories(gameLevel);
            cancelLoading();
        }
    };
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // re-attached in onStart
            list.setOnItemClickListener(null);
            // Items of any other type open nothing, and the listener still stays detached until
            // onStart.
            if (itemAdapter != null && itemAdapter.getItem(position) instanceof EricGameCateResult) {
                EricGameCateResult item = (EricGameCateResult) itemAdapter.getItem(position);
                Intent intent = new Intent(WebGameMenuActivity.this, WebGameActivity.class);
                extras.putString("ERIC_WEB_URL_TAG", item.url);
                extras.putString("ERIC_WEB_GE_ID_TAG", item.gameID);
                intent.putExtras(extras);
                startActivity(intent);
            }
        }
    };

    /**
     * Builds one grid cell per category item, reusing recycled cells through a holder kept in the
     * view tag.
     */
    private class CategoryAdapter extends ImageAdapter {
        private float leftPadding;
        private float rightPadding;

        CategoryAdapter(Activity activity) {
            super(activity);

            // Both paddings are 5 dp, so the tablet and phone branches in bindView currently give
            // the same result: 5 dp on each side.
            leftPadding = AppUtils.dpToPx(5);

            rightPadding = AppUtils.dpToPx(5);
        }

        private class CategoryViewHolder {
            public RecyclingImageView thumbnail;
            public TextView titleView;
            public RecyclingImageView coinIcon;
        }

        @Override
        protected View bindView(Context context, View view, Object data, int position) {
            CategoryViewHolder viewHolder;

            // A recycled view always carries the holder stored below when it was first inflated.
            if (view != null) {
                viewHolder = (CategoryViewHolder) view.getTag();
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.eric_web_game_item, null);
                viewHolder = new CategoryViewHolder();
                viewHolder.thumbnail = (RecyclingImageView) view.findViewById(R.id.icon);
                viewHolder.titleView = (TextView) view.findViewById(R.id.title);
                viewHolder.coinIcon = (RecyclingImageView) view.findViewById(R.id.diamond);
                view.setTag(viewHolder);
            }

            if (AppUtils.isTablet()) {
                viewHolder.titleView.setPadding((int) leftPadding, 0, (int) leftPadding, 0);
            } else {
                viewHolder.titleView.setPadding((int) leftPadding, 0, (int) rightPadding, 0);
            }

            // For null or other data the cell keeps whatever image and text a recycled view
            // already showed.
            if (data != null && data instanceof EricGameCateResult) {
                EricGameCateResult item = (EricGameCateResult) data;
                // An item with no thumburl shows only the placeholder image.
                if (item.thumburl != null && !item.thumburl.equals("")) {
                    ImageCache2.getPicasso(WebGameMenuActivity.this).load(item.thumburl).placeholder(R.drawable.eric_study_game_reload).fit()
                            .into(viewHolder.thumbnail);
                } else {
                    ImageCache2.getPicasso(WebGameMenuActivity.this).load(R.drawable.eric_study_game_reload).fit().into(viewHolder.thumbnail);

                }
                viewHolder.titleView.setText(item.title);

                // Picks the "before" diamond when PasswordValidator.isEmpty reports the coin value
                // empty, and the "after" diamond otherwise.
                if (PasswordValidator.isEmpty(item.coin)) {
                    viewHolder.coinIcon.setImageResource(R.drawable.eric_game_menu_diamond_before);
                } else {
                    viewHolder.coinIcon.setImageResource(R.drawable.eric_game_menu_diamond_after);
                }
            }

            return view;
        }
    }

    /**
     * The loader returns a list of lists and only element 0 is shown. For example, a result of
     * [[a, b], [c]] shows a and b; an empty result leaves the grid as it was.
     */
    private void loadCategories(String game_level) {
        ArrayList allCategoryList = gameLoader.getCategories(game_level);
        if (AppUtils.isNotEmpty(allCategoryList)) {
            showCategories((List) allCategoryList.get(0));
        }
    }

    /**
     * Created once and then reused, so later calls to showCategories replace the content of the
     * same adapter.
     */
    private DataAdapter getAdapter() {
        if (itemAdapter == null) {
            categoryAdapter = new CategoryAdapter(this);
            itemAdapter = new DataAdapter(this, categoryAdapter);
        }

        return itemAdapter;
    }

    /**
     * A level other than the three known ones leaves the title image as the layout set it.
     */
    private void applyTitleByLevel() {
        if (AppUtils.hasExtras(this)) {
            gameLevel = AppUtils.getStringExtra(this, "GAME_LEVEL");
            switch (gameLevel) {
                case "cate1":
                    ImageCache2.getPicasso(this).load(R.drawable.web_game_level_one_bg_second).fit().into(title);
                    break;
                case "cate2":
                    ImageCache2.getPicasso(this).load(R.drawable.web_game_level_two_bg_second).fit().into(title);
                    break;
                case "cate3":
                    ImageCache2.getPicasso(this).load(R.drawable.web_game_level_three_bg_second).fit().into(title);
                    break;
            }
        }
    }

    /**
     * The loader keeps loadCallback, which is how its results reach loadCategories.
     */
    private void initLoader() {
        gameLoader = new GameCategoryLoader(loadCallback, GameMode.WEB);
    }

    private void startLoading() {
        gameLoader.load();
    }

    /**
     * A null or empty list sets an empty array, so the grid is cleared instead of keeping the
     * previous level's items.
     */
    public void showCategories(List<EricGameCateResult> categoryList) {
        if (AppUtils.isNotEmpty(categoryList)) {
            getAdapter().setList(categoryList);
        } else {
            getAdapter().setObjectArray(new EricGameCateResult[0]);
        }

        if (list != null) {
            list.setAdapter(getAdapter());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_game_menu);
        unbinder = ButterKnife.bind(this);

        back.setOnClickListener(v -> finish());

        applyTitleByLevel();
        // Must run here, before onResume, because startLoading dereferences gameLoader.
        initLoader();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (gameLoader != null) {
            gameLoader.release();
        }
        // Nulled after release so the released loader is not reused.
        gameLoader = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a game reloads the categories.
        startLoading();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-attaches the listener that an item tap removed.
        list.setOnItemClickListener(itemClickListener);
    }
}
