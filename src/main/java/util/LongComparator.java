package util;

import java.math.BigDecimal;
import java.util.Comparator;

/**
 * Orders keys by number when both are numbers (Long, or text such as "12" or "-3.5"). Other keys
 * are compared as text, where runs of digits inside the text count by value, so "NONE_2.jpeg"
 * comes before "NONE_10.jpeg" and "email" before "mobile". null comes first. Request parameter
 * maps (TreeMap) and the effect frame map are ordered with it.
 */
public class LongComparator implements Comparator<Object> {

    @Override
    public int compare(Object left, Object right) {
        if (left == right) {
            return 0;
        }
        if (left == null) {
            return -1;
        }
        if (right == null) {
            return 1;
        }
        String a = left.toString();
        String b = right.toString();
        BigDecimal numberA = toNumber(a);
        BigDecimal numberB = toNumber(b);
        if (numberA != null && numberB != null) {
            return numberA.compareTo(numberB);
        }
        return compareText(a, b);
    }

    private static BigDecimal toNumber(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int compareText(String a, String b) {
        int i = 0;
        int j = 0;
        while (i < a.length() && j < b.length()) {
            char ca = a.charAt(i);
            char cb = b.charAt(j);
            if (Character.isDigit(ca) && Character.isDigit(cb)) {
                int endA = digitsEnd(a, i);
                int endB = digitsEnd(b, j);
                int result = new BigDecimal(a.substring(i, endA)).compareTo(new BigDecimal(b.substring(j, endB)));
                if (result != 0) {
                    return result;
                }
                i = endA;
                j = endB;
            } else {
                if (ca != cb) {
                    return ca - cb;
                }
                i++;
                j++;
            }
        }
        int result = (a.length() - i) - (b.length() - j);
        // Equal by value but spelled differently ("07" and "7"): plain text order keeps them apart.
        return result != 0 ? result : a.compareTo(b);
    }

    private static int digitsEnd(String text, int start) {
        int end = start;
        while (end < text.length() && Character.isDigit(text.charAt(end))) {
            end++;
        }
        return end;
    }
}
