/*
 * Holds the device-binding fields and can be passed through a Parcel. CREATOR rebuilds an object
 * by reading the three device strings in the same order that writeToParcel writes them.
 */
package com.norvivel.baby.http.api.response;

import android.os.Parcel;
import android.os.Parcelable;

public class BindingDeviceResult extends BaseResult implements Parcelable {

    public String devicesNo;

    public String devicesNM;

    public String devicesThis;

    /**
     * Reads the next string from the parcel. Each call moves the read position forward, so the
     * order of calls decides which field gets which value.
     */
    private static String getClassLoaderString(Parcel source){
        return source.readString();
    }

    public static final Creator<BindingDeviceResult> CREATOR = new Creator<BindingDeviceResult>() {

        public BindingDeviceResult createFromParcel(Parcel source) {
            BindingDeviceResult op = new BindingDeviceResult();
            op.devicesNo = getClassLoaderString(source);
            op.devicesNM = getClassLoaderString(source);
            op.devicesThis = getClassLoaderString(source);
            return op;
        }

        public BindingDeviceResult[] newArray(int size) {
            return new BindingDeviceResult[size];
        }
    };

    //memo　Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * Only the three device strings are written. Inherited status fields are not, so a rebuilt
     * object keeps the BaseResult defaults.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.devicesNo);
        dest.writeString(this.devicesNM);
        dest.writeString(this.devicesThis);
    }
}
