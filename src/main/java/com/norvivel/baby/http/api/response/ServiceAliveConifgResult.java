package com.norvivel.baby.http.api.response;

import o4.Mapped;
import o4.MapKey;

/**
 * Does not extend BaseResult, unlike ServiceAliveResult, which holds it, and
 * ServiceAliveDeviceResult, which it holds one per platform.
 */
public class ServiceAliveConifgResult {

    @Mapped
    @MapKey("android")
    public ServiceAliveDeviceResult android;	//androidphone/tab

    @Mapped
    @MapKey("androidTV")
    public ServiceAliveDeviceResult androidTV;	//androidtv

    @Mapped
    @MapKey("ios")
    public ServiceAliveDeviceResult ios;

}
