/*
 * Returns the single create statement for the Account table.
 */
package schema;

/**
 * Account table: the saved login. AccountNumber is the upsert key (DataManager), so it is unique;
 * status and isNorvivelUser are stored as integers. One statement, run twice per patch, so it
 * only creates what is missing.
 */
public class SqlScriptsA
{
  public static String sql()
  {
    // IF NOT EXISTS leaves an existing table as it is, so a column added here never reaches a
    // database that already has Account.
    return "CREATE TABLE IF NOT EXISTS Account ("
        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "AccountNumber TEXT UNIQUE, "
        + "ChildBirthday TEXT, "
        + "Password TEXT, "
        + "Telephone TEXT, "
        + "Email TEXT, "
        + "status INTEGER, "
        + "isNorvivelUser INTEGER)";
  }
}
