/*
 * A settings button entry with sort, url, filename, fileurl and type strings, mapped by Gson and
 * able to travel through a Parcel.
 */
package com.norvivel.baby.http.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EricSettingButtonResult extends BaseResult implements Parcelable {

    @Expose
    @SerializedName("sort")
    public String sort;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("filename")
    public String filename;
    
    @Expose
    @SerializedName("fileurl")
    public String fileurl;

    @Expose
    @SerializedName("type")
    public String type;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the five strings in the order sort, url, filename, fileurl, type. The Parcel
     * constructor reads them in this same order, so a new field must be added at the same position
     * in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sort);
        dest.writeString(url);
        dest.writeString(filename);
        dest.writeString(fileurl);
        dest.writeString(type);
    }

    public static final Creator<EricSettingButtonResult> CREATOR = new
            Creator<EricSettingButtonResult>() {

        public EricSettingButtonResult createFromParcel(Parcel source) {
            return new EricSettingButtonResult(source);
        }

        public EricSettingButtonResult[] newArray(int size) {
            return new EricSettingButtonResult[size];
        }
    };

    /**
     * Restores only the five strings. Inherited status fields keep their defaults: statusCode -1
     * and isOK false.
     */
    protected EricSettingButtonResult(Parcel source) {
        sort = source.readString();
        url = source.readString();
        filename = source.readString();
        fileurl = source.readString();
        type = source.readString();
    }

    public EricSettingButtonResult() {}
}
