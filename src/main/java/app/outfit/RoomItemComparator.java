/*
 * Orders decoration-system outfit items through LongComparator; compare casts both arguments, so
 * anything other than EricRoomitemsResult throws ClassCastException.
 */
package app.outfit;

import com.norvivel.baby.http.api.response.EricRoomitemsResult;

import java.util.Comparator;

import util.LongComparator;

/**
 * 类描述: 装饰系统的服装的比较器
 *      逻辑：
 *      1、类型（02,03...）。
 *      2、item的id（itemID）。
 *
 */

public class RoomItemComparator implements Comparator {

    /**
     * 1、类型（02,03...）。
     * 2、item的id（itemID）。
     */
    private LongComparator comparator = new LongComparator();

    public int compareRoomItems(EricRoomitemsResult info1, EricRoomitemsResult  info2) {
        // The first item's category must be non-null; itemID decides only when the categories are
        // equal.
        if (info1.category.equals(info2.category)) {
            return comparator.compare(info1.itemID, info2.itemID);
        } else {
            return comparator.compare(info1.category, info2.category);
        }
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareRoomItems((EricRoomitemsResult) lhs, (EricRoomitemsResult) rhs);
    }
}
