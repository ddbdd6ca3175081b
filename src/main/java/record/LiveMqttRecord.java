/*
 * Exception record with the fixed action "live_mqtt" that also stores an empty ip column.
 */
package record;

import android.content.ContentValues;

public final class LiveMqttRecord extends ExceptionRecord {

	public LiveMqttRecord() {
		super("live_mqtt");
	}

	@Override
	public final ContentValues toContentValues() {
		ContentValues cv = super.toContentValues();
		if (cv != null) {
			cv.put("ip", "");
		}
		return cv;
	}

}
