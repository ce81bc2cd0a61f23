/*
 * Writes server data into the app's content-provider tables and reads it back, always through the
 * application context's ContentResolver. A login result becomes rows in two event tables, each
 * bulk-inserted with a change notification. Voice entries and account rows are upserted: a query
 * with the same selection decides between update and insert. downloadEricVoices empties the Voice
 * table before writing the new list, and saveVoice can later refresh a single row with sizes taken
 * from the downloaded file. The single instance comes from getInstance, which creates it on first
 * call.
 */
package app.effect;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.db.NorvivelProvider;
import com.norvivel.baby.http.api.response.EricActiveArrayImgResult;
import com.norvivel.baby.http.api.response.EricActiveArrayResult;
import com.norvivel.baby.http.api.response.EricsayDataImageResult;
import com.norvivel.baby.http.api.response.EricsayDataResult;
import com.norvivel.baby.http.api.response.LoginResult;

import app.api.EricVoiceDownloader;
import app.model.AccountInfo;
import app.model.DownloadRecord;
import app.model.EventEntry;
import app.model.EventRecord;
import util.AppUtils;
import util.CursorUtils;
import util.Logger;

import java.io.File;
import java.util.HashSet;

public class DataManager {
    private static DataManager instance;

    /**
     * The table name is passed as the selection string of a query on DROP_TABLE_URI, so what
     * happens to the table is decided by the provider's handling of that URI.
     */
    public static void clearTable(String tableName) {
        Context context = BaseApplication.getAppContext();
        context.getContentResolver().query(NorvivelProvider.DROP_TABLE_URI, null, tableName, null, null);
    }

    public static DataManager getInstance() {
        if ((instance == null))
            instance = new DataManager();
        return instance;
    }

    /**
     * Turns each datalist entry into an EventEntry row and bulk-inserts them all into
     * INTERACTIVE_URI. It returns the count the provider reports, or 0 when result is null or
     * datalist is empty, in which case nothing is written or notified.
     */
    private int saveActiveArrays(LoginResult result) {
        int insertedRows = 0;
        if (result != null && AppUtils.isNotEmpty(result.datalist)) {
            ContentValues[] entries = new ContentValues[result.datalist.length];
            // Read once per call, so every row from one login shares the same eventName, e.g.
            // "aniary_1700000000000".
            String time = "" + System.currentTimeMillis();

            for (int i = 0; i < entries.length; i++) {
                EricActiveArrayResult activeArrayResult = result.datalist[i];
                EventEntry entry = new EventEntry();
                entry.eventName = "aniary_" + time;
                // A null or empty background URL is stored as "" rather than null.
                entry.bgImgUrl = TextUtils.isEmpty(activeArrayResult.bgimgurl) ? "" : activeArrayResult.bgimgurl;
                entry.voiceUrl = activeArrayResult.voiceurl;
                entry.updateTime = result.datetime;

                // Image URLs are joined with commas and no trailing comma: URLs a, b, c give
                // "a,b,c", and an empty imglist gives "".
                StringBuffer arrayURLBuffer = new StringBuffer();
                for (int j = 0; j < activeArrayResult.imglist.length; j++) {
                    EricActiveArrayImgResult eric = activeArrayResult.imglist[j];
                    arrayURLBuffer.append(eric.fileurl);

                    if (j != activeArrayResult.imglist.length - 1)
                        arrayURLBuffer.append(",");
                }
                entry.imgUrl = arrayURLBuffer.toString();
                entry.status = "NEW";
                entries[i] = EventEntry.toContentValues(entry);
            }

            Context context = BaseApplication.getAppContext();
            insertedRows = context.getContentResolver().bulkInsert(NorvivelProvider.INTERACTIVE_URI, entries);
            Uri uri = NorvivelProvider.INTERACTIVE_URI;
            // Observers registered on the URI are told to reload only after the whole batch is in.
            context.getContentResolver().notifyChange(uri, null);
        }
        return insertedRows;
    }

    /**
     * Same conversion as saveActiveArrays, but reads defaultAnimate, builds EventRecord rows and
     * writes them to RANDOM_INTERACTIVE_URI.
     */
    private int saveDefaultAnimates(LoginResult result) {
        int insertedRows = 0;
        if (result != null && AppUtils.isNotEmpty(result.defaultAnimate)) {
            ContentValues[] entries = new ContentValues[result.defaultAnimate.length];
            String time = "" + System.currentTimeMillis();

            for (int i = 0; i < entries.length; i++) {
                EricActiveArrayResult activeArrayResult = result.defaultAnimate[i];
                EventRecord entry = new EventRecord();
                entry.eventName = "aniary_" + time;
                entry.bgImgUrl = TextUtils.isEmpty(activeArrayResult.bgimgurl) ? "" : activeArrayResult.bgimgurl;
                entry.voiceUrl = activeArrayResult.voiceurl;
                entry.updateTime = result.datetime;

                StringBuffer arrayURLBuffer = new StringBuffer();
                for (int j = 0; j < activeArrayResult.imglist.length; j++) {
                    EricActiveArrayImgResult eric = activeArrayResult.imglist[j];
                    arrayURLBuffer.append(eric.fileurl);

                    if (j != activeArrayResult.imglist.length - 1)
                        arrayURLBuffer.append(",");
                }
                entry.imgUrl = arrayURLBuffer.toString();
                entry.status = "NEW";
                entries[i] = EventRecord.toContentValues(entry);
            }

            Context context = BaseApplication.getAppContext();
            insertedRows = context.getContentResolver().bulkInsert(NorvivelProvider.RANDOM_INTERACTIVE_URI, entries);
            Uri uri = NorvivelProvider.RANDOM_INTERACTIVE_URI;
            context.getContentResolver().notifyChange(uri, null);
        }
        return insertedRows;
    }

