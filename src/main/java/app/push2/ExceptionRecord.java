/*
 * An event record of type "exception" that adds a tag, exception name, detail, stack trace and
 * occurrence count to the base record. It converts between database cursor rows, `ContentValues`
 * for storage and JSON. Each conversion runs the base class first and then adds these five fields
 * under the same keys.
 */
package app.push2;

import android.content.ContentValues;
import android.database.Cursor;

import record.EventRecord;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExceptionRecord extends EventRecord {

    public String tag;
    public String exceptionName;
    public String exceptionDetail;
    public String stacktrace;
    public int count;

    public ExceptionRecord() {
        super("exception");
        tag = "";
        exceptionName = "";
        exceptionDetail = "";
        stacktrace = "";
        count = 1;
    }

    /**
     * Unlike the no-argument constructor, this leaves the string fields null and count at 0.
     */
    public ExceptionRecord(String type) {
        super(type);
    }

    /**
     * Returns null for a closed cursor. It reads the cursor's current row, so the caller must
     * position it first. A missing column keeps the no-argument defaults: "" for strings and 1 for
     * count.
     */
    public static ExceptionRecord fromCursor(Cursor cursor) {
        if (cursor.isClosed()) {
            return null;
        }
        ExceptionRecord exceptionRecord = new ExceptionRecord();
        // Base-class columns are filled before the exception-specific ones.
        exceptionRecord.readFrom(cursor);
        int columnIndex = cursor.getColumnIndex("tag");
        if (columnIndex >= 0) {
            exceptionRecord.tag = cursor.getString(columnIndex);
        }
        int columnIndex2 = cursor.getColumnIndex("exceptionName");
        if (columnIndex2 >= 0) {
            exceptionRecord.exceptionName = cursor.getString(columnIndex2);
        }
        int columnIndex3 = cursor.getColumnIndex("exceptionDetail");
        if (columnIndex3 >= 0) {
            exceptionRecord.exceptionDetail = cursor.getString(columnIndex3);
        }
        int columnIndex4 = cursor.getColumnIndex("stacktrace");
        if (columnIndex4 >= 0) {
            exceptionRecord.stacktrace = cursor.getString(columnIndex4);
        }
        int columnIndex5 = cursor.getColumnIndex("count");
        if (columnIndex5 >= 0) {
            exceptionRecord.count = cursor.getInt(columnIndex5);
        }
        return exceptionRecord;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        // If the base produces no object, nothing is added and null is returned. `toContentValues`
        // follows the same rule.
        if (json != null) {
            json.put("tag", tag);
            json.put("exceptionName", exceptionName);
            json.put("exceptionDetail", exceptionDetail);
            json.put("stacktrace", stacktrace);
            json.put("count", count);
        }
        return json;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues contentValues = super.toContentValues();
        if (contentValues != null) {
            contentValues.put("tag", tag);
            contentValues.put("exceptionName", exceptionName);
            contentValues.put("exceptionDetail", exceptionDetail);
            contentValues.put("stacktrace", stacktrace);
            contentValues.put("count", Integer.valueOf(count));
        }
        return contentValues;
    }
}
