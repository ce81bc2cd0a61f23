package util;

import java.util.Comparator;
import java.util.Random;

/**
 * Reads stored flags back as booleans; also a shared key comparator and random index.
 */
public abstract class BooleanParser {

    /** Number-aware key order, see LongComparator. */
    public static final Comparator<Object> COMPARATOR = new LongComparator();

    private static final Random RANDOM = new Random();

    /**
     * "1" and "true" (any case) are true; anything else, null included, is false. The database
     * keeps flags as 0/1.
     */
    public static boolean parse(String value) {
        return value != null && ("1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim()));
    }

    /**
     * A random number from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }
}
