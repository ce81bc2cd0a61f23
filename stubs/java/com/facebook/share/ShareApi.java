// A stand-in for the outside Facebook SDK 4.x (sign-in and sharing service), written from its callers; it reaches no network.
package com.facebook.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Posts a share. Instead of posting, the stand-in appends what would be posted, one JSON object a
 * line, to "facebook_shares.txt" in the app's files dir (photos are saved beside it as PNG files),
 * then answers the callback on the calling thread: onSuccess with the post id written in the line,
 * or onError when the content can't be posted.
 */
public final class ShareApi {

    public static final String SHARES_FILE = "facebook_shares.txt";

    /**
     * No access token or permission is checked in this stub, and the callback is answered before
     * share returns. The SDK's ShareApi reports an error when the current token lacks the publish
     * permission, and it answers only after its network request ends.
     */
    public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
        Context context = FacebookSdk.getApplicationContext();
        if (context == null) {
            callback.onError(new FacebookException("The SDK has not been initialized"));
            return;
        }
        String postId;
        try {
            postId = record(context, content);
        } catch (IOException | JSONException | FacebookException e) {
            callback.onError(e instanceof FacebookException ? (FacebookException) e : new FacebookException(e.toString()));
            return;
        }
        callback.onSuccess(new Sharer.Result(postId));
    }

    private static synchronized String record(Context context, ShareContent content) throws IOException, JSONException {
        File dir = context.getFilesDir();
        File file = new File(dir, SHARES_FILE);
        JSONObject post = new JSONObject();
        if (content instanceof SharePhotoContent) {
            JSONArray photos = new JSONArray();
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                Bitmap bitmap = photo.getBitmap();
                if (bitmap == null) {
                    throw new FacebookException("Cannot share a SharePhoto without a Bitmap");
                }
                File png = new File(dir, "facebook_share_" + System.currentTimeMillis() + "_" + photos.length() + ".png");
                OutputStream out = new FileOutputStream(png);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    out.close();
                }
                photos.put(new JSONObject().put("caption", photo.getCaption()).put("file", png.getPath())
                        .put("width", bitmap.getWidth()).put("height", bitmap.getHeight()));
            }
            post.put("type", "photo").put("photos", photos);
        } else if (content instanceof ShareVideoContent) {
            ShareVideoContent video = (ShareVideoContent) content;
            if (video.getVideo() == null || video.getVideo().getLocalUrl() == null) {
                throw new FacebookException("Cannot share a ShareVideo without a local url");
            }
            post.put("type", "video").put("localUrl", video.getVideo().getLocalUrl().toString())
                    .put("contentTitle", video.getContentTitle()).put("contentDescription", video.getContentDescription());
        } else if (content instanceof ShareLinkContent) {
            ShareLinkContent link = (ShareLinkContent) content;
            post.put("type", "link").put("contentUrl", String.valueOf(link.getContentUrl()))
                    .put("contentDescription", link.getContentDescription());
        } else {
            throw new FacebookException("Unsupported content " + content);
        }

        String postId = String.valueOf(System.currentTimeMillis());
        post.put("postId", postId);
        Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
        try {
            writer.write(post.toString() + "\n");
        } finally {
            writer.close();
        }
        return postId;
    }
}