    /**
     * Upsert keyed on AccountNumber. When CursorUtils.isValid accepts the lookup cursor, the row
     * is updated and success means at least one row changed. Otherwise a row is inserted and
     * success means the id in the returned URI is not negative.
     */
    public boolean addOrUpdateAccount(AccountInfo info) {
        String[] ids = new String[]{"" + info.accountNumber};
        Context context = BaseApplication.getAppContext();
        Cursor cursor = context.getContentResolver().query(NorvivelProvider.ACCOUNT_URI, null, "AccountNumber = ? ", ids, null);
        if (CursorUtils.isValid(cursor)) {
            // The lookup cursor is closed in both branches before the write starts.
            CursorUtils.close(cursor);
            int value = context.getContentResolver().update(NorvivelProvider.ACCOUNT_URI, AccountInfo.toContentValues(info), "AccountNumber = ? ", ids);
            boolean updateSuccess = (value > 0);
            Logger.log("addOrUpdateAccount update successful "+updateSuccess);
            return updateSuccess;
        } else {
            CursorUtils.close(cursor);
            Uri uri = context.getContentResolver().insert(NorvivelProvider.ACCOUNT_URI, AccountInfo.toContentValues(info));
            // parseId reads the last path segment of the returned URI, e.g. ".../account/5" gives
            // 5 and so true.
            boolean insertSuccess = ContentUris.parseId(uri) > -1;
            Logger.log("addOrUpdateAccount insert successful "+insertSuccess);
            return insertSuccess;
        }
    }

