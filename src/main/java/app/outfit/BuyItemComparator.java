/*
 * Orders purchased outfit items through LongComparator; compare casts both arguments, so anything
 * other than EricRoomBuyeditemsResult throws ClassCastException.
 */
package app.outfit;

import com.norvivel.baby.http.api.response.EricRoomBuyeditemsResult;

import java.util.Comparator;

import util.LongComparator;

/**
 * 类描述: 已购买服装的比较器
 *      逻辑：
 *      1、类型（02,03...）。
 *      2、item的id（itemID）。
 *
 */

public class BuyItemComparator implements Comparator {

    /**
     * 1、类型（02,03...）。
     * 2、item的id（itemID）。
     */
    private LongComparator comparator = new LongComparator();
    public int compareBuyItems(EricRoomBuyeditemsResult info1, EricRoomBuyeditemsResult info2) {
        // The first item's category must be non-null; itemID is only compared when both categories
        // are equal.
        if (info1.category.equals(info2.category)) {
            return comparator.compare(info1.itemID, info2.itemID);
        } else {
            return comparator.compare(info1.category, info2.category);
        }
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareBuyItems((EricRoomBuyeditemsResult) lhs, (EricRoomBuyeditemsResult) rhs);
    }
}
