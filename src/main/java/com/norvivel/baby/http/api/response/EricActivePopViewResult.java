/*
 * A pop-up view entry with sort, status and url strings, mapped by Gson and able to travel through
 * a Parcel.
 */
package com.norvivel.baby.http.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EricActivePopViewResult extends BaseResult implements Parcelable {

    @Expose
    @SerializedName("sort")
    public String sort;

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("url")
    public String url;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes sort, status and url in that order. The Parcel constructor must read them in the same
     * order, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sort);
        dest.writeString(status);
        dest.writeString(url);
    }

    public static final Creator<EricActivePopViewResult> CREATOR = new
            Creator<EricActivePopViewResult>() {

        public EricActivePopViewResult createFromParcel(Parcel source) {
            return new EricActivePopViewResult(source);
        }

        public EricActivePopViewResult[] newArray(int size) {
            return new EricActivePopViewResult[size];
        }
    };

    /**
     * Only these three strings are restored. Inherited BaseResult fields take the constructor
     * defaults: statusCode -1 and isOK false.
     */
    protected EricActivePopViewResult(Parcel source) {
        sort = source.readString();
        status = source.readString();
        url = source.readString();
    }

    public EricActivePopViewResult() {}
}
