/*
 * Runs one-time setup for the native layer under double-checked locking. If no application context
 * was set, it looks one up, hands it to the vldp layer, loads that layer's library and then
 * vldptools, and passes the context to native code.
 */
package com.renvozo.vldptools;

import app.main.MainApplication;

import android.app.Application;
import android.content.Context;

import libloader.LibraryLoader;

public class GlobalSetting
{
    /**
     * Callers may set this before the first ensureInitialized; when it is non-null, the reflective
     * lookup below is skipped.
     */
    public static Context appContext = null;
    public static volatile boolean initialized = false;
    public static final Object lock = new Object();

    public static void ensureInitialized() {
        if (!initialized)
        {
            synchronized (GlobalSetting.lock)
            {
                if (!initialized)
                {
                    // Try get application context
                    if (appContext == null)
                    {
                        try
                        {
                            MainApplication mainApplication = MainApplication.INSTANCE;
                            // Any exception from the reflective call is swallowed and appContext
                            // stays null, so the library is then loaded with System.loadLibrary
                            // and no context reaches native code.
                            Application application = (Application) MainApplication.class.getMethod("getApplication").invoke(null);
                            if (application != null) {
                                appContext = application.getApplicationContext();
                            }
                        }
                        catch (Exception e) { }
                    }
                    Context appCtx = appContext;
                    if (appCtx != null)
                        com.renvozo.vldp.impl.GlobalSetting.setContext(appCtx);

                    com.renvozo.vldp.impl.GlobalSetting.tryLoadLibrary();

                    if (appCtx != null)
                    {
                        LibraryLoader.loadLibrary(appCtx, "vldptools");
                    }
                    else
                    {
                        System.loadLibrary("vldptools");
                    }

                    if (appCtx != null)
                        native_setContext(appCtx);

                    // Set only after every step has succeeded, so if a load throws, the flag stays
                    // false and a later call repeats the whole sequence.
                    initialized = true;
                }
            }
        }
    }

    private static native String native_getCurrentVersion();

    private static native void native_setContext(Context context);

    private static native void native_setInternalLogLevel(int logLevel);

}
