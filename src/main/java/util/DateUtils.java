package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化與解析，使用裝置時區。
 */
public abstract class DateUtils {

    /** Format of the "datetime" the server sends. */
    public static final String SERVER_DATE_TIME = "yyyy/MM/dd HH:mm:ss";

    /** Format of getTimestamp; it contains no character that is unsafe in a file name. */
    public static final String TIMESTAMP = "yyyy_MM_dd_HH_mm_ss";

    /** The day background runs from DAY_START_HOUR to DAY_END_HOUR. */
    private static final int DAY_START_HOUR = 6;
    private static final int DAY_END_HOUR = 18;

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    public static String format(Calendar calendar, String pattern) {
        return format(calendar.getTimeInMillis(), pattern);
    }

    /**
     * A birthday or other date as yyyy/MM/dd.
     */
    public static String toDateString(Calendar calendar) {
        return format(calendar, "yyyy/MM/dd");
    }

    /**
     * The current time as yyyy_MM_dd_HH_mm_ss, used in file names; parse(name, TIMESTAMP) reads
     * it back.
     */
    public static String getTimestamp() {
        return format(System.currentTimeMillis(), TIMESTAMP);
    }

    /**
     * Milliseconds of the text in pattern, or 0 when it does not match.
     */
    public static long parse(String text, String pattern) {
        if (text == null) {
            return 0L;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /**
     * A server "datetime" in milliseconds, 0 when it does not match SERVER_DATE_TIME.
     */
    public static long parseDateTime(String text) {
        return parse(text, SERVER_DATE_TIME);
    }

    public static Calendar getDayStart() {
        return todayAt(DAY_START_HOUR);
    }

    public static Calendar getDayEnd() {
        return todayAt(DAY_END_HOUR);
    }

    private static Calendar todayAt(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
