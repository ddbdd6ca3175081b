/*
 * ThreadFactory that names each thread TalneNix-BannerVideoPlayer and makes it a daemon, so these
 * threads never keep the JVM alive on their own.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import java.util.concurrent.ThreadFactory;

/**
 * 创建名为 TalneNix-BannerVideoPlayer 的守护线程
 */
public final class PlayerThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "TalneNix-BannerVideoPlayer");
        thread.setDaemon(true);
        return thread;
    }
}
