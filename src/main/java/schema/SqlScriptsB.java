/*
 * Supplies the create statements for the Voice table and a unique fileUrl index.
 */
package schema;

/**
 * Voice table: one row per voice clip, keyed by fileUrl. sort is an integer so that ORDER BY sort
 * is numeric; fileLength and playLength are read back with Long.parseLong, so they are never null.
 */
public class SqlScriptsB
{
  public static String primarySql()
  {
    // An existing Voice table is left unchanged, so column edits here only affect new databases.
    return "CREATE TABLE IF NOT EXISTS Voice ("
        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "sort INTEGER, "
        + "title TEXT, "
        + "fileUrl TEXT, "
        + "path TEXT, "
        + "fileLength INTEGER NOT NULL DEFAULT 0, "
        + "playLength INTEGER NOT NULL DEFAULT 0, "
        + "isComplete INTEGER, "
        + "ImgArray TEXT, "
        + "status INTEGER)";
  }

  public static String secondarySql()
  {
    // Inserting a second row with the same fileUrl fails.
    return "CREATE UNIQUE INDEX IF NOT EXISTS Voice_fileUrl ON Voice (fileUrl)";
  }
}
