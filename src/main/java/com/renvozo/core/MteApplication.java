/*
 * Keeps one shared MteApplication per process, plus a once-only loader for the native types
 * libraries. getInstance creates the instance lazily through the synchronized newInstance, which
 * also creates mSyncLock, so the lock exists whenever getInstance has returned an instance.
 * getContext returns the context given to init. Failing that, it uses the base context of
 * MainApplication's getApplication, found by reflection, and logs an error only once loadLibrary
 * has run.
 */
package com.renvozo.core;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;

import app.main.MainApplication;
import app.nativeload.NativeLibLoader;

import com.renvozo.core.types.NDebug;

import java.lang.reflect.InvocationTargetException;

@Keep
public class MteApplication {
	private Context context = null;
	private boolean isForTest = false;

	public static MteApplication getInstance() {
		try {
			if (application == null) {
				newInstance();
			}
			return application;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Failures loading c++_shared are swallowed, but a failure loading mttypes throws before
	 * mHasLoadedLibrary is set, so a later call tries again.
	 */
	public static synchronized void loadLibrary() {
		if (mHasLoadedLibrary)
			return;
		try {
			NativeLibLoader.loadLibrary("c++_shared");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		NativeLibLoader.loadLibrary("mttypes");
		needPrintfError = true;
		mHasLoadedLibrary = true;
	}

	private static synchronized MteApplication newInstance() {
		if (application == null) {
			mSyncLock = new Object();
			application = new MteApplication();
		}
		return application;
	}

	public Context getContext() {
		if (context == null) {
			try {
				Application application = (Application) MainApplication.class.getMethod("getApplication").invoke(null);
				if (application != null) {
					synchronized (mSyncLock) {
						context = application.getBaseContext();
					}
				}
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
			}

			if (context == null && needPrintfError) {
				NDebug.a("MeiTu", "ERROR: please setContext for MteApplication.");
			}
		}
		return context;
	}

	public boolean getIsForTest() {
		return this.isForTest;
	}

	public void init(Context context) {
		synchronized (mSyncLock) {
			application.context = context;
		}
	}

	public void setIsForTest(boolean isForTest) {
		this.isForTest = isForTest;
	}

	private static boolean mHasLoadedLibrary = false;
	private static volatile MteApplication application;
	private static Object mSyncLock;
	private static boolean needPrintfError;
}
