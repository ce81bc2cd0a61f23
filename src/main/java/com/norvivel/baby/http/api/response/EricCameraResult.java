/*
 * A camera response that groups icon entries into four separate lists, icon1list to icon4list.
 */
package com.norvivel.baby.http.api.response;

public class EricCameraResult extends BaseResult {

    public EricCameraIConlistResult[] icon1list;
    public EricCameraIConlistResult[] icon2list;
    public EricCameraIConlistResult[] icon3list;
    public EricCameraIConlistResult[] icon4list;
}
