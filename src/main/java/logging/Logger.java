package logging;

import android.util.Log;

/**
 * Tagged logcat logger (the push SDK's "MLog"). It writes only while its level is set; with a
 * null level every call is dropped.
 */
public class Logger {

    public String tag;
    public LogLevel level;

    public Logger() {
    }

    /** The default logger that PicchiLogger builds; formatter and printer are not used by logcat. */
    public Logger(String tag, Object formatter, Object printer, LogLevel level) {
        this.tag = tag;
        this.level = level;
    }

    /** Default settings for a Logger: no tag, writing at every level. */
    public static class Builder {
        public String tag;
        public Object formatter;
        public Object printer;
        public LogLevel level = LogLevel.ALL;
    }

    public void verbose(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public void debug(String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public void debug(String tag, String msg, Throwable tr) {
        write(Log.DEBUG, tag, msg, tr);
    }

    public void info(String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public void log(String tag, String msg, Throwable tr) {
        write(Log.INFO, tag, msg, tr);
    }

    public void warn(String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public void warn(String tag, String msg, Throwable tr) {
        write(Log.WARN, tag, msg, tr);
    }

    public void error(String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public void error(String msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public void error(Throwable tr) {
        write(Log.ERROR, tag, "", tr);
    }

    public void logError(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public void exception(Throwable tr) {
        write(Log.ERROR, tag, "", tr);
    }

    public void logThrowable(Throwable tr) {
        write(Log.ERROR, tag, "", tr);
    }

    private void write(int priority, String tag, String msg, Throwable tr) {
        if (level == null) {
            return;
        }
        String text = msg == null ? "" : msg;
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag == null ? "" : tag, text);
    }
}
