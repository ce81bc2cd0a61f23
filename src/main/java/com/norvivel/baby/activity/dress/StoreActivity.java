/*
 * Runs a store screen where outfit items are browsed by category in a paged drawer, checked into a
 * cart and bought with coins. Each resume reloads room data through RoomPresenter, whose onFinish
 * pushes the coin balance and owned items into the cart and re-checks the current category's radio
 * button, which rebuilds the pager through selectCategory. Confirm opens a purchase dialog; its
 * own confirm checks the total against the coins and runs purchaseTask off the UI thread, tracked
 * in pendingTasks under key 0 so only one purchase runs at a time. The result is posted back
 * through handler, shown as a message, and followed by clearing the selection and reloading the
 * room. releaseResources nulls handler, which makes a late result drop itself.
 */
package com.norvivel.baby.activity.dress;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cart.StoreCart;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.dress.dialog.StoreErrorDialog;
import com.norvivel.baby.activity.dress.dialog.StorePurchasesDialog;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.dialog.TutorialDialog;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.http.api.response.EricPurchaseResult;
import com.norvivel.baby.http.api.response.EricRoomResult;
import com.norvivel.baby.http.api.response.EricRoomitemsResult;
import com.norvivel.baby.view.RecyclingImageView;
import com.norvivel.baby.view.StopableViewPager;

import java.util.ArrayList;

import telvavia.adapter.MainPagerAdapter;
import app.api.ApiClient;
import dialog.DialogUtils;
import app.video.ui.SafeClickListener;
import app.outfit.ItemCheckListener;
import app.outfit.OutfitCategory;
import requests.ItemListRequest;
import app.effect.RoomPresenter;
import util.AppUtils;
import util.GoldFormat;
import util.TaskRunner;

public class StoreActivity extends JActivity {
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

    @BindView(R.id.eric_help)
    protected RecyclingImageView eric_help;

    @BindView(R.id.confirm)
    protected Button confirm;

    @BindView(R.id.back_to_eric_dress)
    protected Button back_to_eric_dress;

    @BindView(R.id.back)
    protected RecyclingImageView back;

    /**
     * Index of the page shown in drawer; set by goToPage and onPageSelected and reset to 0
     * whenever a category is selected.
     */
    private int currentPage = 0;
    private MainPagerAdapter pagerAdapter;
    private Handler handler;
    private RoomPresenter roomManager;
    /**
     * Remembered so that a room reload can re-check the same category button; starts on HEAD, so
     * the first load checks head_dress.
     */
    private OutfitCategory category = OutfitCategory.HEAD;
    private StoreCart cart;
    /**
     * Holds purchaseTask under key 0 while a purchase is in flight; an empty array means a new
     * purchase may start.
     */
    private SparseArray pendingTasks = new SparseArray();

    private StorePurchasesDialog purchasesDialog;
    private StoreErrorDialog errorDialog;
    private Dialog alertDialog;
    private TutorialDialog tutorialDialog;

