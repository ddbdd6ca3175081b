package com.renvozo.mtlab.arkernelinterface.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AR kernel's global settings (libarkernel, not available here): keeps the
 * built-in resource directories that the image kit registers.
 */
public final class ARKernelGlobalInterfaceJNI {

    private static final Map<String, Integer> DIRECTORIES = new HashMap<>();
    private static Context context;
    private static int internalLogLevel;

    private ARKernelGlobalInterfaceJNI() {
    }

    public static synchronized void setContext(Context appContext) {
        context = appContext;
    }

    public static synchronized void setInternalLogLevel(int level) {
        internalLogLevel = level;
    }

    public static synchronized void setDirectory(String directory, int type) {
        DIRECTORIES.put(directory, type);
    }
}
