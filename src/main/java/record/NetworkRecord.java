/*
 * Event record with an empty action that adds network columns filled with empty strings and zeros.
 */
package record;

import android.content.ContentValues;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public final class NetworkRecord extends EventRecord {
	public NetworkRecord() {
		super("");
	}

	@Override
	public final boolean isValid() {
		// The empty-string check makes this always false, so toJson returns null. toContentValues
		// returns null separately because the action is empty.
		return super.isValid() && !TextUtils.isEmpty("");
	}

	@Override
	public final ContentValues toContentValues() {
		ContentValues cv = super.toContentValues();
		if (cv != null) {
			cv.put("ip", "");
			cv.put("consume", 0L);
			cv.put("errorCode", 0);
			cv.put("count", 0);
			cv.put("exceptionName", "");
			cv.put("exceptionDetail", "");
			cv.put("stacktrace", "");
		}
		return cv;
	}

	@NonNull
	@Override
	public final String toString() {
		return super.toString() + " ip= consume=0";
	}
}
