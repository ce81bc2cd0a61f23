/*
 * Runs a dress-up screen where the user picks outfit items for each category from a paged drawer,
 * sees them layered on a character, and then saves or cancels. onCreate binds the views, and
 * initView creates the OutfitManager, the main-thread Handler and the RoomPresenter. Each onResume
 * starts a presenter load; its callbacks hide the character, copy the server outfit into
 * selectedItems and rebuild the drawer for currentCategory. A pick replaces that category's entry
 * in selectedItems and reloads every layer, and loadListener shows the character once each
 * selected image file is on disk. Save runs UploadDressTask through TaskRunner and posts the
 * result back through uiHandler, and a null uiHandler marks the screen as torn down.
 */
package com.norvivel.baby.activity.dress;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import telvavia.adapter.MainPagerAdapter;

import app.api.ApiClient;
import app.api.DownloadManager;
import app.api.ImageCache2;

import com.norvivel.baby.R;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.dialog.TutorialDialog;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.http.api.response.EricDecoSaveResult;
import com.norvivel.baby.http.api.response.EricRoomBuyeditemsResult;
import com.norvivel.baby.http.api.response.EricRoomResult;
import com.norvivel.baby.http.api.response.EriccurrentOutfitResult;
import com.norvivel.baby.view.RecyclingImageView;
import com.norvivel.baby.view.StopableViewPager;

import app.effect.RoomPresenter;

import dialog.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

import app.video.ui.SafeClickListener;

import manager.OutfitManager;

import app.outfit.BuyItemDepthComparator;
import app.outfit.ItemRadioListener;
import app.outfit.OutfitCategory;

import requests.OutfitRequest;

import util.AppUtils;
import util.GoldFormat;
import util.Logger;
import util.TaskRunner;

