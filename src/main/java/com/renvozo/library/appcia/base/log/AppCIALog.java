/*
 * Routes log calls at six priorities to one pluggable AppCIALogWriter and prefixes each tag with
 * "MTA_". Calls below sLogLevel are dropped. While no writer is set, records are buffered in
 * sPendingLogs, and setPluginLogImp replays and clears that buffer. When the buffer reaches 2000
 * entries it is discarded, and buffering stops until resetRecord. When BasicConfig reports debug
 * and the level is DEBUG or lower, log throws on ERROR and ASSERT calls.
 */
package com.renvozo.library.appcia.base.log;

import com.renvozo.library.appcia.base.utils.BasicConfig;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class AppCIALog {
    public static final int ASSERT = 7;
    public static final int DEBUG = 3;
    /**
     * Buffer cap: when this many records are waiting, the buffer is cleared and recording is
     * switched off.
     */
    private static final int DEFAULT_MAX_RECORD_COUNT = 2000;
    public static final int ERROR = 6;
    private static final String FIX_TAG_PRE = "MTA_";
    public static final int INFO = 4;
    public static final int VERBOSE = 2;
    public static final int WARN = 5;
    private static boolean enableFrequentlyLog = false;
    private static final List<LogRecord> sPendingLogs = Collections.synchronizedList(new LinkedList<>());
    /**
     * One-element array that holds the current writer and also serves as the lock guarding it.
     */
    private static final AppCIALogWriter[] sPluginLogImpRef = new AppCIALogWriter[1];
    /**
     * Set to false on overflow; after that, calls made with no writer are lost until resetRecord.
     */
    private static boolean sIsRecordActive = true;
    /**
     * Lowest priority that passes; the default 2 (VERBOSE) lets every call through.
     */
    private static int sLogLevel = 2;

    public static final class LogRecord {
        private final Object[] args;
        private final String format;
        private final int priority;
        private final String tag;
        private final Throwable throwable;

        /**
         * The tag is stored without the prefix; print adds "MTA_" when the record is replayed.
         */
        public LogRecord(int priority2, String tag2, Throwable throwable2, String format2, Object[] args2) {
            this.priority = priority2;
            this.tag = tag2;
            this.throwable = throwable2;
            this.format = format2;
            this.args = args2;
        }

        public void print(AppCIALogWriter delegation) {
            delegation.log(this.priority, AppCIALog.FIX_TAG_PRE + this.tag, this.throwable, this.format, this.args);
        }
    }

    /**
     * True only when sLogLevel is 2 or 3 (VERBOSE or DEBUG).
     */
    public static boolean isEnableLog() {
        return sLogLevel <= 3;
    }

    public static int getLogLevel() {
        return sLogLevel;
    }

    /**
     * Accepts 2 through 7 only; any other value throws before the field changes.
     */
    public static void setLogLevel(int logLevel) {
        if (logLevel > 7 || logLevel < 2) {
            throw new IllegalArgumentException("value must be between VERBOSE and ASSERT!");
        }
        synchronized (AppCIALog.class) {
            sLogLevel = logLevel;
        }
    }

    /**
     * Holds the list's monitor while iterating and clearing, as the synchronized wrapper requires
     * for iteration. A null writer leaves the buffer untouched.
     */
    private static void printPendingLogs(AppCIALogWriter delegation) {
        if (delegation != null) {
            synchronized (sPendingLogs) {
                if (!sPendingLogs.isEmpty()) {
                    for (LogRecord record : sPendingLogs) {
                        record.print(delegation);
                    }
                    sPendingLogs.clear();
                }
            }
        }
    }

    public static AppCIALogWriter getImpl() {
        AppCIALogWriter appCIALogWriter;
        AppCIALogWriter[] appCIALogWriterArr = sPluginLogImpRef;
        synchronized (appCIALogWriterArr) {
            appCIALogWriter = appCIALogWriterArr[0];
        }
        return appCIALogWriter;
    }

    /**
     * Replay runs under the writer lock, so a concurrent getImpl waits until buffered records
     * reach the new writer. Passing null removes the writer and replays nothing.
     */
    public static void setPluginLogImp(AppCIALogWriter delegation) {
        AppCIALogWriter[] appCIALogWriterArr = sPluginLogImpRef;
        synchronized (appCIALogWriterArr) {
            appCIALogWriterArr[0] = delegation;
            printPendingLogs(delegation);
        }
    }

    public static void setEnableFrequentlyLog(boolean enableFrequentlyLog2) {
        enableFrequentlyLog = enableFrequentlyLog2;
    }

    /**
     * Needs both the flag and a level of DEBUG or lower.
     */
    public static boolean isEnableFrequentlyLog() {
        return enableFrequentlyLog && isEnableLog();
    }

    /**
     * Drops buffered records and turns buffering back on after an overflow.
     */
    public static void resetRecord() {
        sPendingLogs.clear();
        sIsRecordActive = true;
    }

    public static void v(String tag, Throwable throwable, String msg, Object... args) {
        log(2, tag, throwable, msg, args);
    }

    public static void d(String tag, Throwable throwable, String msg, Object... args) {
        log(3, tag, throwable, msg, args);
    }

    public static void i(String tag, Throwable throwable, String msg, Object... args) {
        log(4, tag, throwable, msg, args);
    }

    public static void w(String tag, Throwable throwable, String msg, Object... args) {
        log(5, tag, throwable, msg, args);
    }

    public static void e(String tag, Throwable throwable, String msg, Object... args) {
        log(6, tag, throwable, msg, args);
    }

    public static void wtf(String tag, Throwable throwable, String msg, Object... args) {
        log(7, tag, throwable, msg, args);
    }

    public static void v1(String tag, String msg, Object... args) {
        log(2, tag, null, msg, args);
    }

    public static void d1(String tag, String msg, Object... args) {
        log(3, tag, null, msg, args);
    }

    public static void i1(String tag, String msg, Object... args) {
        log(4, tag, null, msg, args);
    }

    public static void w1(String tag, String msg, Object... args) {
        log(5, tag, null, msg, args);
    }

    public static void e1(String tag, String msg, Object... args) {
        log1(6, tag, null, msg, args);
    }

    /**
     * Same routing as log, but it never throws in debug mode; e1 goes through here.
     */
    public static void log1(int level, String tag, Throwable throwable, String format, Object... args) {
        if (sLogLevel <= level) {
            AppCIALogWriter appCIALogWriter = getImpl();
            if (appCIALogWriter != null) {
                appCIALogWriter.log(level, FIX_TAG_PRE + tag, throwable, format, args);
            } else if (sIsRecordActive) {
                // Adding and then replaying means that if a writer was set between the getImpl
                // check and the add, the buffer is sent to it at once.
                List<LogRecord> list = sPendingLogs;
                if (list.size() < 2000) {
                    list.add(new LogRecord(level, tag, throwable, format, args));
                    printPendingLogs(getImpl());
                    return;
                }
                // With 2000 records already waiting, the incoming record is not stored, the whole
                // buffer is cleared and recording stops.
                list.clear();
                sIsRecordActive = false;
            }
        }
    }

    public static void log(int level, String tag, Throwable throwable, String format, Object... args) {
        if (sLogLevel <= level) {
            AppCIALogWriter appCIALogWriter = getImpl();
            if (appCIALogWriter != null) {
                appCIALogWriter.log(level, FIX_TAG_PRE + tag, throwable, format, args);
            } else if (sIsRecordActive) {
                List<LogRecord> list = sPendingLogs;
                if (list.size() < 2000) {
                    list.add(new LogRecord(level, tag, throwable, format, args));
                    printPendingLogs(getImpl());
                } else {
                    list.clear();
                    sIsRecordActive = false;
                }
            }
            // Runs after the record has been written or buffered, and wraps the given throwable,
            // which may be null.
            if (BasicConfig.INSTANCE.getDebug() && sLogLevel <= 3 && level >= 6) {
                throw new RuntimeException(throwable);
            }
        }
    }
}