    /**
     * Rebuilds the record for one voice entry from the file the downloader stores for its URL,
     * then upserts it by voice URL. position becomes the sort value as text, e.g. 3 gives "3".
     */
    public boolean saveVoice(int position, EricsayDataResult data) {
        DownloadRecord voice = new DownloadRecord();
        String path = EricVoiceDownloader.getInstance().getDownloadPath(data.voiceurl);
        File f = new File(path);
        StringBuffer imgArrayBuffer = new StringBuffer();
        for (int image = 0; image < data.imglist.length; image++) {
            EricsayDataImageResult result = data.imglist[image];
            imgArrayBuffer.append(result.fileurl);
            if (image != data.imglist.length - 1)
                imgArrayBuffer.append(",");
        }
        voice.sort = "" + position;
        voice.title = data.text;
        voice.fileUrl = data.voiceurl;
        voice.imgArray = imgArrayBuffer.toString();
        voice.path = path;
        // File.length() gives 0 for a file that does not exist, so a missing download stores
        // fileLength 0.
        voice.fileLength = f.length();

        if (f.exists() && f.length() > 0) {
            // The duration in milliseconds is probed only for a non-empty file. If creating or
            // querying the player throws, the exception is printed and the record is still saved,
            // with playLength left at DownloadRecord's default.
            try {
                MediaPlayer mp = MediaPlayer.create(BaseApplication.getAppContext(), Uri.parse(f.getPath()));
                voice.playLength = mp.getDuration();
                mp.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return addOrUpdateVoice(voice, data.voiceurl);
    }

    /**
     * Reads every row of NOT_REPEAT_VOICE_URI in cursor order. It returns null, not an empty
     * array, when CursorUtils.isValid rejects the cursor.
     */
    public DownloadRecord[] getVoices() {
        Context context = BaseApplication.getAppContext();
        Cursor cursor = context.getContentResolver().query(NorvivelProvider.NOT_REPEAT_VOICE_URI, null, null, null, null);
        if (CursorUtils.isValid(cursor)) {
            Logger.log("get EricVoice getCount " + cursor.getCount());
            DownloadRecord[] records = new DownloadRecord[cursor.getCount()];
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                records[i] = DownloadRecord.fromCursor(cursor);
            }
            CursorUtils.close(cursor);
            return records;
        } else {
            CursorUtils.close(cursor);
            return null;
        }
    }

    /**
     * Same query-then-update-or-insert pattern as addOrUpdateAccount, keyed on the fileUrl column.
     * Because of the "" + concatenation, a null fileUrl is matched as the literal text "null".
     */
    private boolean addOrUpdateVoice(DownloadRecord record, String fileUrl) {
        String[] ids = new String[]{"" + fileUrl};
        Context context = BaseApplication.getAppContext();
        Cursor cursor = context.getContentResolver().query(NorvivelProvider.VOICE_URI, null, "fileUrl = ? ", ids, null);
        if (CursorUtils.isValid(cursor)) {
            CursorUtils.close(cursor);
            int value = context.getContentResolver().update(NorvivelProvider.VOICE_URI, DownloadRecord.toContentValues(record), "fileUrl = ? ", ids);
            boolean updateSuccess = (value > 0);
            Logger.log("addOrUpdateAccount update successful "+updateSuccess);
            return updateSuccess;
        } else {
            CursorUtils.close(cursor);
            Uri uri = context.getContentResolver().insert(NorvivelProvider.VOICE_URI, DownloadRecord.toContentValues(record));
            boolean insertSuccess = ContentUris.parseId(uri) > -1;
            Logger.log("addOrUpdateAccount insert successful "+insertSuccess);
            return insertSuccess;
        }
    }

    /**
     * True when the account table returns at least one row. Only the AccountNumber column is
     * requested, since just the count matters.
     */
    public boolean hasAccount() {
        boolean exists = false;
        String[] columns = new String[]{"AccountNumber"};
        Context context = BaseApplication.getAppContext();
        Cursor cursor = context.getContentResolver().query(NorvivelProvider.ACCOUNT_URI, columns, null, null, null);
        if (CursorUtils.isValid(cursor) && cursor.getCount() > 0)
            exists = true;
        CursorUtils.close(cursor);
        return exists;
    }

    /**
     * Writes both event tables and sums their counts, e.g. 3 datalist entries and 2 defaultAnimate
     * entries give 5 if the provider inserts them all.
     */
    public int saveLoginData(LoginResult result) {
        int arrays = saveActiveArrays(result);
        int animates = saveDefaultAnimates(result);
        return arrays + animates;
    }

    /**
     * Counts only the records whose upsert reported success; a null or empty array gives 0.
     */
    public int addOrUpdateVoices(DownloadRecord[] records) {
        int rows = 0;
        if (AppUtils.isNotEmpty(records)) {
            for (DownloadRecord v : records) {
                boolean hasEntry = addOrUpdateVoice(v, v.fileUrl);
                if (hasEntry) {
                    rows++;
                }
            }
        }
        return rows;
    }

    /**
     * Clears the Voice table first, so the list replaces every stored voice. The return value is
     * the number of distinct files to download, voices and images, e.g. entries with a voice and
     * 3 images and a voice and 2 images give 7. EricVoiceDownloader waits for that many files.
     */
    public int downloadEricVoices(EricsayDataResult[] list) {
        clearTable("Voice");
        Logger.log("DataManager downloadEricVoice result.dataList.length " + list.length);
        DownloadRecord[] records = new DownloadRecord[list.length];
        // The set removes duplicates, so a URL used by two entries is counted once. Null and empty
        // URLs are skipped but still joined into imgArray.
        HashSet<String> fileUrls = new HashSet<>();
        for (int i = 0; i < list.length; i++) {
            EricsayDataResult data = list[i];
            DownloadRecord voice = new DownloadRecord();

            Logger.log("DataManager EricVoice data.text " + data.text);
            StringBuffer imgArrayBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(data.voiceurl))
                fileUrls.add(data.voiceurl);
            for (int image = 0; image < data.imglist.length; image++) {
                EricsayDataImageResult result = data.imglist[image];
                if (!TextUtils.isEmpty(result.fileurl))
                    fileUrls.add(result.fileurl);
                imgArrayBuffer.append(result.fileurl);
                if (image != data.imglist.length - 1)
                    imgArrayBuffer.append(",");
            }
            Logger.log("DataManager EricVoice imglist " + imgArrayBuffer.toString());

            // sort is the entry's index in the server list. The sizes start at 0 because nothing
            // is downloaded yet; saveVoice is the method that fills them from the file on disk.
            voice.sort = "" + i;
            voice.title = data.text;
            voice.fileUrl = data.voiceurl;
            voice.path = EricVoiceDownloader.getInstance().getDownloadPath(data.voiceurl);
            voice.fileLength = 0;
            voice.playLength = 0;
            voice.imgArray = imgArrayBuffer.toString();
            records[i] = voice;
        }
        addOrUpdateVoices(records);
        return fileUrls.size();
    }

    /**
     * Updates only an existing row; no row is inserted, so an unknown id returns false.
     * AccountNumber is rewritten with its own value alongside the new password.
     */
    public boolean updatePassword(String id, String password) {
        String[] ids = new String[]{"" + id};
        Context context = BaseApplication.getAppContext();

        ContentValues values = new ContentValues();
        values.put("AccountNumber", id);
        values.put("Password", password);

        int value = context.getContentResolver().update(NorvivelProvider.ACCOUNT_URI, values, "AccountNumber = ? ", ids);
        boolean updateSuccess = (value > 0);
        Logger.log("addOrUpdateAccount update successful "+updateSuccess);
        return updateSuccess;
    }
}
