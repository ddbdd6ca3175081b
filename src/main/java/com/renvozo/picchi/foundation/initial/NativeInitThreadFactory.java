/*
 * Creates an unstarted thread named PicchiNativeInit for each runnable, so its threads can be told
 * apart by name.
 */
package com.renvozo.picchi.foundation.initial;

import java.util.concurrent.ThreadFactory;

public final class NativeInitThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "PicchiNativeInit");
    }
}
