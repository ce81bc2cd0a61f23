/*
 * Plain JUnit checks of LongComparator, PasswordValidator, BooleanParser and DateUtils, run
 * without any Android screen. Each test calls the helpers directly with fixed inputs and asserts
 * either their output or a value the test computes independently.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TreeMap;

/**
 * The rules other code rests on: request key order, the password check, stored flags and the date
 * formats.
 */
public class UtilRulesTest {

    @Test
    public void requestKeysAreOrderedByNumberThenText() {
        // Numeric strings sort by value (9 before 10, not as text), and other strings come after
        // them in text order. Null sorts first, so the comparator must accept null, which
        // TreeMap's natural ordering would reject.
        TreeMap<Object, String> map = new TreeMap<>(new LongComparator());
        map.put("pushsolution", "1");
        map.put("email", "a@b.c");
        map.put("10", "ten");
        map.put("9", "nine");
        map.put(null, "none");
        assertEquals(Arrays.asList(null, "9", "10", "email", "pushsolution"), new ArrayList<>(map.keySet()));

        LongComparator comparator = new LongComparator();
        assertTrue(comparator.compare(2L, 10L) < 0);
        // Digits inside text also compare by value: plain string order would put NONE_10 before
        // NONE_2, because '1' is less than '2'.
        assertTrue(comparator.compare("NONE_2.jpeg", "NONE_10.jpeg") < 0);
        // A numeric string and a Long of the same value compare equal, so a TreeMap using this
        // comparator treats them as one key.
        assertEquals(0, comparator.compare("12", 12L));
    }

    @Test
    public void passwordMustBeLettersAndDigits() {
        assertTrue(PasswordValidator.isValid("abc123"));
        assertFalse(PasswordValidator.isValid("abc 123"));
        assertFalse(PasswordValidator.isValid("abc#123"));
        // Empty and null input give false rather than an exception.
        assertFalse(PasswordValidator.isValid(""));
        assertFalse(PasswordValidator.isValid(null));
        assertTrue(PasswordValidator.isFree("0"));
        assertFalse(PasswordValidator.isFree("5"));
    }

    @Test
    public void validateCodeIsMd5OfPrefixAndUtcDate() throws Exception {
        String code = PasswordValidator.getValidateCode();
        assertTrue(code.matches("[0-9a-f]{32}"));
        // The expected code is rebuilt here as the MD5 of the package name plus today's date in
        // UTC as yyyyMMdd. Fixing UTC keeps the result independent of the device's time zone.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        byte[] digest = java.security.MessageDigest.getInstance("MD5")
                .digest(("com.norvivel.baby" + format.format(new java.util.Date())).getBytes("UTF-8"));
        // %032x keeps leading zero digits that BigInteger.toString(16) would drop.
        assertEquals(String.format("%032x", new java.math.BigInteger(1, digest)), code);
    }

    @Test
    public void jsonStringsAreNullWhenMissing() {
        JsonObject object = JsonParser.parseString("{\"coin\":\"12\",\"none\":null}").getAsJsonObject();
        assertEquals("12", PasswordValidator.getString(object, "coin"));
        // A JSON null reads as null, not as the text "null".
        assertNull(PasswordValidator.getString(object, "none"));
        assertNull(PasswordValidator.getString(object, "missing"));
    }

    @Test
    public void storedFlagsParse() {
        assertTrue(BooleanParser.parse("1"));
        assertTrue(BooleanParser.parse("true"));
        assertFalse(BooleanParser.parse("0"));
        assertFalse(BooleanParser.parse(null));
        // Repeated draws check that every result stays within 0..2, both ends included.
        for (int i = 0; i < 50; i++) {
            int value = BooleanParser.randomInt(0, 2);
            assertTrue(value >= 0 && value <= 2);
        }
    }

    @Test
    public void datesFormatAndParseBack() {
        Calendar calendar = Calendar.getInstance();
        // clear() also zeroes the milliseconds, so the parsed times can equal getTimeInMillis()
        // exactly.
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, 5, 7, 8, 9);
        assertEquals("20240305", DateUtils.format(calendar, "yyyyMMdd"));
        assertEquals("2024/03/05", DateUtils.toDateString(calendar));
        assertEquals(calendar.getTimeInMillis(), DateUtils.parseDateTime("2024/03/05 07:08:09"));
        assertEquals(calendar.getTimeInMillis(),
                DateUtils.parse(DateUtils.format(calendar.getTimeInMillis(), DateUtils.TIMESTAMP), DateUtils.TIMESTAMP));
        assertTrue(DateUtils.getTimestamp().matches("\\d{4}_\\d{2}_\\d{2}_\\d{2}_\\d{2}_\\d{2}"));
        // An unparsable string gives 0 instead of throwing.
        assertEquals(0L, DateUtils.parse("not a date", DateUtils.TIMESTAMP));
        assertTrue(DateUtils.getDayStart().before(DateUtils.getDayEnd()));
    }
}