    /**
     * Removing all callbacks and then nulling handler stops a queued purchase result from running
     * and stops a running purchaseTask from posting one.
     */
    private void releaseResources() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (roomManager != null) {
            roomManager.release();
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            pagerAdapter = null;
        }
        pendingTasks.clear();
        handler = null;
    }

    private void dismissAlert() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    private void dismissTutorial() {
        if (tutorialDialog != null) {
            tutorialDialog.dismiss(false);
        }
    }

    /**
     * The callback records TUTORIAL_ERIC_STORE as true, and onCreate shows the tutorial only while
     * that flag is false; each call builds a new dialog showing the two images in order.
     */
    private void showTutorial() {
        int[] tutorialResources = new int[]{R.drawable.tutorial_ericstore_01, R.drawable.tutorial_ericstore_02};
        tutorialDialog = new TutorialDialog(StoreActivity.this, tutorialResources, () -> putBooleanToPreference("TUTORIAL_ERIC_STORE", true));
    }

    //執行購買動作
    private void startPurchase() {
        // A second tap while a purchase is still pending is ignored; the key is removed only in
        // the posted result handler of purchaseTask.
        if (pendingTasks.size() == 0) {
            showLoading();
            pendingTasks.put(0, purchaseTask);
            TaskRunner.execute(purchaseTask);
        }
    }

    private void refreshRoom() {
        roomManager.startLoad();
    }

    /**
     * The shown number is one-based, so currentPage 2 of 5 pages reads "3/5"; with no pages a
     * no-data text is shown instead.
     */
    private void updatePageText(int currentPage) {
        int totalpages = roomManager.getDisplayCount();
        if (totalpages > 0) {
            String progress = currentPage + 1 + "/" + totalpages;
            page_present.setText(progress);
        } else {
            page_present.setText("無資料");
        }
    }

    /**
     * filter is an OutfitCategory ordinal. The old adapter's cache is cleared before it is
     * replaced, and the new adapter shares cart, so checks made on one category's pages stay in
     * the cart when the category changes.
     */
    private void selectCategory(int filter) {
        if (pagerAdapter != null) pagerAdapter.clearCache();
        currentPage = 0;
        ArrayList itemList = roomManager.getDisplayItems(filter);
        pagerAdapter = new MainPagerAdapter(StoreActivity.this, itemList, cart, MainPagerAdapter.PageType.Store);
        drawer.setAdapter(pagerAdapter);
        drawer.setOnPageChangeListener(pageListener);
        // Stored so roomListener.onFinish can restore this category after the next reload.
        category = OutfitCategory.getStatus(filter);
        updatePageText(currentPage);
    }

    private void goToPage(int page) {
        // Skips the move when drawer is no longer usable.
        if (AppUtils.isViewValid(drawer)) {
            // A page outside 0 to getCount() - 1 is ignored, e.g. with 4 pages a forward tap on page 3
            // asks for 4 and nothing moves.
            if (page >= 0 && page <= drawer.getAdapter().getCount() - 1) {
                drawer.setCurrentItem(page);
                currentPage = page;
                // Refreshes only the newly shown page.
                pagerAdapter.refreshPage(currentPage);
                updatePageText(currentPage);
            }
        }
    }

    /**
     * Must run after ButterKnife.bind, since every listener here is set on a bound view; cart is
     * built before any adapter, which takes it in selectCategory.
     */
    private void initView() {
        handler = new Handler();
        cart = new StoreCart(StoreActivity.this);
        roomManager = new RoomPresenter(StoreActivity.this, roomListener, RoomPresenter.RoomMode.STORE);

        purchasesDialog = new StorePurchasesDialog(StoreActivity.this, purchaseListener);
        errorDialog = new StoreErrorDialog(StoreActivity.this);
        errorDialog.setOnConfirmClickListener((dialog, which) -> {
            dialog.dismiss();
        });

        top_function.setOnCheckedChangeListener(categoryListener);

        forward.setOnClickListener(arrowListener);
        backward.setOnClickListener(arrowListener);

        back.setOnClickListener(buttonListener);
        confirm.setOnClickListener(buttonListener);
        back_to_eric_dress.setOnClickListener(buttonListener);
        eric_help.setOnClickListener(buttonListener);

        cart.setOnItemCheckListener(itemCheckListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eric_store_main);
        // Binding has to come before initView, which uses the bound fields.
        unbinder = ButterKnife.bind(StoreActivity.this);

        initView();
        // dismissTutorial closes any earlier dialog before a new one replaces the tutorialDialog
        // reference.
        if (!getBooleanFromPreference("TUTORIAL_ERIC_STORE", false)) {
            dismissTutorial();
            showTutorial();
            tutorialDialog.show();
        }
    }

    /**
     * Releases the presenter, adapter and handler, then the purchase dialog and cart.
     */
    @Override
    public void onFinish() {
        releaseResources();
        purchasesDialog.release();
        cart.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the coin count and owned items current after returning
        // from another screen.
        refreshRoom();
    }

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        // Keeps currentPage and the page text in step when the user swipes instead of tapping the
        // arrows.
        @Override
        public void onPageSelected(int i) {
            currentPage = i;
            updatePageText(currentPage);
            pagerAdapter.refreshPage(currentPage);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    private final View.OnClickListener arrowListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Starts from the pager's own current item, not the currentPage field; on page 0,
            // backward asks for -1, which goToPage ignores.
            int newPageIndex = drawer.getCurrentItem();
            if (id == R.id.backward) {
                newPageIndex -= 1;
                goToPage(newPageIndex);
            } else if (id == R.id.forward) {
                newPageIndex += 1;
                goToPage(newPageIndex);
            }
        }
    };

    private final StorePurchasesDialog.PurchaseListener purchaseListener = new StorePurchasesDialog.PurchaseListener() {
        @Override
        public void onConfirm() {
            // Checks again here because the dialog can be confirmed independently of the confirm
            // button's check.
            if (cart.getTotalPrice() == 0) {
                DialogUtils.showMessage(StoreActivity.this, getString(R.string.prompt_title), "尚未選取商品!!!");
            } else {
                // Only a total above the balance is refused: 120 against 100 coins shows
                // errorDialog, while 100 against 100 goes ahead.
                if (cart.getTotalPrice() > roomManager.getCoin()) {
                    errorDialog.showDialog();
                } else {
                    startPurchase();
                }
            }
        }

        @Override
        public void onCancel() {
        }
    };

    // Runs on a worker thread; the result is handled back on the UI thread.
    private final Runnable purchaseTask = new Runnable() {
        // Kept in a field so the posted UI-thread runnable can read the result produced on the
        // worker thread.
        private EricPurchaseResult purchaseResult;

        @Override
        public void run() {
            ItemListRequest itemListRequest = new ItemListRequest();
            itemListRequest.token = BaseApplication.getInstance().getToken();
            // Each selected item goes into the request map keyed by its itemID string, with the
            // same ID parsed to an int as the value.
            for (EricRoomitemsResult item : cart.getSelectedItems()) {
                itemListRequest.items.put(item.itemID, Integer.parseInt(item.itemID));
            }
            purchaseResult = ApiClient.getInstance().purchase(itemListRequest);

            // Read into a local once, so that releaseResources nulling the field between the check
            // and the post cannot break the post.
            Handler handler = StoreActivity.this.handler;
            if (handler != null) handler.post(new Runnable() {
                @Override
                public void run() {
                    // The activity may have been released after the post was queued; returning
                    // here skips the dialogs and the cleanup.
                    if (StoreActivity.this.handler == null) return;
                    // A null result shows no message but still runs the cleanup below, so loading
                    // ends and the next purchase is allowed.
                    if (purchaseResult != null) {
                        // Closes the previous message so only one result dialog is open; an
                        // errorcode matching none of the resource strings shows nothing.
                        dismissAlert();
                        if (getString(R.string.store_success).equals(purchaseResult.errorcode)) {
                            alertDialog = DialogUtils.showMessage(StoreActivity.this, "購買成功", "你購買的商品已經送到百變巧虎裡嘍! 快去幫巧虎打扮一下吧!");
                        } else if (getString(R.string.store_error_invalid_item).equals(purchaseResult.errorcode)) {
                            alertDialog = DialogUtils.showMessage(StoreActivity.this, "訊息", "itemid 異常");
                        } else if (getString(R.string.store_error_owned).equals(purchaseResult.errorcode)) {
                            alertDialog = DialogUtils.showMessage(StoreActivity.this, "訊息", "已經購買過了");
                        } else if (getString(R.string.store_error_short_of_coins).equals(purchaseResult.errorcode)) {
                            alertDialog = DialogUtils.showMessage(StoreActivity.this, "訊息", "購入失敗金額不夠");
                        } else if (getString(R.string.store_error_sold_out).equals(purchaseResult.errorcode)) {
                            alertDialog = DialogUtils.showMessage(StoreActivity.this, "訊息", "商品已售完");
                        }
                    }
                    // Removing key 0 reopens startPurchase for the next purchase.
                    TaskRunner.cancel((Runnable) pendingTasks.get(0));
                    pendingTasks.remove(0);
                    // The room is reloaded afterwards so the balance and owned items reflect the
                    // purchase.
                    cart.clearSelection();
                    cancelLoading();
                    refreshRoom();
                    handler.removeCallbacks(this);
                }
            });
        }
    };

    private final RoomPresenter.RoomCallback roomListener = new RoomPresenter.RoomCallback() {
        @Override
        public void onResult(EricRoomResult result) {

        }

        @Override
        public void onPrepare() {
            showLoading();
        }

        @Override
        public void onFinish() {
            // Pushes the new balance and owned items into the cart before the pages are rebuilt or
            // refreshed.
            golden_count.setText(GoldFormat.format(roomManager.getCoinText()));
            cart.setAvailableGold(roomManager.getCoin());
            cart.setInventory(roomManager.getBuyedItems());
            // CompoundButton fires the change listener only when the checked state actually
            // changes, so a reload with an unchanged category keeps the existing adapter and
            // relies on the refresh below.
            switch (category) {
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
                default:
                    break;
            }
            updatePageText(currentPage);
            if (pagerAdapter != null) {
                pagerAdapter.refreshPage(currentPage);
            }

            cancelLoading();
        }

        @Override
        public void onAllLoaded() {

        }

        @Override
        public void onNetworkError() {
            // Without this the loading view started in onPrepare would stay up after a failed
            // load.
            cancelLoading();
        }
    };

    private final ItemCheckListener itemCheckListener = new ItemCheckListener() {
        @Override
        public void onCheckChanged(CheckBox button, int position, boolean isChecked, EricRoomitemsResult item, boolean shouldAlwaysShowLimit) {
            // The limit flag reuses the same dialog shown when the total exceeds the coin balance.
            if (shouldAlwaysShowLimit) {
                errorDialog.showDialog();
            }
        }
    };

    private final RadioGroup.OnCheckedChangeListener categoryListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // Each category button maps to its OutfitCategory ordinal, which selectCategory turns
            // back into a category.
            if (i == R.id.head_dress) {
                selectCategory(OutfitCategory.HEAD.ordinal());
            } else if (i == R.id.jacket_dress) {
                selectCategory(OutfitCategory.JACKET.ordinal());
            } else if (i == R.id.pants_dress) {
                selectCategory(OutfitCategory.PANTS.ordinal());
            } else if (i == R.id.shoes_dress) {
                selectCategory(OutfitCategory.SHOES.ordinal());
            } else if (i == R.id.jewelry) {
                selectCategory(OutfitCategory.JEWELRY.ordinal());
            }
        }
    };

    private final SafeClickListener buttonListener = new SafeClickListener(this) {
        @Override
        protected void onSafeClick(View view) {
            markClicked();
            int i = view.getId();
            // A zero total shows a prompt; otherwise the purchase dialog is filled with the total
            // and selected items before it is shown.
            if (i == R.id.confirm) {
                if (cart.getTotalPrice() == 0) {
                    DialogUtils.showMessage(StoreActivity.this, StoreActivity.this.getString(R.string.prompt_title), "尚未選取商品!!!");
                } else {
                    purchasesDialog.setGoldenCount(cart.getTotalPrice());
                    purchasesDialog.showItems(cart.getSelectedItems());
                    purchasesDialog.showDialog();
                }
            } else if (i == R.id.back_to_eric_dress) {
                // Without intent extras this button does nothing; with them, DressActivity is
                // started first unless the IS_FFORM_ERIC_DRESS extra is true, and this screen then
                // finishes.
                if (AppUtils.hasExtras(StoreActivity.this.getIntent())) {
                    if (!AppUtils.getBooleanExtra(StoreActivity.this, "IS_FFORM_ERIC_DRESS")) {
                        StoreActivity.this.startActivity(new Intent(StoreActivity.this, DressActivity.class));
                    }
                    StoreActivity.this.finish();
                }
            } else if (i == R.id.back) {
                StoreActivity.this.finish();
            } else if (i == R.id.eric_help) {
                // Builds a fresh tutorial on every tap, regardless of the stored flag.
                showTutorial();
                tutorialDialog.show();
            }
        }
    };
}
