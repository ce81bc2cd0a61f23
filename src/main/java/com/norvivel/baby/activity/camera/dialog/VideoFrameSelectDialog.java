/*
 * Shows a full-screen picker of album images laid out in ViewPager pages, and hands the images the
 * user selects to an OnFramesSelectedListener. Images are loaded through MediaStoreHelper when the
 * dialog is shown, when the album type is switched while it is showing, or when the user steps
 * between blocks. For ShareSource.SyStem, images are grouped into blocks of 1000: pageCount is the
 * block index, totalCount is the cached image count, and the page label counts screens of 20
 * across all blocks. Loads, shows and page refreshes are posted to a Handler, so they run on a
 * later pass of the message loop.
 */
package com.norvivel.baby.activity.camera.dialog;

import telvavia.adapter.GridPagerAdapter;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.norvivel.baby.activity.camera.CameraOperationActivity;
import com.norvivel.baby.activity.module.genitem.GenVideoPhotoitemFrame;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.view.StopableViewPager;
import com.norvivel.baby.view.pageindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;

import app.effect.MediaStoreHelper;

import share.ShareSource;

import util.Logger;
import util.AppUtils;
import util.GridSpec;

/**
 * 描述： 视频画框选择对话框
 */
@SuppressWarnings({"unused", "FieldCanBeLocal", "rawtypes", "unchecked"})
public class VideoFrameSelectDialog implements View.OnKeyListener
{
    private CameraOperationActivity activity;

    @BindView(R.id.back)
    protected ImageView back;

    @BindView(R.id.title)
    protected TextView title;

    @BindView(R.id.page_present)
    protected TextView page_present;

    @BindView(R.id.next_step)
    protected ImageView next_step;

    @BindView(R.id.drawer)
    protected StopableViewPager drawer;

    @BindView(R.id.indicator)
    protected CirclePageIndicator indicator;

    @BindView(R.id.category_group)
    protected LinearLayout category_group;

    @BindView(R.id.backward)
    protected LinearLayout backward;

    @BindView(R.id.forward)
    protected LinearLayout forward;

    // Value handed to photoFrame.setPickedCount; it is re-applied after every selection change.
    private int selectedFrame = 0;

    // Index of the ViewPager page within the currently loaded block. It is reset to 0 whenever a
    // new block is loaded.
    private int currentPage = 0;

    private View rootView;

    private Dialog dialog;
    private GridPagerAdapter adapter;
    private WindowManager.LayoutParams layoutParams;

    /** 当前的相册类型 */
    private ShareSource albumType = ShareSource.SyStem;

    private GenVideoPhotoitemFrame photoFrame;

    // Raw list filled by setFrameList and given to GridPagerAdapter. It is cleared and refilled in
    // place rather than replaced.
    private ArrayList frames = new ArrayList();

    // Built with the default constructor, so posted runnables run on the looper of the thread that
    // created the dialog.
    private final Handler handler = new Handler();

    private OnFramesSelectedListener onSelectListener;

    public VideoFrameSelectDialog(CameraOperationActivity activity, OnFramesSelectedListener listener)
    {
        layoutParams = new WindowManager.LayoutParams();

        this.activity = activity;
        this.onSelectListener = listener;

        initViews();
        configureDialog();

        // The dialog is not showing yet at this point, so this call only records the album type;
        // the first load happens in showDialog.
        switchAlbumType(albumType);
    }

    private void loadAlbum()
    {
        // For ShareSource.SyStem this is pageCount*1000 capped at the image count, and 0 for any
        // other album. It is passed with the album type to MediaStoreHelper.loadImages.
        int lastMaxCount = this.getMaxCount();

        Logger.log(getClass().getSimpleName() + " setAlbum lastMaxCount :" + lastMaxCount);

        ArrayList<GridSpec> albumImages = null;

        albumImages = MediaStoreHelper.loadImages(albumType, lastMaxCount);

        // setFrameList rebuilds the adapter, so every load replaces the pages on screen.
        setFrameList(albumImages);
    }

    private void setCurrentPage(int page)
    {
        currentPage = page;
        updatePagePresent(page);
    }

