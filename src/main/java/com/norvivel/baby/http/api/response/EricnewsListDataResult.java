package com.norvivel.baby.http.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import o4.Mapped;
import o4.MapKey;

public class EricnewsListDataResult extends BaseResult implements Parcelable {

	@Mapped
	@MapKey("no")
	public String no;	//消息编号
	@Mapped
	@MapKey("title")
	public String title;	//消息标题
	@Mapped
	@MapKey("imageurl")
	public String imageurl;		//新闻图片路径
	@Mapped
	@MapKey("linkurl")
	public String linkurl;		//新闻打开url
	@Mapped
	@MapKey("collect")
	public String collect;		//是否收藏

    @Override
    public int describeContents() {
        return EricnewsListDataResult.class.hashCode();
    }

    /**
     * Writes six values, and createFromParcel reads them back in the same order. Keep both lists
     * in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(no);
        dest.writeValue(title);
        dest.writeValue(imageurl);
        dest.writeValue(linkurl);
        // datetime is not declared in this class, so it is inherited. It has no @MapKey here but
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
    /**
     * The String cast holds only because every slot written above is a string or null.
     */
    private static String getClassLoaderString(Parcel source) {
        return (String) source.readValue(EricnewsListDataResult.class.getClassLoader());
    }
}
