/*
 * Formats a millisecond duration as compact text such as "+1d1h1m1s1ms" and prints it to a
 * PrintWriter. Every print method goes through printPadded. It holds LOCK while formatTime fills
 * the shared static char buffer and the result is copied into a String. formatTime relies on two
 * helpers: writeUnit emits each unit, and digitWidth predicts the width used for left padding.
 */
package app.util;

import java.io.PrintWriter;

public abstract class DurationFormatter {


    private static final Object LOCK = new Object();
    private static char[] buffer = new char[24];

    /**
     * Returns the digits plus width for the suffix, or 0 when the value is zero and not forced.
     * With minDigits 3, three digits are counted even for small values, matching the zero-filled
     * output of writeUnit.
     */
    private static int digitWidth(int value, int width, boolean forceThreeDigits, int minDigits) {
        if (value > 99 || (forceThreeDigits && minDigits >= 3)) {
            return width + 3;
        }
        if (value > 9 || (forceThreeDigits && minDigits >= 2)) {
            return width + 2;
        }
        return (forceThreeDigits || value > 0) ? width + 1 : 0;
    }

    /**
     * 打印流逝的时间或破折号
     */
    public static void printElapsedOrDash(long why, long where, PrintWriter p) {

        // A zero start time prints "--" instead of a difference.
        if (why == 0L) {
            p.print("--");
            return;
        }

        printPadded(why - where, p, 0);
    }

    /**
     * 打印
     */
    public static void print(long duration, PrintWriter p) {
        printPadded(duration, p, 0);
    }

    /**
     * 带补位打印
     */
    public static void printPadded(long duration, PrintWriter p, int padding) {
        // The static buffer is shared by all callers, so both the formatting and the copy into a
        // String stay under LOCK.
        synchronized(LOCK) {
            p.print(new String(buffer,0,formatTime(duration, padding)));
        }
    }

    /**
     * 格式化时间
     */
    @SuppressWarnings("PointlessArithmeticExpression")
    private static int formatTime(long duration, int padding) {
        // Grows the buffer so that the padding alone fits.
        if (buffer.length < padding) {
            buffer = new char[padding];
        }
        final char[] buf = buffer;
        int bufferPos;
        // Zero becomes the single character "0", with no sign or units.
        if (duration == 0L) {
            for (bufferPos = padding - 1; bufferPos > 0; bufferPos--) {
                buf[0] = ' ';
            }
            buf[0] = '0';
            return 1;
        }
        if (duration > 0L) {
            // The sign character is held in bufferPos until it is written at the front; a negative
            // duration is made positive before it is split.
            bufferPos = '+';
        } else {
            bufferPos = '-';
            duration = -duration;
        }

        // Days, hours and minutes are taken only when the seconds exceed one full unit: 90061001
        // ms gives 1 ms, 1 d, 1 h, 1 min and 1 s. Exactly 86400 s is not over a day, so it shows
        // as "+24h0m0s0ms".
        int ms = (int) (duration % 1000L);
        int secondsRemaining = (int) Math.floor(duration / 1000L);
        int days = 0;
        int hours = 0;
        int minutes = 0;
        if (secondsRemaining > 1 * 24 * 60 * 60) {
            days = secondsRemaining / (24 * 60 * 60);
            secondsRemaining -= days * (24 * 60 * 60);
        }
        if (secondsRemaining > 1 * 60 * 60) {
            hours = secondsRemaining / (60 * 60);
            secondsRemaining -= hours * (60 * 60);
        }
        if (secondsRemaining > 1 * 60) {
            minutes = secondsRemaining / 60;
            secondsRemaining -= minutes * 60;
        }
        int bufferPos1 = 0;
        // Adds leading spaces until the predicted width reaches padding, right-aligning the text;
        // the final + 1 counts the sign.
        if (padding != 0) {
            int baseWidth = digitWidth(days, 1, false, 0);
            baseWidth += digitWidth(hours, 1, baseWidth > 0, 2);
            baseWidth += digitWidth(minutes, 1, baseWidth > 0, 2);
            baseWidth += digitWidth(secondsRemaining, 1, baseWidth > 0, 2);
            baseWidth += digitWidth(ms, 2, true, baseWidth > 0 ? 3 : 0) + 1;
            while (baseWidth < padding) {
                buf[bufferPos1] = ' ';
                bufferPos1++;
                baseWidth++;
            }
        }
        buf[bufferPos1] = (char) bufferPos;
        bufferPos1++;
        boolean zeroDx = padding != 0;
        int nonZeroPos = bufferPos1;
        // Leading zero units are skipped. Once one unit is written, each later unit always prints,
        // zero-filled to two digits (three for ms) when padding is set. For 1500 ms without
        // padding the result is "+1s500ms".
        bufferPos1 = writeUnit(buf, days, 'd', bufferPos1, false, 0);
        bufferPos1 = writeUnit(buf, hours, 'h', bufferPos1, bufferPos1 != nonZeroPos,
                zeroDx ? 2 : 0);
        bufferPos1 = writeUnit(buf, minutes, 'm', bufferPos1, bufferPos1 != nonZeroPos,
                zeroDx ? 2 : 0);
        bufferPos1 = writeUnit(buf, secondsRemaining, 's', bufferPos1, bufferPos1 != nonZeroPos,
                zeroDx ? 2 : 0);
        bufferPos1 = writeUnit(buf, ms, 'm', bufferPos1, true,
                zeroDx && bufferPos1 != nonZeroPos ? 3: 0);
        // The ms unit wrote 'm' as its suffix; this adds the closing 's'.
        buf[bufferPos1] = 's';
        return bufferPos1 + 1;
    }

    /**
     * 写单位
     */
    private static int writeUnit(char[] buf, int value, char suffix, int bufferPos,
            boolean always, int zeroDx) {

        // Skips a zero unit unless it is forced.
        if (!always && value <= 0) {
            return bufferPos;
        }

        int startPos = bufferPos;

        // Hundreds
        if ((always && zeroDx >= 3) || value > 99) {
            int hundreds = value / 100;
            buf[bufferPos] = (char)('0' + hundreds);
            bufferPos += 1;
            value -= hundreds * 100;
        }

        // Tens
        if ((always && zeroDx >= 2) || value > 9 || startPos != bufferPos) {
            // Once a hundreds digit is written, the tens digit always follows, so 105 becomes
            // "105" rather than "15".
            int tens = value / 10;
            buf[bufferPos] = (char)('0' + tens);
            bufferPos += 1;
            value -= tens * 10;
        }

        // Ones
        buf[bufferPos] = (char)('0' + value);
        // The suffix goes right after the ones digit, and the returned position points just past
        // it.
        buf[bufferPos + 1] = suffix;
        bufferPos += 2;
        return bufferPos;
    }
}
