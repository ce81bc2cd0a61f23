/*
 * Shows the drawing game's saved pictures in a view pager and opens DrawingGameResultActivity for
 * a tapped picture. onStart shows the loading indicator and posts a task that, 150 ms later,
 * builds the pager through loadGallery and then hides the indicator. The page-change listener
 * keeps currentPage and the "n/total" label in step as the user swipes.
 */
package com.norvivel.baby.activity.game.drawing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.module.genitem.GenDrawingGameGalleryMenu;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.manager.data.GalleryImages;
import com.norvivel.baby.view.StopableViewPager;

import java.util.ArrayList;

import app.effect.MediaStoreHelper;
import share.ShareSource;
import telvavia.adapter.MainPagerAdapter;
import app.video.ui.SafeClickListener;
import util.AppUtils;

/**
 * 著色遊戲圖庫
 */
public class DrawingGameGalleryActivity extends JActivity {
    @BindView(R.id.back)
    protected ImageView back;
    @BindView(R.id.pager)
    protected StopableViewPager pager;
    @BindView(R.id.page_present)
    protected TextView page_present;

    private GenDrawingGameGalleryMenu galleryMenu;
    private final Handler handler = new Handler();

    private int currentPage = 0;
    private MainPagerAdapter adapter;

    /**
     * 點擊項目動作
     */
    private final AdapterView.OnItemClickListener onItemClickListener = (parent, view, position, id) -> {
        GalleryImages image = (GalleryImages) parent.getAdapter().getItem(position);

        Intent intent = new Intent(DrawingGameGalleryActivity.this, DrawingGameResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("DRAWING_GAME_GALLERY_ITEM_PATH", image);
        intent.putExtras(bundle);
        startActivity(intent);
    };

    /**
     * 滑頁變更
     */
    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            updatePageIndicator(currentPage);
        }
    };

    /**
     * 更新頁籤指示
     */
    private void updatePageIndicator(int currentPage) {
        int count = adapter.getCount();
        if (count > 0) {
            String text = (currentPage + 1) + "/" + count;
            page_present.setText(text);
        } else {
            page_present.setText("無資料");
        }
    }

    /**
     * 讀取圖庫
     */
    private void loadGallery() {
        // Each run rereads the pictures from the media store, so the pager and its label start
        // again at the first page.
        currentPage = 0;
        ArrayList list = new ArrayList<>();
        AppUtils.fillItems(list, MediaStoreHelper.loadImages(ShareSource.DrawingGame, 0), 4);

        // A new adapter replaces any earlier one, so pictures saved since the last onStart appear
        // when the user comes back to this screen.
        adapter = new MainPagerAdapter(this, list, galleryMenu, MainPagerAdapter.PageType.DrawingGallery);
        adapter.setOnItemClickListener(onItemClickListener);

        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(onPageChangeListener);
        updatePageIndicator(currentPage);
    }

    /**
     * 初始化
     */
    public void initView() {
        galleryMenu = new GenDrawingGameGalleryMenu(this);

        back.setOnClickListener(new SafeClickListener(this) {
            @Override
            protected void onSafeClick(View view) {
                markClicked();

                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing_game_gallery);
        unbinder = ButterKnife.bind(this);

        initView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The indicator goes up at once, and the posted task brings it down right after
        // loadGallery returns.
        showLoading();
        final Runnable taskShowImage = new Runnable() {
            @Override
            public void run() {
                loadGallery();
                cancelLoading();

                // Each onStart creates a new Runnable, so this removes only pending copies of this
                // one task.
                handler.removeCallbacks(this);
            }
        };
        // The Handler is created with the activity, so the task runs on the main thread after a
        // 150 ms delay.
        handler.postDelayed(taskShowImage, 150);
    }
}
