package com.norvivel.baby.http.api.response;

import o4.Mapped;
import o4.MapKey;

public class LoginResult extends BaseResult {
    @Mapped
    @MapKey("folder")
    public String folder;
	@Mapped
	@MapKey("devicesqt")
	public String devicesqt;
	@Mapped
	@MapKey("benesseid")
	public String benesseid;
	@Mapped
	@MapKey("coin")
	public String coin;

	@Mapped
	@MapKey("token")
	public String token;

	public String bgimgurl;
	
	public BindingDeviceResult[] devices;
	public EricActiveArrayResult[] datalist;
    public EricActiveArrayResult[] defaultAnimate;
    public EricActivePopViewResult[] popup;
	public EricSettingButtonResult[] settingbtn;
}
