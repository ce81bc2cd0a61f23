/*
 * Maps a download entry between its public fields and a database row. toContentValues writes every
 * field under its column key. fromCursor reads the current cursor row back into a new object. The
 * two methods share column keys such as "isComplete" for complete and "ImgArray" for imgArray.
 * Changing a key on one side only breaks reading.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import util.BooleanParser;
import util.CursorUtils;

public class DownloadRecord {

    public String sort;

    public String title;

    public String fileUrl;

    public String path;

    public long fileLength = 0;

    public long playLength = 0;

    public boolean complete = false;

    public String imgArray;

    /**
     * -1 is also the value fromCursor uses for an empty stored status.
     */
    public int status = -1;

    public static ContentValues toContentValues(DownloadRecord info) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("sort", info.sort);
        contentValues.put("title", info.title);
        contentValues.put("fileUrl", info.fileUrl);
        contentValues.put("path", info.path);
        contentValues.put("fileLength", info.fileLength);
        contentValues.put("playLength", info.playLength);
        contentValues.put("isComplete", info.complete);
        contentValues.put("ImgArray", info.imgArray);
        contentValues.put("status", info.status);
        return contentValues;
    }

    public static DownloadRecord fromCursor(Cursor cursor) {
        // Returns null when CursorUtils.isEmpty reports the cursor empty, so callers must check
        // for null.
        if (CursorUtils.isEmpty(cursor)) {
            return null;
        }

        DownloadRecord info = new DownloadRecord();

        int sortIndex = cursor.getColumnIndex("sort");
        info.sort = cursor.getString(sortIndex);

        int titleIndex = cursor.getColumnIndex("title");
        info.title = cursor.getString(titleIndex);

        int fileUrlIndex = cursor.getColumnIndex("fileUrl");
        info.fileUrl = cursor.getString(fileUrlIndex);

        int pathIndex = cursor.getColumnIndex("path");
        info.path = cursor.getString(pathIndex);
        int fileLengthIndex = cursor.getColumnIndex("fileLength");
        // Unlike status, the two length columns have no fallback. Null or non-numeric text makes
        // Long.parseLong throw NumberFormatException. For example, "1048576" becomes 1048576L.
        info.fileLength = Long.parseLong(cursor.getString(fileLengthIndex));
        int playLengthIndex = cursor.getColumnIndex("playLength");
        info.playLength = Long.parseLong(cursor.getString(playLengthIndex));

        int completeIndex = cursor.getColumnIndex("isComplete");
        // complete was stored as a boolean and comes back as text, which BooleanParser converts.
        info.complete = BooleanParser.parse(cursor.getString(completeIndex));

        int imgArrayIndex = cursor.getColumnIndex("ImgArray");
        info.imgArray = cursor.getString(imgArrayIndex);

        int statusIndex = cursor.getColumnIndex("status");
        String status = cursor.getString(statusIndex);
        // A null or empty status becomes -1, which matches the field default. For example, a
        // status of "" gives -1. Text that is not a number makes parseInt throw
        // NumberFormatException.
        if (TextUtils.isEmpty(status))
            status = "-1";
        info.status = Integer.parseInt(status);

        return info;
    }

}
