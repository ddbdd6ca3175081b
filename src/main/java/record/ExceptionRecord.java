/*
 * Event record that tags each instance with the current process id and name. Both are looked up
 * once and cached in statics. It also writes them, together with fixed diagnostic defaults, into
 * the stored row.
 */
package record;

import android.app.Application;
import android.content.ContentValues;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.push.PushEnv;

public class ExceptionRecord extends EventRecord {
	public static int cachedPid;
	public static String cachedProcessName;

	public final int pid;
	public String processName = "";

	public final long duration = 1000;

	public final int period = 30 * 1000;

	public final String exceptionName = "";
	public final String exceptionDetail = "";
	public final String stacktrace = "";

	/**
	 * The empty action makes isValid false and makes toContentValues return null.
	 */
	public ExceptionRecord() {
		this("");
	}

	public ExceptionRecord(String action) {
		super(action);
		// Lookup happens only once an application context is set. Before then, the unfilled cache
		// (pid zero, name null) is copied, and isValid fails on the zero pid.
		if (PushEnv.appContext != null) {
			if (cachedPid == 0) {
				cachedPid = android.os.Process.myPid();
			}
			if (TextUtils.isEmpty(cachedProcessName)) {
				cachedProcessName = Application.getProcessName();
			}
		}
		this.pid = cachedPid;
		this.processName = cachedProcessName;
	}

	@Override
	public final boolean isValid() {
		// Adds a positive pid and a non-empty process name to the parent's action and date checks.
		return super.isValid() && pid > 0 && !TextUtils.isEmpty(processName) && duration > 0;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues cv = super.toContentValues();
		if (cv != null) {
			cv.put("pid", pid);
			cv.put("pName", processName);
			cv.put("duration", duration);
			// End status, TCP count and error code are stored as zero, and the exception fields
			// are stored empty.
			cv.put("endStatus", 0);
			cv.put("period", period);
			cv.put("tcpCount", 0);
			cv.put("errorCode", 0);
			cv.put("exceptionName", exceptionName);
			cv.put("exceptionDetail", exceptionDetail);
			cv.put("stacktrace", stacktrace);
		}
		return cv;
	}

	@NonNull
	@Override
	public final String toString() {
		return new StringBuilder(super.toString()).append(" pid=").append(pid).toString();
	}
}
