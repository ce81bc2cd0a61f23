package util;

import android.database.Cursor;

/**
 * Null-safe Cursor checks.
 */
public abstract class CursorUtils {

    /**
     * An open cursor with at least one row.
     */
    public static boolean isValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed() && cursor.getCount() > 0;
    }

    public static boolean isEmpty(Cursor cursor) {
        return !isValid(cursor);
    }

    public static void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
