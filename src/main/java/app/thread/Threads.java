/*
 * Holds process-wide threading handles shared by callers that post work.
 */
package app.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Threads {
	/**
	 * Runs posted runnables on the main thread's looper.
	 */
	public static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * One worker thread runs submitted tasks one at a time, in submission order.
	 */
	public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
