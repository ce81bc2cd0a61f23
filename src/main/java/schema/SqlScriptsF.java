/*
 * Supplies the create statements for the EricIntelligence table and a unique NO index.
 */
package schema;

/**
 * EricIntelligence table: news items, keyed by NO.
 */
public class SqlScriptsF
{
  public static String primarySql()
  {
    return "CREATE TABLE IF NOT EXISTS EricIntelligence ("
        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "NO TEXT)";
  }

  public static String secondarySql()
  {
    // A repeated NO fails to insert.
    return "CREATE UNIQUE INDEX IF NOT EXISTS EricIntelligence_NO ON EricIntelligence (NO)";
  }
}
