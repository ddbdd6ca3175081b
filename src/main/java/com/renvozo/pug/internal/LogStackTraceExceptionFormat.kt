/*
 * Formats an uncaught exception as a header with the process id and thread name, followed by the
 * full stack trace from Log.getStackTraceString.
 */
package com.renvozo.pug.internal

import android.os.Process
import android.util.Log

class LogStackTraceExceptionFormat : IExceptionFormat {
    override fun logUncaughtException(thread: Thread, throwable: Throwable): StringBuffer {
        val sb = StringBuffer()
        sb.append("FATAL EXCEPTION: ").append("\n").append("PID: ").append(Process.myPid())
            .append(" Thread: ").append(thread.name).append("\n").append(Log.getStackTraceString(throwable))
        return sb
    }
}
