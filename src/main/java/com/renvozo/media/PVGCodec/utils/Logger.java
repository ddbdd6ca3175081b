package com.renvozo.media.PVGCodec.utils;

/**
 * Log level of the PVGCodec Java side: a message of some level is written when the current level
 * is the same as or below it.
 */
public final class Logger {

    public enum LoggerLevel {
        VERBOSE,
        DEBUG,
        INFO,
        WARN,
        ERROR,
        NONE;

        public boolean isSameOrLessThan(LoggerLevel other) {
            return ordinal() <= other.ordinal();
        }
    }

    public static LoggerLevel level = LoggerLevel.ERROR;

    private Logger() {
    }
}
