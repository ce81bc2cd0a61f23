/*
 * Shows a dressed character in a room screen and lets the user save and share a snapshot of it.
 * Each onResume calls resetDress, which starts a load in RoomPresenter. The load's callbacks hide
 * the dress, pick a day or night background, put each current outfit item on its layer and show
 * the coin count. Every finished image reaches downloadListener, which shows the dress and allows
 * photos once each outfit file exists on disk. The photo button hides the buttons and snapshots
 * eric_room_layout through PhotoSaver, and a scanned photo opens SaveRoomDialog, whose share
 * choices reuse the saved path.
 */
package com.norvivel.baby.activity.dress;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AnalogClock;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.dress.dialog.SaveRoomDialog;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.dialog.TutorialDialog;
import com.norvivel.baby.framework.BaseFragment;
import com.norvivel.baby.framework.JTabFragment;
import com.norvivel.baby.http.api.response.EricRoomResult;
import com.norvivel.baby.http.api.response.EriccurrentOutfitResult;
import com.norvivel.baby.view.RecyclingImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import dialog.DialogUtils;

import app.effect.FacebookSharer;
import app.effect.PhotoSaver;
import app.effect.RoomPresenter;

import app.api.DownloadManager;
import app.api.ImageCache2;

import app.outfit.OutfitCategory;
import app.outfit.OutfitComparator;

import share.ShareSource;

import app.video.ui.ViewUtils;

import util.AppUtils;
import util.DateUtils;
import util.FileUtils;
import util.GoldFormat;
import util.StoragePaths;

public class RoomFragment extends BaseFragment {
    /**
     * Bound from fragment_ericroom in onCreateView through ButterKnife. Every one of these is null
     * again after unbind.
     */
    @BindView(R.id.back) protected ImageView back;
    @BindView(R.id.take_photo) protected ImageView take_photo;
    @BindView(R.id.clock) protected AnalogClock clock;
    @BindView(R.id.eric_help) protected ImageView eric_help;
    @BindView(R.id.eric_dress) protected ImageView eric_dress;
    @BindView(R.id.eric_store) protected ImageView eric_store;

    @BindView(R.id.golden_count) protected TextView golden_count;
    @BindView(R.id.eric_room_layout) protected RelativeLayout eric_room_layout;
    @BindView(R.id.eric_idol_present_container) protected RelativeLayout eric_idol_present_container;
    @BindView(R.id.back_ground) protected RecyclingImageView back_ground;

    /**
     * Stacked layers of the character. setDressVisible shows or hides all six together, and
     * loadOutfitImage fills the five outfit layers by category.
     */
    @BindView(R.id.idol_nake_body) protected RecyclingImageView idol_nake_body;
    @BindView(R.id.idol_dress_head) protected RecyclingImageView idol_dress_head;//帽子
    @BindView(R.id.idol_dress_jacket) protected RecyclingImageView idol_dress_jacket;// 上衣
    @BindView(R.id.idol_dress_jewelry) protected RecyclingImageView idol_dress_jewelry; //首飾
    @BindView(R.id.idol_dress_pants) protected RecyclingImageView idol_dress_pants; // 褲子
    @BindView(R.id.idol_dress_shoes) protected RecyclingImageView idol_dress_shoes; //鞋子


    /**
     * Created in setupViews. cancelLoads and release release it but keep the field set, so
     * onResume can call startLoad on it again.
     */
    private RoomPresenter imageLoader;
    private FacebookSharer shareHelper;
    private Handler handler;
    /**
     * Set true once every outfit layer has loaded. Cleared by onPrepare and resetDress, so every
     * reload blocks photos until it finishes.
     */
    private boolean dressReady = false;


