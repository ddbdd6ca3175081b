package com.renvozo.vl.vlai;

import android.content.Context;

/**
 * Stand-in for the VLAI recognition engine (libvlai, not available here): holds the application
 * context that the image kit hands it at start.
 */
public class VLAIEngine {

    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