    private void updatePagePresent(int position)
    {
        Logger.log("setCurrentPagePresent position:" + position);
        Logger.log("setCurrentPagePresent pageCount:" + pageCount);
        Logger.log("setCurrentPagePresent result.size() - 1:" + (frames.size() - 1));
        Logger.log("setCurrentPagePresent totalGalleryCount:" + totalCount);

        if (AppUtils.isNotEmpty(frames))
        {
            StringBuilder builder = new StringBuilder();
            // The SyStem label counts screens of 20 images across all blocks; other albums count
            // positions within the loaded list.
            if (albumType == ShareSource.SyStem)
            {
                // 画面总页面数（20）
                int totalScreenSize = MediaStoreHelper.countImages();
                int screenTotalPage = totalScreenSize / 20;
                // Rounds up: 2500 images give 125 screens, and 2510 images give 126.
                screenTotalPage = totalScreenSize % 20 > 0 ? screenTotalPage + 1 : screenTotalPage;
                // 计数
                int screenIndex = pageCount * 1000 / 20 + position;
                builder.append(String.valueOf(screenIndex == 0 ? 1 : screenIndex + 1));
                builder.append("/");
                builder.append(screenTotalPage);
            }
            else
            {
                builder.append(String.valueOf(position + 1));
                builder.append("/");
                builder.append(frames.size());
            }
            page_present.setText(builder.toString());
        }
        else
        {
            // With no frames loaded, the label is cleared.
            page_present.setText("");
        }
    }

    private int getCurrentPage()
    {
        return this.currentPage;
    }

    // Block index for ShareSource.SyStem. It changes only by storing the result of turnPage.
    private int pageCount = 0;

    // Image count cached by getMaxCount; turnPage reads it to find the last block.
    private int totalCount = 0;

    private int getMaxCount()
    {
        int lastMaxCount = 0;

        if (albumType == ShareSource.SyStem)
        {
            // Example: pageCount 2 gives 2000. With 2500 images, pageCount 3 would give 3000,
            // which is capped to 2500 below.
            lastMaxCount = pageCount * 1000;

            totalCount = MediaStoreHelper.countImages();
            // The block navigation group is shown only when the album holds more than 1000 images.
            if (totalCount > 1000)
            {
                category_group.setVisibility(View.VISIBLE);
            }
            else
            {
                category_group.setVisibility(View.INVISIBLE);
            }

            if (lastMaxCount > totalCount)
            {
                lastMaxCount = totalCount;
            }
        }

        return lastMaxCount;
    }

