/*
 * Exposes the app's SQLite tables through a content provider, where each content URI is matched to
 * a numeric code. The code picks the table name, the key column used for upserts and which
 * operations are allowed. Four extra paths name no stored data but make query run fixed SQL or
 * wipe a table. All reads and writes go through the DatabaseHelper created in onCreate. When rows
 * change, writes notify observers of the same URI, which query registers on the cursors it returns
 * so they can reload.
 */
package com.norvivel.baby.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import util.Logger;

public class NorvivelProvider extends ContentProvider
{
  /**
   * These are the URIs for callers, and their paths must match the matcher registrations in the
   * static block.
   */
  public static final Uri ACCOUNT_URI;
  public static final Uri DROP_TABLE_URI;
  public static final Uri GROUP_BY_INTELLIGENCE_URI;
  public static final Uri INDEX_URI;
  public static final Uri INTELLIGENCE_URI;
  public static final Uri INTERACTIVE_URI;
  public static final Uri NOT_REPEAT_VOICE_URI;
  public static final Uri PUZZLE_GAME_URI;
  public static final Uri RANDOM_INTERACTIVE_URI;
  /** Log tag */
  public static final String              TAG;
  public static final Uri UPDATE_FLAG_URI;
  public static final Uri VOICE_URI;
  /**
   * Unmatched URIs yield -1 (UriMatcher.NO_MATCH), which no switch here handles, so they end in an
   * exception or a null result.
   */
  private static final UriMatcher         uriMatcher = new UriMatcher(-1);
  /**
   * It is created in onCreate, and every read and write opens its database through this helper.
   */
  private DatabaseHelper dbHelper;

  static
  {
    TAG = "NorvivelProvider";

    PUZZLE_GAME_URI = Uri.parse("content://com.norvivel.baby/PuzzleGame");

    VOICE_URI = Uri.parse("content://com.norvivel.baby/Voice");

    ACCOUNT_URI = Uri.parse("content://com.norvivel.baby/Account");

    INTERACTIVE_URI = Uri.parse("content://com.norvivel.baby/EricInterActive");

    RANDOM_INTERACTIVE_URI = Uri.parse("content://com.norvivel.baby/EricRandomInterActiveTable");

    INTELLIGENCE_URI = Uri.parse("content://com.norvivel.baby/EricIntelligence");

    INDEX_URI = Uri.parse("content://com.norvivel.baby/EricIndex");

    UPDATE_FLAG_URI = Uri.parse("content://com.norvivel.baby/GET_INITAIL_UPDATEFLAG_TAG");

    GROUP_BY_INTELLIGENCE_URI = Uri.parse("content://com.norvivel.baby/GROUP_BY_INTELLIGENCE_TAG");

    NOT_REPEAT_VOICE_URI = Uri.parse("content://com.norvivel.baby/GET_NOT_REPEAT_VOICE_TAG");

    DROP_TABLE_URI = Uri.parse("content://com.norvivel.baby/DROP_TABLE_TAG");

    // Codes 1 to 5, 8 and 10 name real tables; every switch below dispatches on the code, not on
    // the path text.
    uriMatcher.addURI("com.norvivel.baby", "Voice", 1);
    uriMatcher.addURI("com.norvivel.baby", "Account", 2);
    uriMatcher.addURI("com.norvivel.baby", "EricInterActive", 3);
    uriMatcher.addURI("com.norvivel.baby", "EricRandomInterActiveTable", 8);
    uriMatcher.addURI("com.norvivel.baby", "EricIntelligence", 4);
    uriMatcher.addURI("com.norvivel.baby", "EricIndex", 5);
    uriMatcher.addURI("com.norvivel.baby", "PuzzleGame", 10);

    // These paths name no table, and query recognises their names and runs fixed SQL or a wipe
    // instead of a table read.
    uriMatcher.addURI("com.norvivel.baby", "GROUP_BY_INTELLIGENCE_TAG", 6);
    uriMatcher.addURI("com.norvivel.baby", "GET_INITAIL_UPDATEFLAG_TAG", 7);
    uriMatcher.addURI("com.norvivel.baby", "GET_NOT_REPEAT_VOICE_TAG", 9);
    uriMatcher.addURI("com.norvivel.baby", "DROP_TABLE_TAG", 15);
  }

