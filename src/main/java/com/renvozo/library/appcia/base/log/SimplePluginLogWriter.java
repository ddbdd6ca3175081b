/*
 * Prints log records through Android's Log.println and drops any record below the priority fixed
 * at construction. String.format is applied only when arguments are given, so a message containing
 * '%' with no arguments is printed unchanged. When a throwable is present, its stack trace is
 * appended on a new line.
 */
package com.renvozo.library.appcia.base.log;

import android.util.Log;

public final class SimplePluginLogWriter implements AppCIALogWriter {
    private static final int MAX_TAG_LEN = 23;
    private final int mPriority;

    public SimplePluginLogWriter(int priority) {
        this.mPriority = priority;
    }

    private String internalMessageFormatter(Throwable throwable, String msg, Object... args) {
        if (args == null || args.length == 0) {
            if (throwable != null) {
                return new StringBuilder().append(msg).append('\n').append(Log.getStackTraceString(throwable)).toString();
            }
            return msg;
        } else if (throwable != null) {
            return String.format(msg, args) + "\n" + Log.getStackTraceString(throwable);
        } else {
            return String.format(msg, args);
        }
    }

    @Override
    public void log(int priority, String tag, Throwable throwable, String format, Object... args) {
        if (this.mPriority <= priority) {
            Log.println(priority, tag, internalMessageFormatter(throwable, format, args));
        }
    }
}
