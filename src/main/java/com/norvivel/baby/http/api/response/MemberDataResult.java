/*
 * Carries a member's account data with Parcelable support: eleven strings, then a device array and
 * a child array. Unlike the other Parcelable results here it uses writeString and readString. The
 * two arrays go through writeParcelableArray and are rebuilt as typed arrays by two helpers.
 * writeToParcel and createFromParcel share one thirteen-step order.
 */
package com.norvivel.baby.http.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class MemberDataResult extends BaseResult implements Parcelable {
    public String no;
    public String pw;
    public String email;
    public String mobile;
    public String pushchild;
    public String pushparent;
    public String pushofficial;
    public String pushnewunit;
    public String pushsolution;
    public String audio;
    public String about;
    public BindingDeviceResult[] devices;
    public ChildDataResult[] child;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings are written with plain writeString, so getClassLoaderString reads them with
        // readString rather than readValue. Mixing the two styles would misread the parcel.
        dest.writeString(no);
        dest.writeString(pw);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(pushchild);
        dest.writeString(pushparent);
        dest.writeString(pushofficial);
        dest.writeString(pushnewunit);
        dest.writeString(pushsolution);
        dest.writeString(audio);
        dest.writeString(about);
        // Each element is written together with its class name. readParcelableArray therefore
        // needs a class loader that can find BindingDeviceResult and ChildDataResult, and a null
        // array comes back as null.
        dest.writeParcelableArray(devices, 0);
        dest.writeParcelableArray(child, 0);
    }

    public static final Parcelable.Creator<MemberDataResult> CREATOR = new Parcelable.Creator<MemberDataResult>() {
        @Override
        public MemberDataResult createFromParcel(Parcel source) {
        	MemberDataResult memberInfo = new MemberDataResult();
            memberInfo.no = getClassLoaderString(source);
            memberInfo.pw = getClassLoaderString(source);
            memberInfo.email = getClassLoaderString(source);
            memberInfo.mobile = getClassLoaderString(source);
            memberInfo.pushchild = getClassLoaderString(source);
            memberInfo.pushparent = getClassLoaderString(source);
            memberInfo.pushofficial = getClassLoaderString(source);
            memberInfo.pushnewunit = getClassLoaderString(source);
            memberInfo.pushsolution = getClassLoaderString(source);
            memberInfo.audio = getClassLoaderString(source);
            memberInfo.about = getClassLoaderString(source);
            memberInfo.devices = getClassLoaderBindingDeviceResultArray(source);
            memberInfo.child = getClassLoaderChildDataResultArray(source);
            return memberInfo;
        }

        @Override
        public MemberDataResult[] newArray(int size) {
            return new MemberDataResult[size];
        }
    };
    private static BindingDeviceResult[] getClassLoaderBindingDeviceResultArray(Parcel source) {
        // readParcelableArray returns a Parcelable[], which cannot be cast to
        // BindingDeviceResult[]. Arrays.copyOf with the target class builds a typed array of the
        // same length: two devices in gives BindingDeviceResult[2] out. A null array stays null.
        Parcelable[] parcelables = source.readParcelableArray(BindingDeviceResult.class.getClassLoader());
        if (null != parcelables) {
            return Arrays.copyOf(parcelables, parcelables.length, BindingDeviceResult[].class);
        }
        return null;
    }
    private static ChildDataResult[] getClassLoaderChildDataResultArray(Parcel source) {
        Parcelable[] parcelables = source.readParcelableArray(ChildDataResult.class.getClassLoader());
        if (null != parcelables) {
            return Arrays.copyOf(parcelables, parcelables.length, ChildDataResult[].class);
        }
        return null;
    }

    private static String getClassLoaderString(Parcel source) {
        return source.readString();
    }
}
