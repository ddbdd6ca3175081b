package com.renvozo.pug.internal

/**
 * Formats an uncaught exception into the text that Pug records.
 */
interface IExceptionFormat {
    fun logUncaughtException(thread: Thread, throwable: Throwable): StringBuffer
}
