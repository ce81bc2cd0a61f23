/*
 * Maps the five outfit categories to the two-digit codes "01" to "05"; lookup by string returns
 * null for any other code, including null.
 */
package app.outfit;

/**
 * 类描述: 服装的分类（头，外套，裤子，鞋子，项链）
 *
 */

public enum OutfitCategory {
    HEAD,//头（01）
    JACKET,//外套（02）
    PANTS,//裤子（03）
    SHOES,//鞋子（04）
    JEWELRY;//项链（05）

    /**
     * Kept in the same order as the constants, so the code at index i belongs to values()[i];
     * getCategoryArray hands out this same array.
     */
    private static String[] CATEGORY_CODES = {"01", "02", "03", "04", "05"};

    public static String[] getCategoryArray() {
        return CATEGORY_CODES;
    }

    public static OutfitCategory getStatus(int whichStatus) {
        // Zero-based, unlike the codes: 1 gives JACKET, code "02", and anything outside 0 to 4
        // throws ArrayIndexOutOfBoundsException.
        return values()[whichStatus];
    }

    public static OutfitCategory getStatus(String whichStatusCode) {
        if ("01".equals(whichStatusCode)) {
            return HEAD;
        } else if ("02".equals(whichStatusCode)) {
            return JACKET;
        } else if ("03".equals(whichStatusCode)) {
            return PANTS;
        } else if ("04".equals(whichStatusCode)) {
            return SHOES;
        } else if ("05".equals(whichStatusCode)) {
            return JEWELRY;
        }

        return null;
    }
}
