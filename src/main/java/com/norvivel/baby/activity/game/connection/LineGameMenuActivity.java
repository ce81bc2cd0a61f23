/*
 * Lists the connection-game categories for one level in a grid. The GAME_LEVEL extra selects the
 * title image. Each onResume starts a GameCategoryLoader in CONNECT mode, and its listener shows a
 * loading state, then fills the grid with the first page of categories for that level and hides
 * the loading state. The grid uses a DataAdapter that wraps ThumbnailAdapter. Tapping a cell
 * starts LineGameActivity with that category parceled under GAME_CATE, the key that
 * LineGameFragment reads. Pausing cancels image loads, and finishing releases the loader.
 */
package com.norvivel.baby.activity.game.connection;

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

import com.norvivel.baby.R;
import com.norvivel.baby.activity.module.genitem.GenGameMenu;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.http.api.response.EricGameCateResult;
import com.norvivel.baby.http.api.response.EricGameResult;
import com.norvivel.baby.view.RecyclingImageView;
import com.norvivel.baby.view.StopableViewPager;

import java.util.ArrayList;
import java.util.List;

import app.api.ImageCache2;

import app.effect.GameCategoryLoader;

import app.puzzle.GameMode;

import app.video.ui.SafeClickListener;

import adapter.DataAdapter;
import adapter.ImageAdapter;

import telvavia.adapter.MainPagerAdapter;

import util.AppUtils;
import util.PasswordValidator;

