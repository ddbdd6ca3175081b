/*
 * Stores one application Context for the process, set only by the first call with a non-null
 * context.
 */
package com.renvozo.media.PVGCodec;

import android.content.Context;

public final class AppContextHolder {
    public volatile static Context appContext;

    public static final Object lock=new Object();

    /** Initialize the application context once; later calls are ignored */
    public static void initAppContext(Context context) {
        synchronized (lock){
            if(appContext!=null){
                return;
            }

            if(context==null){
                return;
            }

            // Keeps the application-level context, not the one passed in.
            appContext=context.getApplicationContext();
        }
    }
}
