package com.renvozo.library.appcia.base.log;

/**
 * Where AppCIALog's records go (AppCIALog.setPluginLogImp); SimplePluginLogWriter writes them to
 * logcat.
 */
public interface AppCIALogWriter {
    void log(int priority, String tag, Throwable throwable, String format, Object... args);
}
