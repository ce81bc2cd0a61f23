/*
 * Supplies the create statements for the EricInterActive table and its VOICE_URL lookup index.
 */
package schema;

/**
 * EricInterActive table: the login animations (datalist). IMG_URL holds the comma-joined image
 * URLs. Several animations may share a voice, so the VOICE_URL index is not unique.
 */
public class SqlScriptsC
{
  public static String primarySql()
  {
    // UPDATE_TIME and STATUS are TEXT, so comparisons and sorting on them go by characters, not
    // numbers.
    return "CREATE TABLE IF NOT EXISTS EricInterActive ("
        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
        + "EVENT_NAME TEXT, "
        + "VOICE_URL TEXT, "
        + "BG_IMG_URL TEXT, "
        + "IMG_URL TEXT, "
        + "UPDATE_TIME TEXT, "
        + "STATUS TEXT)";
  }

  public static String secondarySql()
  {
    return "CREATE INDEX IF NOT EXISTS EricInterActive_VOICE_URL ON EricInterActive (VOICE_URL)";
  }
}