  /**
   * Returns the table for a matched URI, or the pseudo-table name for one of the four special
   * paths, which query then intercepts.
   */
  private String getTableName(Uri uri)
  {
    String tableName = null;
    switch (uriMatcher.match(uri))
    {
      case 1:
      {
        tableName = "Voice";
        break;
      }
      case 2:
      {
        tableName = "Account";
        break;
      }
      case 3:
      {
        tableName = "EricInterActive";
        break;
      }
      case 8:
      {
        tableName = "EricRandomInterActiveTable";
        break;
      }
      case 4:
      {
        tableName = "EricIntelligence";
        break;
      }
      case 5:
      {
        tableName = "EricIndex";
        break;
      }
      case 10:
      {
        tableName = "PuzzleGame";
        break;
      }
      case 6:
      {
        tableName = "GROUP_BY_INTELLIGENCE_TAG";
        break;
      }
      case 7:
      {
        tableName = "GET_INITAIL_UPDATEFLAG_TAG";
        break;
      }
      case 9:
      {
        tableName = "GET_NOT_REPEAT_VOICE_TAG";
        break;
      }
      case 15:
      {
        tableName = "DROP_TABLE_TAG";
        break;
      }
    }

    // Any URI the matcher does not know, including one with another authority, ends here with an
    // IllegalArgumentException.
    if (tableName == null) {
      throw new IllegalArgumentException("Unknown URI: " + uri);
    }
    return tableName;
  }

  /**
   * Wraps a name in double quotes and doubles any quote inside it, so a"b becomes "a""b" and is
   * read as one identifier; null stays null.
   */
  private static String quoteIdentifier(String name)
  {
    return name == null ? null : "\"" + name.replace("\"", "\"\"") + "\"";
  }

  /**
   * Returns the row's value in the table's key column as a one-element argument array for the
   * placeholder from getUrlSelection. It returns null when the values lack that column or the URI
   * has no key column, as with the special paths.
   */
  private String[] getUrlColumnValues(Uri uri, ContentValues contentValues)
  {
    String[] urls = null;

    switch (uriMatcher.match(uri))
    {
      case 1:
      {
        if (contentValues.containsKey("fileUrl")) {
          urls = new String[] { contentValues.getAsString("fileUrl") };
        }
        break;
      }
      case 2:
      {
        if (contentValues.containsKey("AccountNumber")) {
          urls = new String[] { contentValues.getAsString("AccountNumber") };
        }
        break;
      }
      case 3:
      {
        if (contentValues.containsKey("VOICE_URL")) {
          urls = new String[] { contentValues.getAsString("VOICE_URL") };
        }
        break;
      }
      case 8:
      {
        if (contentValues.containsKey("VOICE_URL")) {
          urls = new String[] { contentValues.getAsString("VOICE_URL") };
        }
        break;
      }
      case 4:
      {
        if (contentValues.containsKey("NO")) {
          urls = new String[] { contentValues.getAsString("NO") };
        }
        break;
      }
      case 5:
      {
        if (contentValues.containsKey("fileUrl")) {
          urls = new String[] { contentValues.getAsString("fileUrl") };
        }
        break;
      }
      case 10:
      {
        if (contentValues.containsKey("fileUrl")) {
          urls = new String[] { contentValues.getAsString("fileUrl") };
        }
        break;
      }
    }

    return urls;
  }

  /**
   * Gives the WHERE clause on the same key column that getUrlColumnValues reads, so the two must
   * stay paired per code; other codes get null.
   */
  private String getUrlSelection(Uri uri)
  {
    String key = null;

    switch (uriMatcher.match(uri))
    {
      case 1:
      {
        key = "fileUrl = ? ";
        break;
      }
      case 10:
      case 5:
      {
        key = "fileUrl = ? ";
        break;
      }
      case 2:
      {
        key = "AccountNumber = ? ";
        break;
      }
      case 3:
      {
        key = "VOICE_URL = ? ";
        break;
      }
      case 8:
      {
        key = "VOICE_URL = ? ";
        break;
      }
      case 4:
      {
        key = "NO = ? ";
        break;
      }
    }

    return key;
  }