public class LineGameMenuActivity extends JActivity {
    @BindView(R.id.back)
    protected RecyclingImageView back;
    @BindView(R.id.pager)
    protected StopableViewPager pager;
    @BindView(R.id.list)
    protected GridView list;
    @BindView(R.id.title)
    protected RecyclingImageView title;
    @BindView(R.id.page_present)
    protected TextView page_present;
    /**
     * Set to 0 by every loadCategory call, so only the first page is ever displayed.
     */
    private int page = 0;
    private GameCategoryLoader gameCategoryLoader;
    private MainPagerAdapter pagerAdapter;
    private GenGameMenu gameMenu;
    /**
     * Set in loadTitle and read in the loader's onFinish callback to choose which categories to
     * show.
     */
    private String gameLevel;
    private DataAdapter adapter;
    private ThumbnailAdapter thumbnailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lingame_menu);
        unbinder = ButterKnife.bind(this);
        loadTitle();
        initViews();
    }

    private void loadTitle() {
        if (AppUtils.isActivityValid(this)) {
            gameLevel = AppUtils.getStringExtra(this, "GAME_LEVEL");
            // A level that matches none of the three cases leaves the title image unset.
            switch (gameLevel) {
                case "cate1":
                    ImageCache2.getPicasso(this).load(R.mipmap.text_connect_game1).fit().into(title);
                    break;
                case "cate2":
                    ImageCache2.getPicasso(this).load(R.mipmap.text_connect_game2).fit().into(title);
                    break;
                case "cate3":
                    ImageCache2.getPicasso(this).load(R.mipmap.text_connect_game3).fit().into(title);
                    break;
            }
        }
    }

    private void initViews() {
        gameMenu = new GenGameMenu(this);
        // categoryListener is a field initializer, so it already exists when this constructor call
        // runs.
        gameCategoryLoader = new GameCategoryLoader(categoryListener, GameMode.CONNECT);
        back.setOnClickListener(backClickListener);
    }

    private final GameCategoryLoader.GameCategoryListener categoryListener = new GameCategoryLoader.GameCategoryListener() {

        @Override
        public void onStart() {
            showLoading();
        }

        @Override
        public void onResult(EricGameResult gameResult) {

        }

        @Override
        public void onFinish() {
            // The grid is filled before the loading indicator is cancelled.
            loadCategory(gameLevel);
            cancelLoading();
        }
    };

    private void loadCategories() {
        gameCategoryLoader.load();
    }

    private void loadCategory(String gameLevel) {
        page = 0;
        // The result is a list of pages. With three pages only arrays.get(0) is shown, and when it
        // reports empty showCategories is not called, so the grid keeps what it had.
        ArrayList<List<EricGameCateResult>> arrays = gameCategoryLoader.getCategories(gameLevel);
        if (AppUtils.isNotEmpty(arrays)) {
            final List<EricGameCateResult> gameCates = arrays.get(page);
            showCategories(gameCates);
        }
    }


    @Override
    public void onFinish() {
        super.onFinish();
        if (gameCategoryLoader != null) {
            gameCategoryLoader.release();
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            pagerAdapter = null;
        }
        // gameMenu is created in onCreate, so the call here assumes onCreate has run.
        gameMenu.cancelLoads();
        // Nulled after release; a later onResume would call load on null.
        gameCategoryLoader = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending image loads are dropped when the screen pauses, and onResume loads the
        // categories again.
        gameMenu.cancelLoads();
        gameMenu.resetQueue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a game rebuilds the grid.
        loadCategories();
    }


    @Override
    protected void onStart() {
        super.onStart();
        list.setOnItemClickListener(itemClickListener);
    }

    private final AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) -> {
        // The grid's adapter must yield EricGameCateResult items, otherwise this cast throws.
        final EricGameCateResult item = (EricGameCateResult) parent.getAdapter().getItem(position);
        Intent intent = new Intent(LineGameMenuActivity.this, LineGameActivity.class);
        final Bundle bundle = new Bundle();
        // Matches the key that LineGameFragment.setupBoard reads from the intent extras.
        bundle.putParcelable("GAME_CATE", item);
        intent.putExtras(bundle);
        startActivity(intent);
    };

    private final SafeClickListener backClickListener = new SafeClickListener(this) {

        @Override
        protected void onSafeClick(View v) {
            markClicked();
            switch (v.getId()) {
                case R.id.back:
                    finish();
            }
        }
    };

    private class ThumbnailAdapter extends ImageAdapter {

        private float horizontalSpacing;
        private float verticalSpacing;

        ThumbnailAdapter(Activity activity) {
            super(activity);
            horizontalSpacing = AppUtils.dpToPx(5.0F);
            verticalSpacing = AppUtils.dpToPx(5.0F);
        }


        @Override
        protected View bindView(Context context, View view, Object item, int position) {
            ViewHolder holder;
            // Recycled cells reuse the holder stored in their tag and skip inflation and view
            // lookups.
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.adpter_item_exercise_image_small, null);
                holder = new ViewHolder();
                holder.thumbnail = (RecyclingImageView) view.findViewById(R.id.thumbnail);
                holder.coinIcon = (RecyclingImageView) view.findViewById(R.id.exercise_coin);
                view.setTag(holder);
            }
            final EricGameCateResult res = (EricGameCateResult) item;
            loadImage(holder.thumbnail, res.thumburl, R.mipmap.bg_lingame_thumbnail);
            // Both branches set an icon, so a recycled cell never keeps the coin icon of its
            // previous item.
            if (PasswordValidator.isFree(res.coin)) {
                holder.coinIcon.setImageResource(R.mipmap.icon_game_free);
            } else {
                holder.coinIcon.setImageResource(R.mipmap.icon_game_non_free);
            }
            return view;
        }

        private class ViewHolder {
            public RecyclingImageView thumbnail;
            public RecyclingImageView coinIcon;
        }
    }

    private DataAdapter getCategoryAdapter() {
        // Created lazily and once, so repeated showCategories calls reuse one adapter pair.
        if (adapter == null) {
            thumbnailAdapter = new ThumbnailAdapter(this);
            adapter = new DataAdapter(this, thumbnailAdapter);
        }
        return adapter;
    }

    public void showCategories(List gameCates) {
        if (AppUtils.isNotEmpty(gameCates)) {
            getCategoryAdapter().setList(gameCates);
        } else {
            // An empty array clears the grid instead of leaving the previous entries in place.
            getCategoryAdapter().setObjectArray(new EricGameCateResult[0]);
        }
        // list is null after unbind, and in that case the adapter is updated but not attached.
        if (list != null) {
            list.setAdapter(getCategoryAdapter());
        }
    }
}
