/*
 * Creates threads with a fixed name for the banner video player and marks them as daemons, so they
 * do not keep the JVM from exiting.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import java.util.concurrent.ThreadFactory;

public final class DaemonThreadFactory implements ThreadFactory {
    public DaemonThreadFactory() {
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "TalneNix-BannerVideoPlayer");
        thread.setDaemon(true);
        return thread;
    }
}
