/*
 * One game entry in a category: type, ID, before and after images, thumbnail, coin, url, title and
 * a pos array of positions. It parcels all of these, and the Parcel constructor reads them back in
 * the exact write order, including pos as a typed array. It also implements GridSpec.
 */
package com.norvivel.baby.http.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import util.GridSpec;

public class EricGameCateResult extends BaseResult implements Parcelable,GridSpec {

    //memo ゲーム種類
    public String gametype;
    //memo ゲームＩＤ
    public String gameID;
    //memo 前画像
    public String before;
    //memo 前画像ＵＲＬ
    public String beforeurl;
    //memo 後画像
    public String after;
    //memo 後画像ＵＲＬ
    public String afterurl;
    //memo サムネイル画像
    public String thumb;
    //memo サムネイル画像ＵＲＬ
    public String thumburl;
    public String coin;
    //memo 位置リスト
    public EricGameCateConnectionPosResult[] pos;
    public String url;
    //memo タイトル
    public String title;

    //memo　Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gametype);
        dest.writeString(gameID);
        dest.writeString(before);
        dest.writeString(beforeurl);
        dest.writeString(after);
        dest.writeString(afterurl);
        dest.writeString(thumb);
        dest.writeString(thumburl);
        dest.writeString(coin);
        // writeTypedArray writes the array length and then each non-null position through its own
        // writeToParcel. A null pos is written as a length of -1.
        dest.writeTypedArray(pos,flags);
        dest.writeString(url);
        dest.writeString(title);
    }

    public static final Creator<EricGameCateResult> CREATOR = new
            Creator<EricGameCateResult>() {

                public EricGameCateResult createFromParcel(Parcel source) {
                    return new EricGameCateResult(source);
                }

                public EricGameCateResult[] newArray(int size) {
                    return new EricGameCateResult[size];
                }
            };

    protected EricGameCateResult(Parcel source) {
        gametype = source.readString();
        gameID = source.readString();
        before = source.readString();
        beforeurl = source.readString();
        after = source.readString();
        afterurl = source.readString();
        thumb = source.readString();
        thumburl = source.readString();
        coin = source.readString();
        // createTypedArray reads back what writeTypedArray wrote, using the position CREATOR, and
        // a length of -1 gives null. This read must stay between coin and url to mirror the write
        // order.
        pos = source.createTypedArray(EricGameCateConnectionPosResult.CREATOR);
        url = source.readString();
        title = source.readString();
    }

    public EricGameCateResult() {}
}
