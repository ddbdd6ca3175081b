/*
 * Base model for a logged event that holds an action name, a creation timestamp and a row id. It
 * converts to JSON, converts to database ContentValues, and reads back from a Cursor row. Both
 * output methods return null unless the action is non-empty and the date is positive.
 */
package record;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EventRecord {
	public String action;
	public long date;
	public long recordId;

	public EventRecord(String action) {
		this.action = action;
		this.date = System.currentTimeMillis();
	}

	public JSONObject toJson() throws JSONException {
		if (!isValid()) return null;
		JSONObject json = new JSONObject();
		json.put("action", action);
		json.put("date", date);
		return json;
	}

	public void readFrom(Cursor cursor) {
		if (cursor.isClosed()) return;

		int index;
		// A column missing from the cursor leaves that field at its current value.
		if ((index = cursor.getColumnIndex("id")) >= 0) {
			this.recordId = cursor.getLong(index);
		}
		if ((index = cursor.getColumnIndex("action")) >= 0) {
			this.action = cursor.getString(index);
		}
		if ((index = cursor.getColumnIndex("date")) >= 0) {
			this.date = cursor.getLong(index);
		}
	}

	public boolean isValid() {
		return !TextUtils.isEmpty(action) && date > 0;
	}

	public ContentValues toContentValues() {
		// Repeats the base checks rather than calling isValid, so a subclass override of isValid
		// does not change what gets stored.
		if (TextUtils.isEmpty(action) || date <= 0) {
			return null;
		}

		ContentValues cv = new ContentValues();
		if (recordId != 0) {
			cv.put("id", recordId);
		}
		cv.put("action", action);
		cv.put("date", date);
		return cv;
	}

	@NonNull
	@Override
	public String toString() {
		return "action=" + action + " date=" + date;
	}
}