    // Works out the block index a step in the given direction would reach and updates the arrow
    // visibility; the caller stores the result in pageCount. Non-SyStem albums and Direction.None
    // return pageCount unchanged.
    private int turnPage(Direction direction)
    {
        if (albumType == ShareSource.SyStem)
        {
            int lastPageCount = this.pageCount;

            switch (direction)
            {
                case Forward:
                    backward.setVisibility(View.VISIBLE);
                    lastPageCount++;
                    // Clamps past the end. With 2500 images, stepping forward from block 2 gives
                    // 3; 3000 exceeds 2500, so the index falls back to 2500/1000 = 2.
                    if (lastPageCount * 1000 > totalCount)
                    {
                        lastPageCount = totalCount / 1000;
                    }

                    // Reaching the last block hides the forward arrow.
                    if (lastPageCount == totalCount / 1000)
                    {
                        forward.setVisibility(View.INVISIBLE);
                        backward.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        forward.setVisibility(View.VISIBLE);
                    }

                    return lastPageCount;

                case Back:
                    // Block 0 is the floor. Reaching it hides the backward arrow and shows the
                    // forward arrow again.
                    if (lastPageCount - 1 >= 0)
                    {
                        lastPageCount--;
                        if (lastPageCount <= 0)
                        {
                            lastPageCount = 0;
                            backward.setVisibility(View.INVISIBLE);
                            forward.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            backward.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        backward.setVisibility(View.INVISIBLE);
                    }

                    return lastPageCount;

                default:
                    break;
            }
        }

        return this.pageCount;
    }

    // Creates the Dialog once, then re-applies the transparent background,
    // cancel-on-outside-touch, full-screen size and rootView as content. It runs again after every
    // setFrameList.
    private void configureDialog()
    {
        if (dialog == null)
        {
            dialog = new Dialog(activity, R.style.DialogAnimation);
        }

        dialog.getWindow()
              .setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        layoutParams.copyFrom(dialog.getWindow()
                                    .getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        layoutParams.gravity = Gravity.CENTER;

        dialog.getWindow()
              .setAttributes(layoutParams);
        dialog.setContentView(rootView);
    }

    private void initViews()
    {
        this.rootView = LayoutInflater.from(activity)
                                      .inflate(R.layout.eric_camera_video_frame_dialog, null);
        ButterKnife.bind(this, rootView);

        // 分页指示点的设置
        float radius;
        // Indicator dots get a 7 dp radius on tablets and 5 dp otherwise.
        if (AppUtils.isTablet())
        {
            radius = AppUtils.dpToPx(BaseApplication.getAppContext(), 7);
        }
        else
        {
            radius = AppUtils.dpToPx(BaseApplication.getAppContext(), 5);
        }

        indicator.setRadius(radius);

        photoFrame = new GenVideoPhotoitemFrame(activity);
        // Every selection change in photoFrame restores the picked count from selectedFrame.
        photoFrame.setListener(frameListener);

        back.setOnClickListener(clickListener);
        next_step.setOnClickListener(clickListener);

        backward.setOnClickListener(clickListener);
        forward.setOnClickListener(clickListener);

        // Browsing starts at block 0, so the backward arrow starts hidden.
        backward.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置默认选中画框
     *
     * @param index 画框索引
     */
    public void setSelectedFrame(int index)
    {
        selectedFrame = index;

        // Pushes the value to photoFrame at once; frameListener re-applies it later.
        photoFrame.setPickedCount(selectedFrame);
    }

    /**
     * 设置当前的定格列表
     *
     * @param items 定格列表
     */
    public void setFrameList(ArrayList items)
    {
        // items must not be null, because its size is read here before any check.
        Logger.log("VideoItemSelectDialog setFrameList size " + items.size());

        if (frames != null)
        {
            frames.clear();
        }

        if (AppUtils.isNotEmpty(items))
        {
            // Copies the raw list through a GridSpec array. An element that is not a GridSpec
            // makes toArray throw ArrayStoreException.
            ArrayList<GridSpec> musics = new ArrayList<>(Arrays.asList((GridSpec[]) items.toArray(new GridSpec[items.size()])));
            AppUtils.fillItems(frames, musics, 20);
        }

        // A new adapter is built on every call, and the indicator is rebound to the pager so that
        // it follows the new adapter.
        adapter = new GridPagerAdapter(activity, frames, photoFrame);
        drawer.setAdapter(adapter);
        indicator.setViewPager(drawer);
        // Restores the stored page: it refreshes that page, moves the indicator there and updates
        // the label. currentPage must therefore already hold the wanted page before this method
        // runs.
        adapter.refreshPage(getCurrentPage());

        indicator.setCurrentItem(getCurrentPage());
        // The page listener is re-attached after each rebind.
        indicator.setOnPageChangeListener(pageChangeListener);
        updatePagePresent(getCurrentPage());

        configureDialog();
    }

    /**
     * 设置相册类型
     *
     * @param type 相册类型
     */
    public void setAlbumType(ShareSource type)
    {
        // Only records the type. Unlike switchAlbumType it does not reload, so the change takes
        // effect at the next load.
        this.albumType = type;
    }

    public Dialog showDialog()
    {
        if (activity != null && !activity.isFinishing())
        {
            // Skipped when the activity is finishing or the dialog is already up.
            if (dialog != null && !dialog.isShowing())
            {
                handler.removeCallbacks(null);
                // Loading and showing are posted together, so the album is loaded just before the
                // dialog appears.
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loadAlbum();
                        dialog.show();

                        handler.removeCallbacks(this);
                    }
                });
            }
        }
        return dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        dismissDialog();
        // Returning false leaves the key event to other handlers.
        return false;
    }

