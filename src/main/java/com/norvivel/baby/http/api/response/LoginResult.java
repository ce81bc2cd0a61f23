/*
 * A login response mapped by Gson: five annotated strings, among them folder, coin and token. It
 * also carries a background image url and arrays of bound devices, activity entries, default
 * animations, popups and setting buttons.
 */
package com.norvivel.baby.http.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResult extends BaseResult {
    @Expose
    @SerializedName("folder")
    public String folder;
	@Expose
	@SerializedName("devicesqt")
	public String devicesqt;
	@Expose
	@SerializedName("benesseid")
	public String benesseid;
	@Expose
	@SerializedName("coin")
	public String coin;

	@Expose
	@SerializedName("token")
	public String token;

	public String bgimgurl;
	
	public BindingDeviceResult[] devices;
	public EricActiveArrayResult[] datalist;
    public EricActiveArrayResult[] defaultAnimate;
    public EricActivePopViewResult[] popup;
	public EricSettingButtonResult[] settingbtn;
}
