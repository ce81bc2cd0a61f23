/*
 * Describes one DVD sub-menu entry that Gson fills from JSON and that can be passed between
 * Android components as a Parcelable. writeToParcel writes six string fields and the CREATOR reads
 * them back in the same fixed order. Adding a field means adding it to both sequences at the same
 * position.
 */
package com.norvivel.baby.http.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EriclearnSubMenuDVDSubResult extends BaseResult implements Parcelable {
	@Expose
	@SerializedName("sort")
	public String sort;
	@Expose
	@SerializedName("name")
	public String name;	//菜单名
	@Expose
	@SerializedName("url")
	public String url;	//视频列表URL
	@Expose
	@SerializedName("DvdID")
	public String DvdID;	//视频列表ID
	@Expose
	@SerializedName("coin")
	public String coin;	//所需金币
	@Expose
	@SerializedName("imgurl")
	public String imgurl;	//视频封面url

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a missing (null) field comes back as null
        // rather than as an empty string.
        dest.writeValue(sort);
        dest.writeValue(name);
        dest.writeValue(url);
        dest.writeValue(DvdID);
        dest.writeValue(coin);
        dest.writeValue(imgurl);
    }

    public static final Parcelable.Creator<EriclearnSubMenuDVDSubResult> CREATOR = new Parcelable.Creator<EriclearnSubMenuDVDSubResult>() {
        @Override
        public EriclearnSubMenuDVDSubResult createFromParcel(Parcel source) {
        	EriclearnSubMenuDVDSubResult subMenuInfo = new EriclearnSubMenuDVDSubResult();
            subMenuInfo.sort = getClassLoaderString(source);
            subMenuInfo.name = getClassLoaderString(source);
            subMenuInfo.url = getClassLoaderString(source);
            subMenuInfo.DvdID = getClassLoaderString(source);
            subMenuInfo.coin = getClassLoaderString(source);
            subMenuInfo.imgurl = getClassLoaderString(source);
            return subMenuInfo;
        }

        @Override
        public EriclearnSubMenuDVDSubResult[] newArray(int size) {
            return new EriclearnSubMenuDVDSubResult[size];
        }
    };

    private static String getClassLoaderString(Parcel source) {
        // readValue returns Object, and the cast to String holds because every value written for
        // this class was a String or null.
        return (String) source.readValue(EriclearnSubMenuDVDSubResult.class.getClassLoader());
    }
}
