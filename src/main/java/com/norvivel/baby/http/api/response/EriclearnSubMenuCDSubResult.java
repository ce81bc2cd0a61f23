/*
 * Describes one CD sub-menu entry that Gson fills from JSON and that can be passed between Android
 * components as a Parcelable. All six fields are strings. writeToParcel writes them in declaration
 * order, and the CREATOR reads them back in that same order through getClassLoaderString, so the
 * two lists must change together.
 */
package com.norvivel.baby.http.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**CD子菜单资料类
 */
public class EriclearnSubMenuCDSubResult extends BaseResult implements Parcelable {
	@Expose
	@SerializedName("sort")
	public String sort;//菜单CD排序
	@Expose
	@SerializedName("name")
	public String name;	//菜单名
	@Expose
	@SerializedName("url")
	public String url;	//列表URL
	@Expose
	@SerializedName("CdID")
	public String CdID;	//列表ID
	@Expose
	@SerializedName("coin")
	public String coin;	//所需金币
	@Expose
	@SerializedName("imgurl")
	public String imgurl;	//封面url

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each value goes through writeValue, which stores a type tag with it, so a null field
        // comes back as null.
        dest.writeValue(sort);
        dest.writeValue(name);
        dest.writeValue(url);
        dest.writeValue(CdID);
        dest.writeValue(coin);
        dest.writeValue(imgurl);
    }

    public static final Creator<EriclearnSubMenuCDSubResult> CREATOR = new Creator<EriclearnSubMenuCDSubResult>() {
        @Override
        public EriclearnSubMenuCDSubResult createFromParcel(Parcel source) {
        	EriclearnSubMenuCDSubResult subMenuInfo = new EriclearnSubMenuCDSubResult();
            // Reads must follow the write order exactly: sort, name, url, CdID, coin, imgurl. A
            // swapped pair would land in the wrong fields.
            subMenuInfo.sort = getClassLoaderString(source);
            subMenuInfo.name = getClassLoaderString(source);
            subMenuInfo.url = getClassLoaderString(source);
            subMenuInfo.CdID = getClassLoaderString(source);
            subMenuInfo.coin = getClassLoaderString(source);
            subMenuInfo.imgurl = getClassLoaderString(source);
            return subMenuInfo;
        }

        @Override
        public EriclearnSubMenuCDSubResult[] newArray(int size) {
            return new EriclearnSubMenuCDSubResult[size];
        }
    };

    private static String getClassLoaderString(Parcel source) {
        return (String) source.readValue(EriclearnSubMenuCDSubResult.class.getClassLoader());
    }
}
