/*
 * Lists the colouring game's categories in a grid; a tap on an item starts DrawingGameActivity
 * with that category, and the gallery button opens DrawingGameGalleryActivity. Each onResume asks
 * a GameCategoryLoader built for GameMode.COLOURING to load. Its listener shows the loading
 * indicator on start and, on finish, calls showCategories, which passes the first "cate1" list to
 * setCategories. setCategories fills a lazily built DataAdapter wrapping DrawingGameMenuAdapter,
 * which draws each thumbnail with a free or coin badge. onPause cancels the menu's image loads,
 * and onFinish releases the loader.
 */
package com.norvivel.baby.activity.game.drawing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.module.genitem.GenGameMenu;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.http.api.response.EricGameCateResult;
import com.norvivel.baby.http.api.response.EricGameResult;
import com.norvivel.baby.view.RecyclingImageView;

import java.util.ArrayList;
import java.util.List;

import adapter.DataAdapter;
import adapter.ImageAdapter;
import app.puzzle.GameMode;
import app.effect.ApiRequester;
import app.effect.GameCategoryLoader;
import telvavia.adapter.MainPagerAdapter;
import app.video.ui.SafeClickListener;
import util.AppUtils;
import util.PasswordValidator;

public class DrawingGameMenuActivity extends JActivity {
    @BindView(R.id.back)
    protected ImageView back;
    @BindView(R.id.gallery)
    protected ImageView gallery;
    @BindView(R.id.list)
    protected GridView list;

    private GenGameMenu gameMenu;
    private MainPagerAdapter pagerAdapter;
    private GameCategoryLoader cateLoader;

    private DataAdapter categoryAdapter;
    private DrawingGameMenuAdapter gridAdapter;

    private int selectedIndex = 0;

    /**
     * 按鈕事件
     */
    private final SafeClickListener clickListener = new SafeClickListener(this) {
        @Override
        protected void onSafeClick(View view) {
            markClicked();

            // One listener serves both buttons and dispatches on the clicked view's id; any other
            // id does nothing.
            switch (view.getId()) {
                case R.id.back:
                    finish();
                    break;

                case R.id.gallery:
                    startActivity(new Intent(DrawingGameMenuActivity.this, DrawingGameGalleryActivity.class));
                    break;
            }
        }
    };

    /**
     * 遊戲目錄載入完畢時的事件
     */
    private final GameCategoryLoader.GameCategoryListener loaderCallback = new GameCategoryLoader.GameCategoryListener() {
        @Override
        public void onStart() {
            showLoading();
        }

        // Individual results are not used; the grid is filled from the loader's stored categories
        // once onFinish fires.
        @Override
        public void onResult(EricGameResult result) {
        }

        @Override
        public void onFinish() {
            // 載入完畢後顯示目錄
            showCategories();
            cancelLoading();
        }
    };

    /**
     * The tapped EricGameCateResult goes to DrawingGameActivity under "GAME_CATE", the key
     * DrawingGameFragment reads its before and after image URLs from.
     */
    private final AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) -> {
        EricGameCateResult result = (EricGameCateResult) parent.getAdapter().getItem(position);

        Intent intent = new Intent(this, DrawingGameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("GAME_CATE", result);
        intent.putExtras(bundle);

        startActivity(intent);
    };

    // 取得Adapter
    private DataAdapter getCategoryAdapter() {
        // Both adapters are built together on first use and then reused, so later setCategories
        // calls refill the same DataAdapter.
        if (categoryAdapter == null) {
            gridAdapter = new DrawingGameMenuAdapter(this);
            categoryAdapter = new DataAdapter(this, gridAdapter);
        }
        return categoryAdapter;
    }

    // 初始化控件
    private void initView() {
        gameMenu = new GenGameMenu(this);
        cateLoader = new GameCategoryLoader(loaderCallback, GameMode.COLOURING);

        back.setOnClickListener(clickListener);
        gallery.setOnClickListener(clickListener);
    }

    // 重新載入遊戲目錄
    private void reloadCategories() {
        // Runs on every resume, so returning from a game or the gallery reloads the category grid.
        cateLoader.load();
    }

    // 顯示遊戲目録
    private void showCategories() {
        // getCategories returns a list of lists, and only the first inner list is shown. A null or
        // empty outer list leaves the grid as it was.
        selectedIndex = 0;
        // 取得分類
        ArrayList categories = cateLoader.getCategories("cate1");
        // 此為檢查資料是否為NULL或為空
        if (AppUtils.isNotEmpty(categories)) {
            setCategories((List) categories.get(0));
        }
    }

    // 產生宣告
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing_game_menu);
        unbinder = ButterKnife.bind(this);
        initView();
    }

    // 結束宣告
    @Override
    public void onFinish() {
        super.onFinish();

        if (cateLoader != null) {
            cateLoader.release();
        }

        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            pagerAdapter = null;
        }

        gameMenu.cancelLoads();
        cateLoader = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending thumbnail loads are dropped while the screen is in the background; onResume
        // triggers a fresh category load.
        gameMenu.cancelLoads();
        gameMenu.resetQueue();
    }

    // 重開宣告
    @Override
    protected void onResume() {
        super.onResume();
        reloadCategories();
    }

    // 開始宣告
    @Override
    public void onStart() {
        super.onStart();
        // The item listener is attached before any adapter exists; setCategories supplies the
        // adapter once the categories arrive.
        ApiRequester.getInstance().send(ApiRequester.CategoryType.DrawGame);
        list.setOnItemClickListener(itemClickListener);
    }

    /**
     * 設定顯示的資料清單
     */
    @SuppressWarnings("unchecked")
    public void setCategories(List categories) {
        // 此為檢查資料是否為NULL或為空
        if (AppUtils.isNotEmpty(categories)) {
            // A null or empty list is replaced with an empty array, so the grid shows no items
            // rather than the previous list.
            getCategoryAdapter().setList(categories);
        } else {
            getCategoryAdapter().setObjectArray(new EricGameCateResult[0]);
        }

        if (list != null) {
            list.setAdapter(getCategoryAdapter());
        }
    }

    private class DrawingGameMenuAdapter extends ImageAdapter {
        private float horizontalSpacing = AppUtils.dpToPx(5.0F);
        private float verticalSpacing = AppUtils.dpToPx(5.0F);

        DrawingGameMenuAdapter(Activity activity) {
            super(activity);
        }

        @Override
        protected View bindView(Context context, View view, Object object, int index) {
            ThumbHolder holder;
            if (view != null) {
                holder = (ThumbHolder) view.getTag();
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_game_drawing, null);

                holder = new ThumbHolder();
                holder.thumbnail = view.findViewById(R.id.photo);
                holder.coinIcon = view.findViewById(R.id.coin_icon);

                view.setTag(holder);
            }

            EricGameCateResult result = (EricGameCateResult) object;
            loadImage(holder.thumbnail, result.thumburl, R.drawable.film_thumbnail);

            // A coin value of 0, or none, shows the free icon; otherwise the coin icon is shown.
            if (PasswordValidator.isFree(result.coin)) {
                holder.coinIcon.setImageResource(R.drawable.video_free);
            } else {
                holder.coinIcon.setImageResource(R.drawable.video_coin);
            }
            return view;
        }

        /**
         * Holds the thumbnail and badge views of one grid cell so rebinding skips the view
         * lookups.
         */
        private class ThumbHolder {
            public RecyclingImageView thumbnail;
            public RecyclingImageView coinIcon;
        }
    }
}
