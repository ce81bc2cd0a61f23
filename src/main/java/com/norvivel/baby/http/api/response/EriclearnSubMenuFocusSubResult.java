/*
 * Describes one focus sub-menu entry that Gson parses from JSON and that can be passed between
 * Android components as a Parcelable. It has the DVD entry's six string fields plus type, seven in
 * all. writeToParcel and the CREATOR walk them in one shared order, so any change has to be made
 * on both sides.
 */
package com.norvivel.baby.http.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EriclearnSubMenuFocusSubResult extends BaseResult implements Parcelable {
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
	@Expose
	@SerializedName("type")
	public String type;	//跳转类型


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before each value, so null fields come back as null.
        dest.writeValue(sort);
        dest.writeValue(name);
        dest.writeValue(url);
        dest.writeValue(DvdID);
        dest.writeValue(coin);
        dest.writeValue(imgurl);
        // type goes last, and createFromParcel reads it seventh, after imgurl; the two positions
        // must stay equal.
        dest.writeValue(type);
    }

    public static final Parcelable.Creator<EriclearnSubMenuFocusSubResult> CREATOR = new Parcelable.Creator<EriclearnSubMenuFocusSubResult>() {
        @Override
        public EriclearnSubMenuFocusSubResult createFromParcel(Parcel source) {
        	EriclearnSubMenuFocusSubResult subMenuInfo = new EriclearnSubMenuFocusSubResult();
            subMenuInfo.sort = getClassLoaderString(source);
            subMenuInfo.name = getClassLoaderString(source);
            subMenuInfo.url = getClassLoaderString(source);
            subMenuInfo.DvdID = getClassLoaderString(source);
            subMenuInfo.coin = getClassLoaderString(source);
            subMenuInfo.imgurl = getClassLoaderString(source);
            subMenuInfo.type = getClassLoaderString(source);
            return subMenuInfo;
        }

        @Override
        public EriclearnSubMenuFocusSubResult[] newArray(int size) {
            return new EriclearnSubMenuFocusSubResult[size];
        }
    };

    private static String getClassLoaderString(Parcel source) {
        // readValue returns Object; the cast is sound because each slot was written from a String
        // field.
        return (String) source.readValue(EriclearnSubMenuFocusSubResult.class.getClassLoader());
    }
}
