/*
 * Maps an account between its public fields and a database row. toContentValues puts each field
 * under its column key. fromCursor reads the same keys back from the cursor's current row. Both
 * methods must use the same keys, including "isNorvivelUser" for partnerUser, or the values will
 * not round-trip.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import util.BooleanParser;
import util.CursorUtils;

public class AccountInfo {
	
    /**
     * These defaults apply only to new objects; fromCursor overwrites both of them.
     */
    public boolean partnerUser=false;
    public int status=2;
	public String accountNumber;
	public String childBirthday;
	public String password;
	public String telephone;
	public String email;
	
	public static ContentValues toContentValues(AccountInfo info){
		final ContentValues contentValues = new ContentValues();
		contentValues.put("AccountNumber", info.accountNumber);
		contentValues.put("ChildBirthday", info.childBirthday);
		contentValues.put("Password", info.password);
		contentValues.put("Telephone", info.telephone);
		contentValues.put("Email", info.email);
		contentValues.put("status", info.status);
        // The value is stored as a boolean here but read back as a string by fromCursor.
        contentValues.put("isNorvivelUser", info.partnerUser);
        return contentValues;
	}
	
	public static AccountInfo fromCursor(Cursor cursor){
		// Returns null when CursorUtils.isEmpty reports the cursor empty, so callers must check
		// for null.
		if (CursorUtils.isEmpty(cursor)) {
			return null;
		}
		AccountInfo info = new AccountInfo();
		
		int accountNumberIndex = cursor.getColumnIndex("AccountNumber");
		info.accountNumber = cursor.getString(accountNumberIndex);
		int childBirthdayIndex = cursor.getColumnIndex("ChildBirthday");
		info.childBirthday = cursor.getString(childBirthdayIndex);
		int passwordIndex = cursor.getColumnIndex("Password");
		info.password = cursor.getString(passwordIndex);
		int telephoneIndex = cursor.getColumnIndex("Telephone");
		info.telephone = cursor.getString(telephoneIndex);
		int emailIndex = cursor.getColumnIndex("Email");
		info.email = cursor.getString(emailIndex);
        int userIndex = cursor.getColumnIndex("isNorvivelUser");
        // BooleanParser turns the stored text back into a boolean.
        info.partnerUser = BooleanParser.parse(cursor.getString(userIndex));

        int statusIndex = cursor.getColumnIndex("status");
        String status = cursor.getString(statusIndex);
        // TextUtils.isEmpty treats null and "" as empty. For example, a row with status "" reads
        // back as -1, not the field default of 2. Non-numeric text makes parseInt throw
        // NumberFormatException.
        if (TextUtils.isEmpty(status))
            status = "-1";
        info.status = Integer.parseInt(status);

        return info;
	}
	
}
