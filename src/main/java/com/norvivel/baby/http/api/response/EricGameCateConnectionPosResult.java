/*
 * A position entry with x, y and SN strings that can travel in a Parcel. EricGameCateResult writes
 * arrays of it with writeTypedArray, which calls writeToParcel here for each element.
 */
package com.norvivel.baby.http.api.response;

import android.os.Parcel;
import android.os.Parcelable;

public class EricGameCateConnectionPosResult extends BaseResult implements Parcelable {

    //memo 位置
    public String x;
    public String y;
    public String SN;

    /**
     * Reads the next parcel string. The call sequence in createFromParcel must match the write
     * order.
     */
    private static String getClassLoaderString(Parcel source){
        return source.readString();
    }

    public static final Creator<EricGameCateConnectionPosResult> CREATOR = new Creator<EricGameCateConnectionPosResult>() {

        public EricGameCateConnectionPosResult createFromParcel(Parcel source) {
            EricGameCateConnectionPosResult op = new EricGameCateConnectionPosResult();
            op.x = getClassLoaderString(source);
            op.y = getClassLoaderString(source);
            op.SN = getClassLoaderString(source);
            return op;
        }

        public EricGameCateConnectionPosResult[] newArray(int size) {
            return new EricGameCateConnectionPosResult[size];
        }
    };


    //memo　Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * The order x, y, SN matches createFromParcel. Inherited status fields are not written, so
     * rebuilt entries have statusCode -1.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.x);
        dest.writeString(this.y);
        dest.writeString(this.SN);
    }
}
