package util;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Text checks (password format, coin values), the JSON string reader of the deserializers and the
 * request check code.
 */
public abstract class PasswordValidator {

    /** Prefix of the text hashed for the check code. */
    private static final String VALIDATE_PREFIX = "com.norvivel.baby";

    /**
     * Letters and digits only, at least one. Passwords must pass it (length is checked by the
     * caller), and a coin value passes it when it holds a number.
     */
    public static boolean isValid(String text) {
        return !TextUtils.isEmpty(text) && text.matches("[A-Za-z0-9]+");
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * No coin value, or a value of 0.
     */
    public static boolean isFree(String coin) {
        return TextUtils.isEmpty(coin) || coin.trim().matches("0+");
    }

    /**
     * The member as a string; null when it is missing or JSON null.
     */
    public static String getString(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.getAsString();
    }

    /**
     * Check code sent as "validatecode" with login, register, setParent and the other account
     * requests: the lowercase hex MD5 of "com.norvivel.baby" followed by today's date as yyyyMMdd
     * in UTC, e.g. MD5("com.norvivel.baby20240131"). The server computes the same and should also
     * accept the day before and after, for requests made around midnight.
     */
    public static String getValidateCode() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return md5(VALIDATE_PREFIX + format.format(new Date()));
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
