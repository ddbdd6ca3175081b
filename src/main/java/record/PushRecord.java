/*
 * Event record for a push message that adds a message id, push id, channel name and type. It also
 * holds a pendingTime stamp taken only for the first MT_PUSH receiveMqttMsg record in the process.
 * fromCursor fills the base fields through readFrom, then reads its own columns. JSON output
 * includes mid and pendingTime only for the receiveMqttMsg action.
 */
package record;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renvozo.bradeza.sdk.info.PushChannel;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushRecord extends EventRecord {
	public String mid;
	public String pushId;
	public String channel;
	public int type;

	/**
	 * This flag is static, so once any record stamps pendingTime, no later record in the process
	 * does.
	 */
	public static boolean firstReceive = true;
	public long pendingTime;

	public PushRecord() {
		super("");
		mid = "";
		pushId = "";
		channel = "";
		type = 0;
		pendingTime = 0;
	}

	/**
	 * markReceiveTime has to run after action and channel are assigned, because it reads both of
	 * them.
	 */
	public PushRecord(String action, String channel, String pushId, int type) {
		super(action);
		this.type = 0;
		this.pendingTime = 0;
		this.mid = "";
		this.channel = channel;
		this.pushId = pushId;
		this.date = System.currentTimeMillis();
		this.type = type;
		markReceiveTime();
	}

	/**
	 * Leaves mid, pushId and channel null, so toContentValues returns null for such a record until
	 * those fields are set.
	 */
	public PushRecord(String action) {
		super(action);
	}

	public static PushRecord fromCursor(Cursor cursor) {
		if (cursor.isClosed()) return null;

		PushRecord record = new PushRecord();
		record.readFrom(cursor);
		int index;
		if ((index = cursor.getColumnIndex("mid")) >= 0) {
			record.mid = cursor.getString(index);
		}
		if ((index = cursor.getColumnIndex("pushId")) >= 0) {
			record.pushId = cursor.getString(index);
		}
		if ((index = cursor.getColumnIndex("channel")) >= 0) {
			record.channel = cursor.getString(index);
		}
		if ((index = cursor.getColumnIndex("type")) >= 0) {
			record.type = cursor.getInt(index);
		}
		if ((index = cursor.getColumnIndex("pendingTime")) >= 0) {
			record.pendingTime = cursor.getLong(index);
		}
		return record;
	}

	@Override
	public final JSONObject toJson() throws JSONException {
		JSONObject json = super.toJson();
		if (json != null) {
			json.put("pushId", pushId);
			json.put("channel", channel);
			json.put("type", type);
			if ("receiveMqttMsg".equals(action)) {
				json.put("mid", mid);
				// A zero value means no stamp was taken, so it is omitted.
				if (pendingTime > 0) {
					json.put("pendingTime", pendingTime);
				}
			}
		}
		return json;
	}

	@Override
	public final ContentValues toContentValues() {
		// Storage requires a push id and a channel in addition to the base action and date checks.
		if (TextUtils.isEmpty(pushId) || TextUtils.isEmpty(channel)) {
			return null;
		}

		ContentValues cv = super.toContentValues();
		if (cv != null) {
			cv.put("mid", mid);
			cv.put("pushId", pushId);
			cv.put("channel", channel);
			cv.put("type", type);
			cv.put("pendingTime", pendingTime);
		}
		return cv;
	}

	// 仅记录进程内首次收到 MT_PUSH 消息的时间
	public final void markReceiveTime() {
		if (firstReceive
				&& PushChannel.MT_PUSH.name().equals(channel)
				&& "receiveMqttMsg".equals(action)) {
			// This is elapsed time since boot, not wall-clock time like date, so the two cannot be
			// compared directly.
			pendingTime = SystemClock.elapsedRealtime();
			firstReceive = false;
		}
	}

	@NonNull
	@Override
	public final String toString() {
		return action
				+ (TextUtils.isEmpty(mid) ? "" : " mid=" + mid)
				+ " pushId=" + pushId + " channel=" + channel;
	}
}
