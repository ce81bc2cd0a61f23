/*
 * Orders items of the current outfit by depth, then category, through LongComparator; compare
 * casts both arguments to EriccurrentOutfitResult, so other types throw ClassCastException.
 */
package app.outfit;

import com.norvivel.baby.http.api.response.EriccurrentOutfitResult;

import java.util.Comparator;

import util.LongComparator;

/**
 * 类描述: 当前装饰中的服装的比较器
 *      1、深度（depth）。
 *      2、类型（02,03...）。
 *
 */

public class OutfitComparator implements Comparator {

    /**
     * 1、深度（depth）。
     * 2、类型（02,03...）。
     */
    private LongComparator comparator = new LongComparator();
    public int compareOutfits(EriccurrentOutfitResult info1, EriccurrentOutfitResult info2) {
        // A null on either side compares as equal instead of throwing.
        if (null == info1 || null == info2) {
            return 0;
        }

        // The first item's depth must be non-null; category decides only when the depths are
        // equal.
        if (info1.depth.equals(info2.depth)) {
            return comparator.compare(info1.category, info2.category);
        } else {
            return comparator.compare(info1.depth, info2.depth);
        }
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareOutfits((EriccurrentOutfitResult) lhs, (EriccurrentOutfitResult) rhs);
    }
}
