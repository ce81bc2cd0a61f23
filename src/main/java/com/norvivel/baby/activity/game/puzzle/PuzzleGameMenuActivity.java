/*
 * Shows a grid of puzzle categories for one puzzle size and opens the puzzle screen for the tapped
 * category. onCreate binds the views, reads the PUZZLE_COUNT extra into a static field, picks the
 * title image from it, and builds the category loader. Each onResume starts a load. The loader's
 * listener shows a spinner; when loading finishes, loadCategories picks the category key that
 * matches the count and gives the first group to the grid adapter. A tap passes the chosen
 * category and the same count on to PuzzleGameActivity.
 */
package com.norvivel.baby.activity.game.puzzle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.norvivel.baby.activity.module.genitem.GenGameMenu;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.http.api.response.EricGameCateResult;
import com.norvivel.baby.http.api.response.EricGameResult;
import com.norvivel.baby.view.RecyclingImageView;

import java.util.List;

import adapter.DataAdapter;
import adapter.ImageAdapter;

import app.api.ImageCache2;
import app.effect.GameCategoryLoader;
import app.puzzle.GameMode;
import app.video.ui.SafeClickListener;

import telvavia.adapter.MainPagerAdapter;

import util.AppUtils;
import util.PasswordValidator;

public class PuzzleGameMenuActivity extends JActivity {
    @BindView(R.id.back)
    protected ImageView back;
    @BindView(R.id.title)
    protected RecyclingImageView title;
    @BindView(R.id.list)
    protected GridView list;



    /**
     * Static, so every instance shares one value and it outlives this screen. When the intent has
     * no extras it stays 0 or keeps the last value read. Only 4, 6, 9, 16 and 25 choose a title
     * image and a category key.
     */
    private static int puzzleCount;

    private GameCategoryLoader cateLoader;

    private MainPagerAdapter pagerAdapter;

    private GenGameMenu genGameMenu;

    /**
     * Index of the category group to show; loadCategories resets it to 0 before reading, so the
     * first group is the one displayed.
     */
    private int selectedIndex = 0;

    private DataAdapter gridAdapter;

    private GameCateAdapter cateAdapter;


    /**
     * The spinner shows when loading starts. On finish the grid is filled before the spinner is
     * dismissed. Anything passed to onResult is ignored, because the categories are read back from
     * the loader instead.
     */
    private final GameCategoryLoader.GameCategoryListener loadCallback = new GameCategoryLoader.GameCategoryListener() {
        @Override
        public void onStart() {
            showLoading();
        }
        @Override
        public void onFinish() {
            loadCategories();
            cancelLoading();
        }
        @Override
        public void onResult(EricGameResult categories) {
        }
    };

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // The grid's adapter holds the EricGameCateResult entries set by showCategories, so
            // the cast below matches what was put in.
            Adapter adapter = parent.getAdapter();
            Object object = adapter.getItem(position);