  /**
   * Inserts every row inside a transaction, and when an insert throws, for example on a key
   * conflict, it updates the row with the same key instead.
   */
  @Override
  public int bulkInsert(Uri uri, ContentValues[] contentValues)
  {
    SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
    if (writableDatabase != null) {
      try
      {
        String tableName = getTableName(uri);

        writableDatabase.beginTransaction();

        // rs keeps the last successful row id and count sums the updated rows; together they
        // decide later whether anything changed.
        long rs = -1L;
        int count = 0;

        for (ContentValues contentValue : contentValues)
        {
          long rowRs = -1L;
          try {
            rowRs = writableDatabase.insertOrThrow(tableName, null, contentValue);
            rs = rowRs;
          } catch (Exception ex) {
            // insert failed: update the existing row matched by its key column instead
            if (rowRs == -1L) {
              // rowRs is still -1 here because insertOrThrow threw before assigning it, so every
              // failed insert takes this update path.
              String[] urls = getUrlColumnValues(uri, contentValue);
              count += writableDatabase.update(tableName, contentValue, getUrlSelection(uri), urls);
            }
          }
          // If another thread is waiting, this commits the rows so far and opens a new
          // transaction, so a large batch is not all-or-nothing.
          writableDatabase.yieldIfContendedSafely();
        }

        // If an update in the catch block throws, this line is skipped, and endTransaction rolls
        // back the rows since the last commit.
        writableDatabase.setTransactionSuccessful();

        // Observers hear of the batch once, and only if at least one insert or update took effect.
        if ((getContext() != null) && ((rs > -1L) || (count != 0))) {
          getContext().getContentResolver().notifyChange(uri, null);
        }
      } finally {
        writableDatabase.endTransaction();
      }
    }
    // Reports the number of rows passed in, whatever inserts, updates or failures happened.
    return contentValues.length;
  }

