/*
 * Callback for a tap on a purchased item's radio button, with its position, isShowNewImgTag flag
 * and data.
 */
package app.outfit;

import android.widget.RadioButton;

import com.norvivel.baby.http.api.response.EricRoomBuyeditemsResult;

/**
 * 类描述: 点击服装时执行变换选中状态的接口
 *
 */

public interface ItemRadioListener {
    public void onRadioChecked(RadioButton view, int position, boolean isShowNewImgTag, EricRoomBuyeditemsResult result);
}