            EricGameCateResult gameCate = (EricGameCateResult)object;
            Intent intent = new Intent(PuzzleGameMenuActivity.this, PuzzleGameActivity.class);
            Bundle b = new Bundle();
            b.putParcelable("GAME_CATE", gameCate);
            // The count comes from the static field, so the next screen gets the same size that
            // chose this menu.
            b.putInt("PUZZLE_COUNT",puzzleCount);
            intent.putExtras(b);
            startActivity(intent);
        }
    };

    private final SafeClickListener backClickListener = new SafeClickListener(this) {
        @Override
        protected void onSafeClick(View view) {
            markClicked();
            int i = view.getId();
            // The id check means only the back view finishes the activity, even if this listener
            // is attached elsewhere.
            if (i == R.id.back) {
                finish();
            }
        }
    };


    /**
     * Creates the category adapter and the DataAdapter that wraps it together on first use, so
     * cateAdapter is set whenever gridAdapter is; later calls reuse both.
     */
    private DataAdapter getGridAdapter() {
        if (gridAdapter == null) {
            cateAdapter = new GameCateAdapter(this);
            gridAdapter = new DataAdapter(this, cateAdapter);
        }
        return gridAdapter;
    }





    /**
     * Does nothing without extras. For example, PUZZLE_COUNT 9 loads the level-three background
     * into the title view. A count outside the five cases is still stored but leaves the title
     * unchanged.
     */
    private void loadBackgroundByCount() {
        if(AppUtils.hasExtras(this) ){
            puzzleCount = AppUtils.getIntExtra(this,"PUZZLE_COUNT");
            switch(puzzleCount){
                case 4:
                    ImageCache2.getPicasso(this).load(R.drawable.puzzle_game_level_one_bg_second).into(title);
                    break;
                case 6:
                    ImageCache2.getPicasso(this).load(R.drawable.puzzle_game_level_two_bg_second).into(title);
                    break;
                case 9:
                    ImageCache2.getPicasso(this).load(R.drawable.puzzle_game_level_three_bg_second).into(title);
                    break;
                case 16:
                    ImageCache2.getPicasso(this).load(R.drawable.puzzle_game_level_four_bg_second).into(title);
                    break;
                case 25:
                    ImageCache2.getPicasso(this).load(R.drawable.puzzle_game_level_five_bg_second).into(title);
                    break;
            }
        }

    }



    /**
     * Must run after ButterKnife binds the views because it uses back; the loader it creates is
     * the one onResume calls load on.
     */
    private void initViews() {
        genGameMenu = new GenGameMenu(this);
        cateLoader = new GameCategoryLoader(loadCallback, GameMode.PUZZLE);
        back.setOnClickListener(backClickListener);
    }



    private void refreshCates() {
            cateLoader.load();
    }


    /**
     * Maps the count to a category key (4 to cate1, 6 to cate2, and so on up to 25 to cate5) and
     * shows the first group returned. With an unknown count allCates stays null, and with an empty
     * result the grid keeps what it had.
     */
    private void loadCategories() {
        selectedIndex = 0;
        List<List<EricGameCateResult>> allCates = null;
        switch(puzzleCount){
            case 4:
                allCates = cateLoader.getCategories("cate1");
                break;
            case 6:
                allCates = cateLoader.getCategories("cate2");
                break;
            case 9:
                allCates = cateLoader.getCategories("cate3");
                break;
            case 16:
                allCates = cateLoader.getCategories("cate4");
                break;
            case 25:
                allCates = cateLoader.getCategories("cate5");
                break;
        }

        if (AppUtils.isNotEmpty(allCates)) {
            List<EricGameCateResult> cates = allCates.get(selectedIndex);

            showCategories(cates);
        }
    }



    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.eric_puzzle_menu);

        unbinder = ButterKnife.bind(this);
        loadBackgroundByCount();
        initViews();

    }



    /**
     * Releases the loader and drops it. genGameMenu is used without a null check, so this relies
     * on initViews having run in onCreate.
     */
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

        genGameMenu.cancelLoads();
        cateLoader = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending menu loads are cancelled and the queue reset whenever the screen leaves the
        // front; onResume later starts a fresh category load.
        genGameMenu.cancelLoads();
        genGameMenu.resetQueue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCates();
    }

    @Override
    protected void onStart() {
        super.onStart();
        list.setOnItemClickListener(itemClickListener);
    }

    public void showCategories(List<EricGameCateResult> cates) {
        // A null or empty list swaps in an empty array, so the grid clears instead of keeping
        // older categories.
        if (AppUtils.isNotEmpty(cates)) {
            getGridAdapter().setList(cates);
        } else {
            getGridAdapter().setObjectArray(new EricGameCateResult[0]);
        }

        if (this.list != null) {
            list.setAdapter(getGridAdapter());
        }
    }

    /**
     * Renders each category as a thumbnail plus a diamond icon, reusing row views through a
     * ViewHolder kept in the view's tag.
     */
    private class GameCateAdapter extends ImageAdapter {
        private float horizontalSpacing = AppUtils.dpToPx(5.0F);
        private float verticalSpacing = AppUtils.dpToPx(5.0F);

        GameCateAdapter(Activity activity) {
            super(activity);
        }

        @Override
        protected View bindView(Context context, View convertView, Object item, int index) {
            ViewHolder holder;

            // A recycled view already carries its holder, so the lookups by id run only for newly
            // inflated rows.
            if (convertView != null) {
                holder = (ViewHolder)convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.eric_game_menu_item, null);
                holder = new ViewHolder();
                holder.thumb = (RecyclingImageView)convertView.findViewById(R.id.photo);
                holder.coin = (RecyclingImageView)convertView.findViewById(R.id.diamond);
                convertView.setTag(holder);
            }

            EricGameCateResult gameCate = (EricGameCateResult)item;

            loadImage(holder.thumb, gameCate.thumburl, R.drawable.eric_connection_game_menu_item_preview);
            // An empty coin value shows the "before" diamond; any other value shows the "after"
            // one.
            if(PasswordValidator.isEmpty(gameCate.coin) ) {
                holder.coin.setImageResource(R.drawable.eric_game_menu_diamond_before);
            }else{
                holder.coin.setImageResource(R.drawable.eric_game_menu_diamond_after);
            }

            return convertView;
        }

        private class ViewHolder {
            public RecyclingImageView thumb;
            public RecyclingImageView coin;
        }
    }

}
