/*
 * Holds an event's media URLs, name, update time and status, all as strings. toContentValues
 * copies the six fields under upper-case column keys for a database write. Nothing here reads them
 * back from a cursor.
 */
package app.model;

import android.content.ContentValues;

public class EventEntry {

	public String voiceUrl;
	
	public String bgImgUrl;
	
	public String imgUrl;
	
	public String eventName;
	
	public String updateTime;
	
	public String status;
	
	public static ContentValues toContentValues(EventEntry entry) {
		final ContentValues contentValues = new ContentValues();
		contentValues.put("EVENT_NAME", entry.eventName);
		contentValues.put("VOICE_URL", entry.voiceUrl);
		contentValues.put("BG_IMG_URL", entry.bgImgUrl);
		contentValues.put("IMG_URL", entry.imgUrl);
		contentValues.put("UPDATE_TIME", entry.updateTime);
		contentValues.put("STATUS", entry.status);
		return contentValues;
	}
}