    private OutfitComparator outfitComparator = new OutfitComparator();
    private PhotoSaver photoSaver;
    /**
     * Set on each photo press just before the snapshot starts. The share targets read it, so they
     * act on the most recent snapshot.
     */
    private String photoPath;
    private SaveRoomDialog saveRoomDialog;
    /**
     * Every choice dismisses the dialog. The two share targets first check that the file at
     * photoPath still exists, and share nothing if it was removed.
     */
    private final SaveRoomDialog.ShareListener saveRoomListener = new SaveRoomDialog.ShareListener() {
        @Override public void onTargetSelected(SaveRoomDialog.ShareTarget target, Dialog dialog) {
            switch(target) {
                case CONFIRM: {
                    dialog.dismiss();
                    break;
                }
                case FACEBOOK: {
                    if(checkPhotoExists()) {
                        shareHelper.sharePhoto(photoPath, "裝扮巧虎 - 分享於我的巧虎APP---裝扮巧虎");
                    }
                    dialog.dismiss();
                    break;
                }
                case LINE: {
                    if(checkPhotoExists()) {
                        AppUtils.shareToLine(getActivity(), photoPath);
                    }
                    dialog.dismiss();
                    break;
                }
            }
        }
    };

    private TutorialDialog tutorialDialog;
    /**
     * Each navigation button first guards against a double tap. Leaving for the dress or store
     * screen cancels the current loads, and onResume starts a fresh load when this screen returns.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override public void onClick(View view) {
            if(view.getId() == R.id.back) {
                ViewUtils.preventDoubleClick(view);
                getActivity().finish();
            } else if(view.getId() == R.id.eric_help) {
                ViewUtils.preventDoubleClick(view);
                // showTutorial builds a new dialog on each press, so tutorialDialog is never null
                // when show is called.
                showTutorial();
                tutorialDialog.show();
            } else if(view.getId() == R.id.eric_dress) {
                ViewUtils.preventDoubleClick(view);
                Intent intent = new Intent(getActivity(), DressActivity.class);
                startActivity(intent);
                cancelLoads();
            } else if(view.getId() == R.id.eric_store) {
                ViewUtils.preventDoubleClick(view);
                Intent intent = new Intent(getActivity(), StoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_FFORM_ERIC_DRESS", false);
                intent.putExtras(bundle);
                startActivity(intent);
                cancelLoads();
            } else if(view.getId() == R.id.take_photo) {
                // dressReady turns true only when every outfit layer has loaded. A snapshot taken
                // earlier would catch layers still hidden or loading.
                if(dressReady == false) {
                    DialogUtils.showMessage(getActivity(), getString(R.string.error), "裝扮尚未完全下載完!!");
                    return;
                }

                // Buttons and the coin count go GONE so the snapshot of eric_room_layout holds
                // only the room. They come back in photoListener.
                setButtonsVisible(false);
                // 截取照片
                photoSaver.setImageView(saveRoomDialog.getPhoto());

                // The name becomes ericroom_<timestamp>.jpeg inside StoragePaths.PHOTO_DIR. For a
                // timestamp T the full path is PHOTO_DIR + "ericroom_T.jpeg".
                StringBuffer buffer = new StringBuffer();
                buffer.append("ericroom");
                buffer.append("_");
                buffer.append(DateUtils.getTimestamp());
                buffer.append(".");
                buffer.append("jpeg");
                photoPath = StoragePaths.PHOTO_DIR + buffer.toString();
                photoSaver.startScreenshot(eric_room_layout, photoPath, "裝扮巧虎", "分享於我的巧虎APP---裝扮巧虎", ShareSource.Dress);
            }
        }
    };




    /**
     * Callbacks for one room load. onPrepare shows loading, hides the dress and blocks photos
     * until onAllLoaded or downloadListener marks the dress ready.
     */
    private final RoomPresenter.RoomCallback imageLoadListener = new RoomPresenter.RoomCallback(){
        @Override public void onPrepare() {
            showLoading();
            dressReady = false;
            setDressVisible(false);
        }

        @Override public void onResult(EricRoomResult result){

        }

        @Override public void onFinish() {

            long time = imageLoader.getDateTime();
            // The day background is used only when the time lies strictly between today's start
            // and end. A time equal to either bound, or on another day, gets the night background.
            // It is counted as SELECT, which the room never uses, so it is not taken for an outfit
            // layer; its callback lets an empty outfit become ready.
            if(time > DateUtils.getDayStart().getTimeInMillis() && time < DateUtils.getDayEnd().getTimeInMillis()){
                imageLoader.loadImageWithCallback(back_ground,imageLoader.getDayBgUrl(), R.drawable.ba_02, downloadListener, false, RoomPresenter.LoadType.SELECT);
            }else{
                imageLoader.loadImageWithCallback(back_ground,imageLoader.getNightBgUrl(), R.drawable.ba_02, downloadListener, false, RoomPresenter.LoadType.SELECT);
            }

            // Each item goes to the layer of its own category. An unknown category comes back
            // null, and loadOutfitImage skips it.
            if(AppUtils.isNotEmpty( imageLoader.getCurrentOutfit() ) ){
              // The list is sorted in place with OutfitComparator, so later reads of
              // getCurrentOutfit see this order.
              Collections.sort( imageLoader.getCurrentOutfit(), outfitComparator );

                ArrayList<EriccurrentOutfitResult> cuurentOutfit = imageLoader.getCurrentOutfit();
                for(int i = 0; i < cuurentOutfit.size(); i++){
                    EriccurrentOutfitResult outfit = cuurentOutfit.get(i);
                    OutfitCategory category = OutfitCategory.getStatus(outfit.category);
                    loadOutfitImage(category, outfit.imageUrl);
                }
            }
            // The coin count is set after the image loads have started, so it shows while images
            // are still loading.
            golden_count.setText(GoldFormat.format(imageLoader.getCoinText()));
        }

        // Only the ready flag is set here. Showing the dress and hiding loading happen in
        // downloadListener.
        @Override public void onAllLoaded() {
            dressReady = true;
        }

        // Only the loading indicator is cleared. dressReady stays false, so the photo button keeps
        // refusing.
        @Override public void onNetworkError() {
            cancelLoading();
        }
    };

