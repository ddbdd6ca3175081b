package com.xiaomi.channel.commonutils.logger;

/** Stand-in for the Xiaomi push SDK (MiPush, not served): the logger an app hands it. */
public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
