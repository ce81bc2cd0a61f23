/*
 * Supplies the create statements for EricRandomInterActiveTable and its VOICE_URL index.
 */
package schema;

/**
 * EricRandomInterActiveTable table: the default animations (defaultAnimate), same columns as
 * EricInterActive.
 */
public class SqlScriptsD
{
  public static String primarySql()
  {
    return "CREATE TABLE IF NOT EXISTS EricRandomInterActiveTable ("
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
    // Not unique, so several rows may share one VOICE_URL; the index only speeds lookups by that
    // column.
    return "CREATE INDEX IF NOT EXISTS EricRandomInterActiveTable_VOICE_URL ON EricRandomInterActiveTable (VOICE_URL)";
  }
}
