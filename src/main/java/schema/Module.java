/*
 * Supplies the create statements for the PuzzleGame table and its index.
 */
package schema;

/**
 * PuzzleGame table: puzzle files, keyed by fileUrl.
 */
public class Module
{
  public static String primarySql()
  {
    return "CREATE TABLE IF NOT EXISTS PuzzleGame ("
        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "fileUrl TEXT)";
  }

  public static String secondarySql()
  {
    // Duplicate fileUrl values are refused; SQLite still allows several NULLs.
    return "CREATE UNIQUE INDEX IF NOT EXISTS PuzzleGame_fileUrl ON PuzzleGame (fileUrl)";
  }
}