public class DressActivity extends JActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; initView and everything after it rely on these being
     * set.
     */
    @BindView(R.id.top_function)
    protected RadioGroup top_function;
    @BindView(R.id.head_dress)
    protected RadioButton head_dress;
    @BindView(R.id.jacket_dress)
    protected RadioButton jacket_dress;
    @BindView(R.id.pants_dress)
    protected RadioButton pants_dress;
    @BindView(R.id.shoes_dress)
    protected RadioButton shoes_dress;
    @BindView(R.id.jewelry)
    protected RadioButton jewelry;
    /**
     * Pager of item pages for the current category; showCategory replaces its adapter on every
     * call.
     */
    @BindView(R.id.drawer)
    protected StopableViewPager drawer;
    @BindView(R.id.page_present)
    protected TextView page_present;
    @BindView(R.id.golden_count)
    protected TextView golden_count;
    @BindView(R.id.forward)
    protected RecyclingImageView forward;
    @BindView(R.id.backward)
    protected RecyclingImageView backward;
    @BindView(R.id.back)
    protected RecyclingImageView back;
    @BindView(R.id.to_eric_store)
    protected Button to_eric_store;
    @BindView(R.id.cancel)
    protected Button cancel;
    @BindView(R.id.save)
    protected Button save;

    /**
     * The character is drawn from idol_nake_body plus one layer per category, chosen by
     * getCategoryImage; setCharacterVisible shows or hides all six together.
     */
    @BindView(R.id.idol_nake_body)
    protected RecyclingImageView idol_nake_body;
    @BindView(R.id.idol_dress_head)
    protected RecyclingImageView idol_dress_head;
    @BindView(R.id.idol_dress_jacket)
    protected RecyclingImageView idol_dress_jacket;
    @BindView(R.id.idol_dress_pants)
    protected RecyclingImageView idol_dress_pants;
    @BindView(R.id.idol_dress_shoes)
    protected RecyclingImageView idol_dress_shoes;
    @BindView(R.id.idol_dress_jewelry)
    protected RecyclingImageView idol_dress_jewelry;
    @BindView(R.id.eric_help)
    protected RecyclingImageView eric_help;

    /**
     * Created on the main thread in initView, so posted work runs there; releaseResources sets it
     * to null, and the upload code treats null as the screen being gone.
     */
    Handler uiHandler;
    /**
     * Supplies display items, coin text and the saved outfit, and loads layer images. It is
     * created in initView and released on teardown and before the store opens.
     */
    private RoomPresenter controller;

    private MainPagerAdapter pagerAdapter;
    private OutfitManager outfitManager;
    private TutorialDialog tutorialDialog;

    /**
     * Zero-based page of the drawer; reset to 0 whenever showCategory builds a new adapter.
     */
    private int currentPage = 0;
    /**
     * Kept across reloads so each presenter onFinish reopens the tab the user last viewed; HEAD on
     * the first load.
     */
    private OutfitCategory currentCategory = OutfitCategory.HEAD;
    private BuyItemDepthComparator comparator = new BuyItemDepthComparator();
    /**
     * Holds the current pick for each category, keyed by item category, so a second pick in one
     * category replaces the first. The map is raw, and its values are copied into
     * EricRoomBuyeditemsResult lists.
     */
    private ConcurrentHashMap selectedItems = new ConcurrentHashMap();

    /**
     * Views must be bound before initView reads them. The tutorial opens only while
     * TUTORIAL_ERIC_DRESS is false; on a fresh activity tutorialDialog is still null, so
     * dismissTutorial does nothing here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idol_dress);

        unbinder = ButterKnife.bind(this);
        initView();
        if (!getBooleanFromPreference("TUTORIAL_ERIC_DRESS", false)) {
            dismissTutorial();
            showTutorial();
            tutorialDialog.show();
        }
    }

    /**
     * Teardown hook from JActivity. releaseResources first drops pending posts and nulls
     * uiHandler, so an upload result that arrives later returns early; then outfit loads and the
     * selection are discarded.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        releaseResources();
        if (outfitManager != null) {
            outfitManager.cancelLoads();
            outfitManager.release();
        }
        if (null != pagerAdapter) {
            pagerAdapter.clearItems();
        }
        controller.release();
        selectedItems.clear();
        comparator = null;
    }

    /**
     * Reloads on every resume, so coming back from StoreActivity, where the presenter was
     * released, fetches the room and coins again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshController();
    }

    private void refreshController() {
        controller.startLoad();
    }

    /**
     * Drops every pending Handler message, including an UploadResultHandler, and clears the layer
     * drawables so the views let go of their images.
     */
    private void releaseResources() {
        if (null != uiHandler) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (null != controller) {
            controller.release();
        }
        if (null != pagerAdapter) {
            // The pager is told of the change before the adapter reference is dropped, because the
            // presenter has just been released.
            pagerAdapter.notifyDataSetChanged();
            pagerAdapter = null;
        }
        uiHandler = null;
        idol_nake_body.setImageDrawable(null);
        idol_dress_head.setImageDrawable(null);
        idol_dress_jacket.setImageDrawable(null);
        idol_dress_pants.setImageDrawable(null);
        idol_dress_shoes.setImageDrawable(null);
        idol_dress_jewelry.setImageDrawable(null);
    }

    private void dismissTutorial() {
        if (tutorialDialog != null) {
            tutorialDialog.dismiss(false);
        }
    }

    /**
     * Sorts by depth, then picks the target view from each item's category field.
     */
    private void refreshItemImages(RoomPresenter.ImageCallback callback, RoomPresenter.LoadType loadType) {
        ArrayList<EricRoomBuyeditemsResult> buyItems = new ArrayList<>(selectedItems.values());
        Collections.sort(buyItems, comparator);
        for (int i = 0; i < buyItems.size(); i++) {
            EricRoomBuyeditemsResult item = buyItems.get(i);
            OutfitCategory status = OutfitCategory.getStatus(item.category);
            loadCategoryImage(status, item.imageUrl, callback, loadType);
        }
    }

    /**
     * Maps a category to its layer view; any status outside these five cases yields null.
     */
    private ImageView getCategoryImage(OutfitCategory status) {
        ImageView imageView = null;
        switch (status) {
            case HEAD: {
                imageView = idol_dress_head;
                break;
            }
            case JACKET: {
                imageView = idol_dress_jacket;
                break;
            }
            case PANTS: {
                imageView = idol_dress_pants;
                break;
            }
            case SHOES: {
                imageView = idol_dress_shoes;
                break;
            }
            case JEWELRY: {
                imageView = idol_dress_jewelry;
                break;
            }
        }
        return imageView;
    }

    /**
     * Builds a fresh dialog on each call but does not show it, so callers must call show(). The
     * callback stores TUTORIAL_ERIC_DRESS as true, which stops onCreate from showing it again.
     */
    private void showTutorial() {
        tutorialDialog = new TutorialDialog(this, new int[]{R.drawable.tutorial_eric_dress_fragment},
                () -> {
                    putBooleanToPreference("TUTORIAL_ERIC_DRESS", true);
                });
    }

    /**
     * A null status is skipped, so items with no matching category load nothing.
     */
    private void loadCategoryImage(OutfitCategory status, String w64Url, RoomPresenter.ImageCallback callback, RoomPresenter.LoadType loadType) {
        if (null != status) {
            ImageView categoryImage = getCategoryImage(status);
            controller.loadImageWithCallback(categoryImage, w64Url, 0, callback, false, loadType);
        }
    }

    /**
     * Both maps and the layers are rebuilt to mirror the server outfit, so a pick the server does
     * not have leaves its layer; a repeated category keeps the last entry. The character shows
     * once every outfit image is in, and at once for an empty outfit.
     */
    private void syncOutfits() {
        selectedItems.clear();
        outfitManager.getSelectedItems().clear();
        // Head and jacket layers return to bundled default drawables and the other three are
        // emptied, so categories missing from the server outfit show those defaults.
        idol_dress_head.setImageResource(R.drawable.heads_000);
        idol_dress_jacket.setImageResource(R.drawable.erics);
        idol_dress_pants.setImageDrawable(null);
        idol_dress_shoes.setImageDrawable(null);
        idol_dress_jewelry.setImageDrawable(null);
        // Images still on the way for dropped picks are ignored, as RoomPresenter checks the tag.
        for (ImageView layer : new ImageView[]{idol_dress_head, idol_dress_jacket, idol_dress_pants, idol_dress_shoes, idol_dress_jewelry}) {
            layer.setTag(null);
        }
        if (AppUtils.isNotEmpty(controller.getCurrentOutfit())) {
            ArrayList<EriccurrentOutfitResult> apiOutfits = controller.getCurrentOutfit();
            for (EriccurrentOutfitResult outfit : apiOutfits) {
                if (null != outfit) {
                    // Each server entry is copied field by field into the item type that the maps,
                    // comparator and loaders work with; null entries are skipped.
                    EricRoomBuyeditemsResult wrapperOutfit = new EricRoomBuyeditemsResult();
                    wrapperOutfit.category = outfit.category;
                    wrapperOutfit.itemID = outfit.itemID;
                    wrapperOutfit.thumbnail = outfit.thumbnail;
                    wrapperOutfit.image = outfit.image;
                    wrapperOutfit.thumbnailUrl = outfit.thumbnailUrl;
                    wrapperOutfit.imageUrl = outfit.imageUrl;
                    wrapperOutfit.depth = outfit.depth;
                    selectedItems.put(wrapperOutfit.category, wrapperOutfit);
                    outfitManager.getSelectedItems().put(wrapperOutfit.category, wrapperOutfit);
                }
            }
            // The SERVER type keeps these loads apart from SELECT ones, which buyListener clears
            // before each pick.
            refreshItemImages(loadListener, RoomPresenter.LoadType.SERVER);
        } else {
            setCharacterVisible(true);
        }
    }

    /**
     * Example: page index 2 with a display count of 7 shows 3/7. A count of 0 or less shows a
     * fixed placeholder text instead.
     */
    private void updatePageText(int currentPage) {
        int count = controller.getDisplayCount();
        if (count > 0) {
            String pageText = (currentPage + 1) + "/" + count;
            page_present.setText(pageText);
        } else {
            page_present.setText("\u7121\u8cc7\u6599");
        }
    }

    /**
     * categoryType is an OutfitCategory ordinal. A new adapter is built from the category's items
     * each time, so the drawer restarts at page 0, and the old adapter's cache is cleared first.
     */
    private void showCategory(int categoryType) {
        if (null != pagerAdapter) {
            pagerAdapter.clearCache();
        }
        currentPage = 0;
        ArrayList items = controller.getDisplayItems(categoryType);
        pagerAdapter = new MainPagerAdapter(DressActivity.this, items, outfitManager, MainPagerAdapter.PageType.Dress);
        drawer.setAdapter(pagerAdapter);
        drawer.setOnPageChangeListener(pageListener);
        currentCategory = OutfitCategory.getStatus(categoryType);
        updatePageText(currentPage);
    }

    /**
     * Moves only within 0 to count-1: with 5 pages, a request for -1 or 5 is ignored, so the
     * arrows stop at the ends. An invalid drawer view is left alone.
     */
    private void goToPage(int num) {
        if (AppUtils.isViewValid(drawer)) {
            if (num >= 0 && num <= drawer.getAdapter().getCount() - 1) {
                drawer.setCurrentItem(num);
                currentPage = num;
                pagerAdapter.refreshPage(currentPage);
                updatePageText(currentPage);
            }
        }
    }

    /**
     * Hidden layers use INVISIBLE, so they keep their place in the layout. Showing reloads the
     * body drawable through Picasso at the body dimensions, cut to whole pixels; centerCrop needs
     * that resize.
     */
    private void setCharacterVisible(boolean vis) {
        if (vis) {
            float width = getResources().getDimension(R.dimen.erice_body_width);
            float height = getResources().getDimension(R.dimen.erice_body_height);
            ImageCache2.getPicasso(BaseApplication.getAppContext())
                    .load(R.drawable.erics)
                    .resize((int) width, (int) height)
                    .centerCrop()
                    .into(idol_nake_body);

            idol_nake_body.setVisibility(View.VISIBLE);
            idol_dress_head.setVisibility(View.VISIBLE);
            idol_dress_jacket.setVisibility(View.VISIBLE);
            idol_dress_pants.setVisibility(View.VISIBLE);
            idol_dress_shoes.setVisibility(View.VISIBLE);
            idol_dress_jewelry.setVisibility(View.VISIBLE);
        } else {
            idol_nake_body.setVisibility(View.INVISIBLE);
            idol_dress_head.setVisibility(View.INVISIBLE);
            idol_dress_jacket.setVisibility(View.INVISIBLE);
            idol_dress_pants.setVisibility(View.INVISIBLE);
            idol_dress_shoes.setVisibility(View.INVISIBLE);
            idol_dress_jewelry.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the loading indicator, which UploadResultHandler dismisses, and cancels any earlier
     * task before starting a new one.
     */
    private void uploadDress() {
        showLoading();
        if (null != uploadTask) {
            TaskRunner.cancel(uploadTask);
        }
        uploadTask = new UploadDressTask();
        TaskRunner.execute(uploadTask);
    }

    UploadDressTask uploadTask;

    /**
     * Runs on TaskRunner's thread: builds and sends the save request, keeps the response in
     * saveResult, then hands it to the main thread through uiHandler.
     */
    class UploadDressTask implements Runnable {
        EricDecoSaveResult saveResult;

        @Override
        public void run() {
            OutfitRequest request = new OutfitRequest();
            request.token = BaseApplication.getInstance().getToken();
            // The request is built from outfitManager.getBuyItems(), not from selectedItems. Each
            // itemID must parse as a decimal integer, or parseInt throws NumberFormatException.
            for (EricRoomBuyeditemsResult item : outfitManager.getBuyItems()) {
                request.parameters.put(item.category, Integer.parseInt(item.itemID));
            }
            Logger.log(TAG + " uploadDressToServer toJSONObject " + request.toJson().toString());
            saveResult = ApiClient.getInstance().saveDecoration(request);
            // uiHandler is read once into a local because teardown may null the field meanwhile;
            // if it is already null, the result is dropped.
            Handler handler = uiHandler;
            if (handler != null) handler.post(new UploadResultHandler(this));
        }

        /**
         * Keeps a reference to its own task, so it reports that task's saveResult.
         */
        class UploadResultHandler implements Runnable {
            final UploadDressTask task;

            UploadResultHandler(UploadDressTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                // Checked again on the main thread, because teardown may have run after the post.
                if (uiHandler == null) return;
                // A null result shows no dialog and only dismisses the loading indicator. A
                // session-timeout error code offers a dialog that closes this screen; any other
                // code but "00" (saved) shows the default error alert.
                if (task.saveResult != null) {
                    if (getString(R.string.ERIC_ERROR_SESSION_TIME_OUT).equals(task.saveResult.errorcode)) {
                        DialogUtils.showMessage(DressActivity.this, R.string.msg_warning, R.string.msg_session_time_out,
                                (di, i) -> {
                                    di.dismiss();
                                    DressActivity.this.finish();
                                });
                    } else if (!"00".equals(task.saveResult.errorcode)) {
                        DialogUtils.showMessage(DressActivity.this, R.string.msg_warning, R.string.default_error);
                    }
                }
                cancelLoading();
                TaskRunner.cancel(uploadTask);
                uiHandler.removeCallbacks(this);
            }
        }
    }

    /**
     * Runs once after binding. The Handler is made here on the main thread and the presenter after
     * the manager; listeners are attached last, once every object they use exists.
     */
    private void initView() {
        selectedItems.clear();
        outfitManager = new OutfitManager(DressActivity.this);
        uiHandler = new Handler();
        idol_dress_head.setImageResource(R.drawable.heads_000);
        idol_dress_jacket.setImageResource(R.drawable.erics);
        controller = new RoomPresenter(DressActivity.this, controllerListener, RoomPresenter.RoomMode.DRESS);
        top_function.setOnCheckedChangeListener(categoryListener);
        forward.setOnClickListener(arrowListener);
        backward.setOnClickListener(arrowListener);
        to_eric_store.setOnClickListener(actionClickListener);
        cancel.setOnClickListener(actionClickListener);
        save.setOnClickListener(actionClickListener);
        back.setOnClickListener(actionClickListener);
        eric_help.setOnClickListener(actionClickListener);
        outfitManager.setItemRadioListener(buyListener);
    }

    /**
     * Presenter callbacks for a room load: onPrepare hides the character under a loading
     * indicator, and onFinish rebuilds the outfit and the drawer.
     */
    private final RoomPresenter.RoomCallback controllerListener = new RoomPresenter.RoomCallback() {
        @Override
        public void onPrepare() {
            DressActivity.this.showLoading();
            setCharacterVisible(false);
        }

        @Override
        public void onFinish() {
            // syncOutfits runs before the drawer is rebuilt, and the new adapter receives
            // outfitManager, whose selection syncOutfits has just refilled.
            golden_count.setText(GoldFormat.format(controller.getCoinText()));
            syncOutfits();
            switch (currentCategory) {
                case HEAD:
                    head_dress.setChecked(true);
                    break;
                case JACKET:
                    jacket_dress.setChecked(true);
                    break;
                case PANTS:
                    pants_dress.setChecked(true);
                    break;
                case SHOES:
                    shoes_dress.setChecked(true);
                    break;
                case JEWELRY:
                    jewelry.setChecked(true);
                    break;
            }
            // setChecked fires categoryListener only when the checked button changes, so this call
            // makes sure the drawer is rebuilt when the tab was already checked.
            showCategory(currentCategory.ordinal());
            DressActivity.this.cancelLoading();
        }

        @Override
        public void onAllLoaded() {
            setCharacterVisible(true);
        }

        // Only dismisses loading; the character keeps the visibility that onPrepare gave it.
        @Override
        public void onNetworkError() {
            DressActivity.this.cancelLoading();
        }

        @Override
        public void onResult(EricRoomResult resultItem) {

        }
    };

    /**
     * Handles a pick from a drawer row. The pick replaces its category's entry in selectedItems,
     * pending SELECT loads are cleared and every layer is reloaded, with the character hidden
     * until loadListener shows it. Nothing runs once the activity is finishing.
     */
    private final ItemRadioListener buyListener = new ItemRadioListener() {
        @Override
        public void onRadioChecked(RadioButton checked, int pos, boolean buySuccess, EricRoomBuyeditemsResult result) {
            if (!isFinishing()) {
                DressActivity.this.showLoading();
                controller.clearLoaded(RoomPresenter.LoadType.SELECT);
                setCharacterVisible(false);
                selectedItems.put(result.category, result);
                refreshItemImages(loadListener, RoomPresenter.LoadType.SELECT);
            }
        }
    };

    /**
     * Image callback for layer loads. onSuccess counts, over all selected items, whose image file
     * already exists at the DownloadManager path, and requests again any that are missing.
     * Example: three items with two files present count 2, so the third is loaded again and the
     * character stays hidden until a later callback counts 3. An empty map counts 0 and shows the
     * character at once.
     */
    private final RoomPresenter.ImageCallback loadListener = new RoomPresenter.ImageCallback() {
        @Override
        public void onSuccess() {
            ArrayList<EricRoomBuyeditemsResult> itemList = new ArrayList<>(selectedItems.values());
            Collections.sort(itemList, comparator);
            int count = 0;
            for (int i = 0; i < itemList.size(); i++) {
                EricRoomBuyeditemsResult outfit = itemList.get(i);
                String localPath = DownloadManager.getInstance().getDownloadPath(outfit.imageUrl);
                final File imageFile = new File(localPath);
                if (imageFile.exists()) {
                    count++;
                } else {
                    // Image not cached yet: request it again
                    imageFile.delete();
                    OutfitCategory category = OutfitCategory.getStatus(outfit.category);
                    DressActivity.this.loadCategoryImage(category, outfit.imageUrl, DressActivity.this.loadListener, RoomPresenter.LoadType.SELECT);
                }
            }
            if (count == selectedItems.size()) {
                setCharacterVisible(true);
                cancelLoading();
            }
        }

        // A failed load shows the character straight away with whatever layers have loaded.
        @Override
        public void onError() {
            setCharacterVisible(true);
            cancelLoading();
        }
    };

    /**
     * Maps each category button to its OutfitCategory ordinal; other ids do nothing.
     */
    private final RadioGroup.OnCheckedChangeListener categoryListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.head_dress) {
                showCategory(OutfitCategory.HEAD.ordinal());
            } else if (checkedId == R.id.jacket_dress) {
                showCategory(OutfitCategory.JACKET.ordinal());
            } else if (checkedId == R.id.pants_dress) {
                showCategory(OutfitCategory.PANTS.ordinal());
            } else if (checkedId == R.id.shoes_dress) {
                showCategory(OutfitCategory.SHOES.ordinal());
            } else if (checkedId == R.id.jewelry) {
                showCategory(OutfitCategory.JEWELRY.ordinal());
            }
        }
    };

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Moving to a different page clears outfitManager's selection; reselecting the same page
        // keeps it.
        @Override
        public void onPageSelected(int position) {
            if (currentPage != position) {
                outfitManager.clearSelection();
            }
            currentPage = position;
            pagerAdapter.refreshPage(currentPage);
            updatePageText(currentPage);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private final View.OnClickListener arrowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starts from the drawer's own current item rather than currentPage; goToPage drops
            // targets that are out of range.
            int id = v.getId();
            int nextPage = drawer.getCurrentItem();
            if (id == R.id.backward) {
                goToPage(nextPage - 1);
            } else if (id == R.id.forward) {
                goToPage(nextPage + 1);
            }
        }
    };

    /**
     * Handles the store, cancel, save, back and help buttons through SafeClickListener's
     * onSafeClick.
     */
    private final SafeClickListener actionClickListener = new SafeClickListener(this) {
        @Override
        protected void onSafeClick(View v) {
            markClicked();
            int id = v.getId();
            if (id == R.id.to_eric_store) {
                controller.release();
                // release empties the page list the pager shows, so the pager must hear of it.
                if (null != pagerAdapter) {
                    pagerAdapter.notifyDataSetChanged();
                }
                final Intent orderIntent = new Intent(DressActivity.this, StoreActivity.class);
                Bundle bundle = new Bundle();
                // Passed under this exact key, spelled as it stands; the store screen receives it
                // in its extras.
                bundle.putBoolean("IS_FFORM_ERIC_DRESS", true);
                orderIntent.putExtras(bundle);
                startActivity(orderIntent);
            } else if (id == R.id.cancel) {
                // Cancelling drops the manager's selection and restores the server outfit, on the
                // character and in the rows.
                outfitManager.getSelectedItems().clear();
                syncOutfits();
                pagerAdapter.refreshPage(currentPage);
            } else if (id == R.id.save) {
                uploadDress();
            } else if (id == R.id.back) {
                finish();
            } else if (id == R.id.eric_help) {
                // Help builds and shows a new tutorial whatever the preference says.
                showTutorial();
                tutorialDialog.show();
            }
        }
    };
}
