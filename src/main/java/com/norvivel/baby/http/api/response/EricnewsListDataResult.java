/*
 * Holds one news list item. Gson fills its five annotated strings from JSON, and it implements
 * Parcelable so the item can be passed between Android components. writeToParcel sends six
 * strings, the five own fields plus the inherited datetime, and the CREATOR reads them back in
 * that same order into a fresh instance.
 */
package com.norvivel.baby.http.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EricnewsListDataResult extends BaseResult implements Parcelable {

	@Expose
	@SerializedName("no")
	public String no;	//消息编号
	@Expose
	@SerializedName("title")
	public String title;	//消息标题
	@Expose
	@SerializedName("imageurl")
	public String imageurl;		//新闻图片路径
	@Expose
	@SerializedName("linkurl")
	public String linkurl;		//新闻打开url
	@Expose
	@SerializedName("collect")
	public String collect;		//是否收藏

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is no, title, imageurl, linkurl, datetime, collect, and createFromParcel
        // mirrors it. Reordering only one side shifts values into the wrong fields.
        dest.writeValue(no);
        dest.writeValue(title);
        dest.writeValue(imageurl);
        dest.writeValue(linkurl);
        // datetime is not declared in this class, so it is inherited. It has no @SerializedName here but
        // still travels through the parcel, fifth in order.
        dest.writeValue(datetime);
        dest.writeValue(collect);
    }

    public static final Parcelable.Creator<EricnewsListDataResult> CREATOR = new Parcelable.Creator<EricnewsListDataResult>() {
        @Override
        public EricnewsListDataResult createFromParcel(Parcel source) {
        	EricnewsListDataResult newsListInfo = new EricnewsListDataResult();
            newsListInfo.no = getClassLoaderString(source);
            newsListInfo.title = getClassLoaderString(source);
            newsListInfo.imageurl = getClassLoaderString(source);
            newsListInfo.linkurl = getClassLoaderString(source);
            newsListInfo.datetime = getClassLoaderString(source);
            newsListInfo.collect = getClassLoaderString(source);
            return newsListInfo;
        }

        @Override
        public EricnewsListDataResult[] newArray(int size) {
            return new EricnewsListDataResult[size];
        }
    };
    private static String getClassLoaderString(Parcel source) {
        // readValue returns Object; the String cast holds because every slot was written from a
        // String field or null.
        return (String) source.readValue(EricnewsListDataResult.class.getClassLoader());
    }
}