    private final RoomPresenter.ImageCallback downloadListener = new RoomPresenter.ImageCallback(){

        // This runs per image. It counts outfit files already on disk and downloads any missing
        // one again. The dress is shown, ready for a photo, and loading hidden only when every
        // file is present. An empty outfit list gives 0 == 0, so the dress is shown at once.
        @Override public void onSuccess() {
            // Sorted again so the order matches onFinish.
            Collections.sort( imageLoader.getCurrentOutfit(), outfitComparator );
            int dressCount = 0;
            for(int i = 0; i < imageLoader.getCurrentOutfit().size(); i++){
                EriccurrentOutfitResult outfit = imageLoader.getCurrentOutfit().get(i);

                // The download path that DownloadManager's file loader keeps for this URL. If no
                // file is there, the image is not on disk yet.
                String path = DownloadManager.getInstance().getFileLoader().getDownloadPath(outfit.imageUrl);
                File file = new File(path);

                // A missing file starts a new load for its layer with this same listener, so its
                // completion runs this check again.
                if(file.exists() == false){
                    file.delete();
                    // 重新下載
                    OutfitCategory category = OutfitCategory.getStatus(outfit.category);
                    loadOutfitImage(category, outfit.imageUrl);
                }else{
                    dressCount++;
                }
            }

            // With three items and two files on disk, dressCount is 2 of 3, and the dress stays
            // hidden until a later call finds all three.
            if(dressCount == imageLoader.getCurrentOutfit().size()) {
                dressReady = true;
                setDressVisible(true);
                cancelLoading();
            }
        }

        // A failed image only hides the loading indicator. The dress stays hidden, because
        // setDressVisible(true) is only called in onSuccess.
        @Override public void onError() {
            cancelLoading();
        }
    };

