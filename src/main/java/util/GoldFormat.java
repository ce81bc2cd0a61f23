package util;

import java.text.DecimalFormat;

/**
 * Coin counts with thousands separators: "12345" shows as "12,345". Text that is not a whole
 * number is shown unchanged, null as "0".
 */
public abstract class GoldFormat {

    public static String format(String coins) {
        if (coins == null || coins.trim().isEmpty()) {
            return "0";
        }
        try {
            return new DecimalFormat("#,##0").format(Long.parseLong(coins.trim()));
        } catch (NumberFormatException e) {
            return coins;
        }
    }
}