    /**
     * 切换相册类型，对话框显示时重新加载
     *
     * @param type 类型
     */
    public void switchAlbumType(ShareSource type)
    {
        this.albumType = type;

        // Reloads at once only while the dialog is visible, wrapped in the activity's loading
        // indicator. Otherwise the next showDialog loads the new album. pageCount is kept as it
        // is.
        if (isDialogShowing())
        {
            activity.showLoading();
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    loadAlbum();
                    activity.cancelLoading();

                    handler.removeCallbacks(this);
                }
            });
        }
    }

    /**
     * 重置
     */
    public void refreshFrames()
    {
        // Clears the selection, then refreshes every adapter page so the pages reflect the cleared
        // selection.
        photoFrame.clearSelection();

        if (adapter != null && adapter.getCount() > 0)
        {
            for (int i = 0; i < adapter.getCount(); i++)
            {
                adapter.refreshPage(i);
            }
        }
    }

    /**
     * 关闭提示对话框
     *
     * @return 对话框
     */
    public Dialog dismissDialog()
    {
        if (dialog != null)
        {
            dialog.dismiss();
        }
        return dialog;
    }

    /**
     * 点击监听事件
     */
    private final View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            if (id == R.id.back)
            {
                dismissDialog();
            }
            else if (id == R.id.next_step)
            {
                // Dismisses the dialog, passes the selected images to the listener, and then
                // clears the selection for the next use.
                dismissDialog();
                ArrayList frames = getFrameItems();
                onSelectListener.onFramesSelected(frames);
                photoFrame.clearSelection();
            }
            else if (id == R.id.backward)
            {
                handler.removeCallbacks(null);
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The new block index is stored before loading. currentPage is reset first
                        // because setFrameList, called inside loadAlbum, restores the page held in
                        // currentPage.
                        pageCount = turnPage(Direction.Back);

                        currentPage = 0;
                        loadAlbum();
                        // Updates the label for page 0 of the new block.
                        setCurrentPage(0);

                        handler.removeCallbacks(this);
                    }
                });
            }
            else if (id == R.id.forward)
            {
                handler.removeCallbacks(null);
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Same sequence as the backward branch, one block further on.
                        pageCount = turnPage(Direction.Forward);

                        currentPage = 0;
                        loadAlbum();
                        setCurrentPage(0);

                        handler.removeCallbacks(this);
                    }
                });
            }
        }
    };

    /**
     * 画框选择变化时恢复选中数量
     */
    private final GenVideoPhotoitemFrame.SelectionListener frameListener = new GenVideoPhotoitemFrame.SelectionListener()
    {
        @Override
        public void onSelectionChanged()
        {
            // Re-applies selectedFrame whenever photoFrame reports a selection change.
            photoFrame.setPickedCount(selectedFrame);
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageSelected(final int position)
        {
            Logger.log("VideoFrameSelectDialog position:" + position);
            Logger.log("VideoFrameSelectDialog pageCount:" + pageCount);
            Logger.log("VideoFrameSelectDialog result.size() - 1:" + (frames.size() - 1));
            Logger.log("VideoFrameSelectDialog totalGalleryCount:" + totalCount);

            // Stores the page and updates its label right away; the adapter refresh of that page
            // is posted to run afterwards.
            setCurrentPage(position);

            handler.removeCallbacks(null);
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    adapter.refreshPage(getCurrentPage());

                    handler.removeCallbacks(this);
                }
            });
        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2)
        {
            handler.removeCallbacks(null);
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
        }
    };

    /**
     * 获取定格列表
     */
    public ArrayList getFrameItems()
    {
        // A fresh list, so clearing photoFrame's selection afterwards leaves the returned list
        // intact.
        ArrayList items = new ArrayList();

        items.addAll(photoFrame.getSelectedImages());

        return items;
    }

    /**
     * 判断对话框是否显示
     *
     * @return 是否显示
     */
    public boolean isDialogShowing()
    {
        // dialog is created during construction, so it is non-null here.
        return dialog.isShowing();
    }

    /**
     * 此为Viewpager对应的翻页状态
     */
    private enum Direction
    {
        /**
         * 正向
         */
        Forward,

        /**
         * 回退
         */
        Back,

        /**
         * 未知状态
         */
        None,
    }

    // Receives the selected images when next_step is pressed.
    public interface OnFramesSelectedListener
    {
        /**
         * 确认事件接口定义
         *
         * @param selections 选中的列表
         */
        void onFramesSelected(ArrayList selections);
    }
}
