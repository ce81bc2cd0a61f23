/*
 * Shares a photo, video or link to Facebook from either an activity or a fragment host. Every
 * constructor ends in initialize, which sets up the SDK, a ShareDialog bound to the host, and a
 * CallbackManager that routes share results to the caller's callback or to a default one that
 * shows a result message. Photo and video shares use the dialog when it can show photo content.
 * Otherwise they use ShareApi when the current token holds publish_actions, and failing that they
 * start a login asking for that permission. The host must forward onActivityResult for any
 * callback to fire.
 */
package app.effect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import app.video.ui.BitmapLoader;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.framework.BaseFragment;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import dialog.DialogUtils;
import util.Logger;

public class FacebookSharer {
    private Activity activity;
    private BaseFragment fragment;
    private ShareDialog shareDialog;
    private CallbackManager callbackManager;
    private FacebookCallback callback;
    private BitmapLoader bitmapLoader;
    private AccessToken accessToken;
    private boolean canSharePhoto;
    /**
     * Used when no callback is given: logs every outcome and shows a message dialog on success or
     * error, but only while the host activity exists and is not finishing.
     */
    private final FacebookCallback defaultCallback = new FacebookCallback() {
        public void handleSuccess(Sharer.Result result) {
            if (FacebookSharer.this.currentActivity() != null && !FacebookSharer.this.currentActivity().isFinishing()) {
                Logger.log("HelloFacebook", "Success!");
                DialogUtils.showMessage(FacebookSharer.this.currentActivity(), "訊息", "分享成功");
            }
        }

        public void onCancel() {
            Logger.log("HelloFacebook", "Canceled");
        }

        public void onError(FacebookException error) {
            Logger.log("HelloFacebook", String.format("Error: %s", error.toString()));
            Logger.log("HelloFacebook", "getMessage " + error.getMessage());
            if (FacebookSharer.this.currentActivity() != null && !FacebookSharer.this.currentActivity().isFinishing()) {
                DialogUtils.showMessage(FacebookSharer.this.currentActivity(), "訊息", "分享訊息失敗，請確認Facebook是否授權我的巧虎App !!");
            }

        }

        // The SDK calls the untyped onSuccess; it casts the result and forwards it to
        // handleSuccess.
        public void onSuccess(Object result) {
            this.handleSuccess((Sharer.Result)result);
        }
    };

    public FacebookSharer(Activity activity) {
        this(activity, (FacebookCallback)null);
    }

    public FacebookSharer(Activity activity, FacebookCallback callback) {
        this.activity = activity;
        this.initialize(callback);
    }

    public FacebookSharer(BaseFragment fragment) {
        this(fragment, (FacebookCallback)null);
    }

    /**
     * The fragment's activity is captured here, but currentActivity reads it again on each use,
     * since a detached fragment reports none.
     */
    public FacebookSharer(BaseFragment fragment, FacebookCallback callback) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.initialize(callback);
    }

    private Activity currentActivity() {
        return this.fragment != null ? this.fragment.getActivity() : this.activity;
    }

    /**
     * Re-reads the current token on every call, so a login that finished after construction is
     * seen. Returns false when there is no token or its permission set is empty.
     */
    private boolean hasPublishPermission() {
        this.accessToken = AccessToken.getCurrentAccessToken();
        return this.accessToken != null && this.accessToken.getPermissions() != null && this.accessToken.getPermissions().size() > 0 && this.accessToken.getPermissions().contains("publish_actions");
    }

    private void initialize(FacebookCallback callback) {
        this.callback = callback;
        if (this.callback == null) {
            this.callback = this.defaultCallback;
        }

        this.refreshAccessToken();
        FacebookSdk.sdkInitialize(BaseApplication.getAppContext());
        // Computed once, here; the same photo flag also decides the path in shareVideo.
        this.canSharePhoto = ShareDialog.canShow(SharePhotoContent.class);
        this.bitmapLoader = new BitmapLoader();
        this.callbackManager = CallbackManager.Factory.create();
        // With a fragment host, the dialog is bound to the fragment so results come back through
        // it.
        if (this.fragment != null) {
            this.shareDialog = new ShareDialog(this.fragment);
        } else {
            this.shareDialog = new ShareDialog(this.activity);
        }

        this.shareDialog.registerCallback(this.callbackManager, this.callback);
    }

    /**
     * The host must call this from its own onActivityResult; otherwise neither the dialog nor the
     * login reports back.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void refreshAccessToken() {
        this.accessToken = AccessToken.getCurrentAccessToken();
    }

    /**
     * When the login branch is taken, this share is not retried, so the caller must call again
     * after the login completes.
     */
    public void sharePhoto(String path, String caption) {
        Bitmap bitmap = this.bitmapLoader.loadBitmap(path);
        SharePhoto photo = (new SharePhoto.Builder()).setCaption(caption).setBitmap(bitmap).build();
        ArrayList<SharePhoto> photos = new ArrayList<>();
        photos.add(photo);
        SharePhotoContent content = (new com.facebook.share.model.SharePhotoContent.Builder()).setPhotos(photos).build();
        if (this.canSharePhoto) {
            this.shareDialog.show(content);
        } else if (this.hasPublishPermission()) {
            ShareApi.share(content, this.callback);
        } else if (this.fragment != null) {
            LoginManager.getInstance().logInWithPublishPermissions(this.fragment, Arrays.asList("publish_actions"));
        } else {
            LoginManager.getInstance().logInWithPublishPermissions(this.activity, Arrays.asList("publish_actions"));
        }
    }

    /**
     * Same three-way choice as sharePhoto, keyed on the photo flag; the video is passed as a file
     * Uri built from the path.
     */
    public void shareVideo(String path, String title, String description) {
        Uri videoUri = Uri.fromFile(new File(path));
        ShareVideo video = (new com.facebook.share.model.ShareVideo.Builder()).setLocalUrl(videoUri).build();
        ShareVideoContent content = (new com.facebook.share.model.ShareVideoContent.Builder()).setVideo(video).setContentTitle(title).setContentDescription(description).build();
        if (this.canSharePhoto) {
            this.shareDialog.show(content);
        } else if (this.hasPublishPermission()) {
            ShareApi.share(content, this.callback);
        } else if (this.fragment != null) {
            LoginManager.getInstance().logInWithPublishPermissions(this.fragment, Arrays.asList("publish_actions"));
        } else {
            LoginManager.getInstance().logInWithPublishPermissions(this.activity, Arrays.asList("publish_actions"));
        }
    }

    /**
     * Always goes through the dialog, with no canShow or permission check.
     */
    public void shareLink(String url, String description) {
        ShareLinkContent content = (new com.facebook.share.model.ShareLinkContent.Builder()).setContentUrl(Uri.parse(url)).setContentDescription(description).build();
        this.shareDialog.show(content);
    }
}
