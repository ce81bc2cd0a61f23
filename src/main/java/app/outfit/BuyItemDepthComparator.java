/*
 * Orders purchased outfit items through LongComparator; compare casts both arguments to
 * EricRoomBuyeditemsResult, so other types throw ClassCastException.
 */
package app.outfit;

import com.norvivel.baby.http.api.response.EricRoomBuyeditemsResult;

import java.util.Comparator;

import util.LongComparator;

/**
 * 类描述: 已购买服装的比较器
 *      1、深度（depth）。
 *      2、类型（02,03...）。
 *
 */

public class BuyItemDepthComparator implements Comparator {
    /**
     * 1、深度（depth）。
     * 2、类型（02,03...）。
     */
    private LongComparator comparator = new LongComparator();
    public int compareBuyItemsByDepth(EricRoomBuyeditemsResult info1, EricRoomBuyeditemsResult info2) {
        // The first item's depth must be non-null; categories only decide the order when both
        // depths are equal.
        if (info1.depth.equals(info2.depth)) {
            return comparator.compare(info1.category, info2.category);
        } else {
            return comparator.compare(info1.depth, info2.depth);
        }
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareBuyItemsByDepth((EricRoomBuyeditemsResult) lhs, (EricRoomBuyeditemsResult) rhs);
    }
}
