package com.norvivel.baby.http.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import o4.a_2;
import o4.c_2;

public class EricSettingButtonResult extends BaseResult implements Parcelable {

    @a_2
    @c_2("sort")
    public String sort;

    @a_2
    @c_2("url")
    public String url;

    @a_2
    @c_2("filename")
    public String filename;
    
    @a_2
    @c_2("fileurl")
    public String fileurl;

    @a_2
    @c_2("type")
    public String type;


    @Override
    public int describeContents() {
        return 0;
    }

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
     * Reads sort, url, filename, fileurl and type in write order. A new field must go at the same
     * position in both methods. BaseResult fields are not parcelled and keep their defaults.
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
