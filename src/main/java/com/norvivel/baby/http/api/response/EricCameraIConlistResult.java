/*
 * One camera icon entry with thumbnail and image URLs, usable wherever a GridSpec is expected.
 */
package com.norvivel.baby.http.api.response;

import util.GridSpec;

public class EricCameraIConlistResult extends BaseResult implements GridSpec{

    //memo サムネイル画像ＵＲＬ
    public String thumbnailurl;
    //memo 画像ＵＲＬ
    public String imgurl;
}
