/*
 * A per-platform service status config mapped by Gson, with one device entry each for android,
 * androidTV and ios; it does not extend BaseResult.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceAliveConifgResult {

    @Expose
    @SerializedName("android")
    public ServiceAliveDeviceResult android;	//androidphone/tab

    @Expose
    @SerializedName("androidTV")
    public ServiceAliveDeviceResult androidTV;	//androidtv

    @Expose
    @SerializedName("ios")
    public ServiceAliveDeviceResult ios;

}