  /**
   * Deletes only from the five tables listed, and Voice, Account and the special paths throw. No
   * change notification is sent, so observing cursors are not told of removals.
   */
  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs)
  {
    SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
    int deleteCount = 0;
    if (writableDatabase != null) {
      switch (uriMatcher.match(uri))
      {
        case 3:
        {
          deleteCount = writableDatabase.delete("EricInterActive", selection, selectionArgs);
          break;
        }
        case 8:
        {
          deleteCount = writableDatabase.delete("EricRandomInterActiveTable", selection, selectionArgs);
          break;
        }
        case 4:
        {
          deleteCount = writableDatabase.delete("EricIntelligence", selection, selectionArgs);
          break;
        }
        case 5:
        {
          deleteCount = writableDatabase.delete("EricIndex", selection, selectionArgs);
          break;
        }
        case 10:
        {
          deleteCount = writableDatabase.delete("PuzzleGame", selection, selectionArgs);
          break;
        }
        default: {
          throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
      }
    }
    return deleteCount;
  }

  /**
   * No MIME type is declared for any URI.
   */
  @Override
  public String getType(Uri uri)
  {
    return null;
  }

  /**
   * Inserts a row, or replaces the row with a conflicting key when the values carry a true
   * __sql_insert_or_replace__ flag.
   */
  @Override
  public Uri insert(Uri uri, ContentValues contentValues)
  {
    SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();

    String tableName = getTableName(uri);

    long rowID = -1L;

    boolean sqlInsertOrReplace = false;

    if (contentValues.containsKey("__sql_insert_or_replace__"))
    {
      sqlInsertOrReplace = contentValues.getAsBoolean("__sql_insert_or_replace__");

      // The flag is removed from a copy, so it is not written as a column and the caller's
      // ContentValues keep it.
      ContentValues cvWithoutSpecialKey = new ContentValues(contentValues);

      cvWithoutSpecialKey.remove("__sql_insert_or_replace__");

      contentValues = cvWithoutSpecialKey;
    }

    if (sqlInsertOrReplace)
    {
      // Both replace and insert return the new row id, or -1 on failure.
      rowID = writableDatabase.replace(tableName, null, contentValues);
    } else {
      rowID = writableDatabase.insert(tableName, null, contentValues);
    }
    if (getContext() != null)
    {
      if (sqlInsertOrReplace)
      {
        if (rowID != 0L) {
          getContext().getContentResolver().notifyChange(uri, null);
        }
      }
      else if (rowID > -1L) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
    }
    // Builds a relative URI from the table name and row id, for example Voice/12, or Voice/-1 when
    // the write failed.
    return Uri.parse(tableName + "/" + rowID);
  }

  @Override
  public boolean onCreate()
  {
    Logger.debug("KenSato", TAG + " onCreate");

    this.dbHelper = new DatabaseHelper(getContext());

    // Opening the database here makes DatabaseHelper create or upgrade the schema when the
    // provider starts rather than on the first query.
    this.dbHelper.getReadableDatabase();

    // This is always true, since dbHelper was assigned just above.
    return this.dbHelper != null;
  }

  /**
   * Serves table reads with an optional LIMIT carried in sortOrder, and answers the special paths
   * with fixed SQL that ignores projection, selection and arguments.
   */
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
    SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
    Cursor cursor = null;

    String tableName = getTableName(uri);

    if (tableName.equals("DROP_TABLE_TAG"))
    {
      // the selection carries the table to clear; the schema patches are then re-applied
      readableDatabase.delete(quoteIdentifier(selection), null, null);
      // The same patch loop as DatabaseHelper.onCreate runs again on the open database; no cursor
      // is produced, so this path returns null.
      for (int i = 0; i < DatabaseHelper.patches.length; i++) {
        Logger.info(TAG, "onCreate, PATCH : " + i);
        DatabaseHelper.patches[i].apply(readableDatabase);
      }
    } else if (tableName.equals("GET_NOT_REPEAT_VOICE_TAG"))
    {
      // Groups Voice rows by fileUrl so each file appears once, ordered by sort.
      cursor = readableDatabase.rawQuery(new StringBuffer().append("SELECT * FROM ").append("Voice").append(" GROUP by ").append("fileUrl").append(" ORDER by ").append("sort").toString(), null);
    }
    else if (tableName.equals("GROUP_BY_INTELLIGENCE_TAG")) {
      // Lists each EVENT_NAME once among EricInterActive rows whose STATUS is NEW; SQLite's LIKE
      // ignores ASCII case, so new also matches.
      cursor = readableDatabase.rawQuery(new StringBuffer().append("SELECT ").append("EVENT_NAME").append(" FROM ").append("EricInterActive").append(" WHERE ").append("STATUS").append(" LIKE '").append("NEW").append("' ").append(" GROUP by ").append("EVENT_NAME").toString(), null);
    }
    else if (tableName.equals("GET_INITAIL_UPDATEFLAG_TAG")) {
      StringBuffer buffer = new StringBuffer();
      // Returns at most one row, holding the version and updateFlag of the EricIndex entry with
      // the highest version.
      buffer.append("select version , updateFlag from EricIndex ORDER BY version DESC LIMIT 1");
      Logger.debug("KenSato", "GET_INITAIL_UPDATEFLAG_TAG SQL " + buffer.toString());
      cursor = readableDatabase.rawQuery(buffer.toString(), null);
    }
    else
    {
      builder.setTables(tableName);
      if (readableDatabase != null)
      {
        // a " LIMIT " clause appended to the sort order is split off into the limit argument
        String limit = null;
        if (sortOrder != null)
        {
          // The search ignores case and needs a space on both sides of LIMIT; for "sort ASC LIMIT
          // 10" the index is 8.
          int limitIndex = sortOrder.toUpperCase().indexOf(" LIMIT ");

          if (limitIndex != -1)
          {
            // 7 is the length of " LIMIT ", so the example yields the limit 10.
            limit = sortOrder.substring(limitIndex + 7);
            // The text before the clause becomes the order, here "sort ASC"; when the clause
            // starts at index 0 no order is left and null is passed.
            sortOrder = limitIndex - 1 != -1 ? sortOrder.substring(0, limitIndex) : null;
          }
        }
         cursor = builder.query(readableDatabase, projection, selection, selectionArgs, null, null, sortOrder, limit);
      }
    }

    // Registering the request URI lets the notifyChange calls in the write methods tell this
    // cursor to reload.
    if ((cursor != null) && (getContext() != null)) {
      cursor.setNotificationUri(getContext().getContentResolver(), uri);
    }
    return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs)
  {
    SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
    String tableName = getTableName(uri);
    int updateCount = 0;
    if (writableDatabase != null)
    {
      // With a null selection every row of the table is updated, as SQLiteDatabase.update does;
      // observers are notified only when at least one row changed.
      updateCount = writableDatabase.update(tableName, contentValues, selection, selectionArgs);
      if ((getContext() != null) && (updateCount > 0)) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
    }
    return updateCount;
  }
}
