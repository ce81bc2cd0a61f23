package app.outfit;

import android.widget.CheckBox;

import com.norvivel.baby.http.api.response.EricRoomitemsResult;

/**
 * 类描述: 点击item（服装）时执行变换选中状态的接口
 *
 */

public interface ItemCheckListener {
    /**
     * Called when an item's check box is tapped. isOverGold tells that checking it would take the
     * total past the available gold, so it was left unchecked.
     */
    public void onCheckChanged(CheckBox view, int position, boolean isChecked, EricRoomitemsResult result, boolean isOverGold);
}
