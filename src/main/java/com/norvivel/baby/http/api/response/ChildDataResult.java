/*
 * A response holding one id string that can also travel through a Parcel. writeToParcel writes id,
 * and the Parcel constructor reads it back.
 */
package com.norvivel.baby.http.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChildDataResult extends BaseResult implements Parcelable {

    @Expose
    @SerializedName("id")
    public String id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    public static final Creator<ChildDataResult> CREATOR = new
            Creator<ChildDataResult>() {

        public ChildDataResult createFromParcel(Parcel source) {
            return new ChildDataResult(source);
        }

        public ChildDataResult[] newArray(int size) {
            return new ChildDataResult[size];
        }
    };

    /**
     * Reads only id. Status fields are not parceled, so the implicit super() call leaves
     * statusCode at -1 and isOK false.
     */
    protected ChildDataResult(Parcel source) {
        id = source.readString();
    }

    public ChildDataResult() {}
}