    /**
     * The buttons come back whatever the scan result. The save dialog opens only when the media
     * scan succeeded.
     */
    private final PhotoSaver.SaveCallback photoListener = new PhotoSaver.SaveCallback() {
        @Override public void onSaved(boolean isScanSuccess, File mediaFile) {
            setButtonsVisible(true);
            if(isScanSuccess) {
                saveRoomDialog.showDialog();
            }
        }
    };

    /**
     * Shows an error message and returns false when the saved photo is gone, so neither share
     * target sends anything.
     */
    private boolean checkPhotoExists() {
        if(FileUtils.exists(photoPath) == false) {
            DialogUtils.showMessage(getActivity(), getString(R.string.error), "圖檔已被移除，請重新拍照");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Stops any animation on the five buttons. It runs on resume and on both teardown paths.
     */
    private void clearAnimations() {
        back.clearAnimation();
        eric_help.clearAnimation();
        eric_dress.clearAnimation();
        eric_store.clearAnimation();
        take_photo.clearAnimation();
    }

    /**
     * Must run after ButterKnife binding, because it uses the bound views. It sets hat and jacket
     * placeholders before any load, then creates the presenter, snapshot saver, dialog and sharer
     * that the listeners rely on.
     */
    private void setupViews() {
        handler = new Handler();
        idol_dress_head.setImageResource(R.drawable.k2_07_hat_b);
        idol_dress_jacket.setImageResource(R.drawable.k2_06_clothes_b);
        imageLoader = new RoomPresenter(getActivity(), imageLoadListener, RoomPresenter.RoomMode.DRESS);
        photoSaver = new PhotoSaver((JTabFragment)getActivity(), photoListener);
        saveRoomDialog = new SaveRoomDialog(getActivity(), saveRoomListener);
        shareHelper = new FacebookSharer(this);

        back.setOnClickListener(clickListener);
        eric_help.setOnClickListener(clickListener);
        eric_dress.setOnClickListener(clickListener);
        eric_store.setOnClickListener(clickListener);
        take_photo.setOnClickListener(clickListener);
        eric_help.setOnClickListener(clickListener);

    }

    /**
     * Preference key that the tutorial dialog's callback sets to true. Until it is stored,
     * onCreateView shows the tutorial on every start.
     */
    private static final String PREF_BOOLEAN_TUTORIAL_ROOM = "TUTORIAL_ERIC_ROOM";
    private void showTutorial() {
        tutorialDialog = new TutorialDialog(getActivity(), new int[]{R.drawable.kds_04_03_eric_room}, () -> putBooleanToPreference(PREF_BOOLEAN_TUTORIAL_ROOM, true));
    }

    /**
     * Head and jacket fall back to their placeholder drawables, while pants, shoes and jewelry
     * pass -1 instead of a drawable. Every layer reports to downloadListener.
     */
    private void loadOutfitImage(OutfitCategory category, String imageUrl){
        if(category != null) {
            switch(category) {
                case HEAD:
                    imageLoader.loadImageWithCallback(idol_dress_head, imageUrl, R.drawable.k2_07_hat_b, downloadListener, true, RoomPresenter.LoadType.SERVER);
                    break;
                case JACKET:
                    imageLoader.loadImageWithCallback(idol_dress_jacket, imageUrl, R.drawable.k2_06_clothes_b, downloadListener, true, RoomPresenter.LoadType.SERVER);
                    break;
                case PANTS:
                    imageLoader.loadImageWithCallback(idol_dress_pants, imageUrl, -1, downloadListener, false, RoomPresenter.LoadType.SERVER);
                    break;
                case SHOES:
                    imageLoader.loadImageWithCallback(idol_dress_shoes, imageUrl, -1, downloadListener, false, RoomPresenter.LoadType.SERVER);
                    break;
                case JEWELRY:
                    imageLoader.loadImageWithCallback(idol_dress_jewelry, imageUrl, -1, downloadListener, false, RoomPresenter.LoadType.SERVER);
                    break;
            }
        }
    }

    /**
     * Blocks photos before a new load starts. It is called from every onResume.
     */
    private void resetDress() {
        dressReady = false;
        imageLoader.startLoad();
    }

    /**
     * Visible shows all six layers and reloads idol_nake_body through Picasso. The body drawable
     * is cleared first, and the size is cut to whole pixels, so a dimension of 240.6px loads at
     * 240. Invisible keeps the layers' space in the layout.
     */
    private void setDressVisible(boolean visible) {
        if(visible) {
            idol_nake_body.setVisibility(View.VISIBLE);
            idol_dress_head.setVisibility(View.VISIBLE);
            idol_dress_jacket.setVisibility(View.VISIBLE);
            idol_dress_pants.setVisibility(View.VISIBLE);
            idol_dress_shoes.setVisibility(View.VISIBLE);
            idol_dress_jewelry.setVisibility(View.VISIBLE);

            idol_nake_body.setImageDrawable(null);
            float imageWidth = getResources().getDimension(R.dimen.idol_bodybg_view_width);
            float imageHeight = getResources().getDimension(R.dimen.idol_bodybg_view_height);

            ImageCache2.getPicasso(BaseApplication.getAppContext()).load(R.drawable.k2_06_clothes_b).resize((int) imageWidth, (int) imageHeight).into(idol_nake_body);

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
     * The clock is not in this set, so it stays visible in the snapshot.
     */
    private void setButtonsVisible(boolean visible) {
        if(visible) {
            golden_count.setVisibility(View.VISIBLE);
            back.setVisibility(View.VISIBLE);
            eric_help.setVisibility(View.VISIBLE);
            eric_dress.setVisibility(View.VISIBLE);
            eric_store.setVisibility(View.VISIBLE);
            take_photo.setVisibility(View.VISIBLE);
        } else {
            golden_count.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
            eric_help.setVisibility(View.GONE);
            eric_dress.setVisibility(View.GONE);
            eric_store.setVisibility(View.GONE);
            take_photo.setVisibility(View.GONE);
        }
    }

    /**
     * Blocks photos until the next load has brought every layer in again.
     */
    public void clearState(){
        dressReady = false;
    }

    /**
     * The null checks let this run before setupViews or more than once. It releases the presenter
     * but leaves the field set.
     */
    public void cancelLoads(){
        if(handler != null)
            handler.removeCallbacks(null);

        if(imageLoader != null)
            imageLoader.release();
    }

    /**
     * Unlike cancelLoads, this drops every pending callback and message on handler. handler is not
     * null-checked, so setupViews must have run first.
     */
    @Override public void release() {
        handler.removeCallbacksAndMessages(null);
        if(imageLoader != null)
            imageLoader.release();
    }

    /**
     * shareHelper was created with this fragment, so results for its requests arrive here and are
     * passed on to it.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        shareHelper.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Binding must come before setupViews. Any earlier tutorial dialog is dismissed before a new
     * one is built, so two never stack.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ericroom, container, false);
        unbinder = ButterKnife.bind(this, root);
        setupViews();

        boolean isDone = getBooleanFromPreference(PREF_BOOLEAN_TUTORIAL_ROOM, false);
        if(isDone == false) {
            hideTutorial();
            showTutorial();
            tutorialDialog.show();
        }
        return root;
    }

    private void hideTutorial() {
        if(tutorialDialog != null) tutorialDialog.dismiss(false);
    }

    /**
     * Repeats the teardown of onDestroyView. imageLoader and handler are used without null checks,
     * so setupViews must have run.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        cancelLoads();
        clearAnimations();
        imageLoader.resetImageLoader();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * cancelLoads is null-safe, but resetImageLoader and removeCallbacksAndMessages are not, so
     * onCreateView must have completed.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        cancelLoads();
        clearAnimations();
        imageLoader.resetImageLoader();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Each return to the screen refreshes the sharer's token and starts a full reload through
     * resetDress. Outfit changes made on the dress or store screens show up here.
     */
    @Override public void onResume() {
        super.onResume();
        shareHelper.refreshAccessToken();
        clearAnimations();

        resetDress();
    }

}
