/*
 * Supplies the create statements for the EricIndex table and a unique fileUrl index.
 */
package schema;

/**
 * EricIndex table: the start-up download index, keyed by fileUrl, with the version and update flag
 * the provider reads.
 */
public class SqlScriptsG
{
  public static String primarySql()
  {
    return "CREATE TABLE IF NOT EXISTS EricIndex ("
        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "fileUrl TEXT, "
        + "version TEXT, "
        + "updateFlag TEXT)";
  }

  public static String secondarySql()
  {
    // Only one row per fileUrl can exist.
    return "CREATE UNIQUE INDEX IF NOT EXISTS EricIndex_fileUrl ON EricIndex (fileUrl)";
  }
}
