/*
 * Collects a snapshot of a caught error as a map of named strings: the stack trace, whether the
 * app is in the foreground, the thread id and name, logcat tails, the contents of /proc/meminfo
 * and two timestamps. collectError is the only public entry point, and it calls the private
 * helpers one after another on the calling thread. The logcat helper starts a separate logcat
 * process for each buffer and blocks until that output has been read. mStartTime is captured when
 * the handler is built, so "Start time" is when this object was created and "Crash time" is when
 * collectError ran.
 */
package com.renvozo.library.appcia.crash.core

import android.text.TextUtils

import com.renvozo.library.appcia.base.activitytask.MTActivityMonitor
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.crash.utils.MemoryUtil

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class MTErrorHandler {

    companion object {
        @JvmStatic
        val keyErrorSource = "keyErrorSource"
    }

    private val mStartTime = Date()

    /**
     * Skips lines that are blank after trimming and indents each kept line by two spaces; a limit
     * of 0 keeps every line. If reading fails, the error is logged and whatever was gathered so
     * far is returned.
     */
    private fun getFileContent(pathname: String, limit: Int = 0): String {
        var reader: BufferedReader? = null
        val strOut = StringBuilder()

        try {
            var index = 0
            reader = BufferedReader(FileReader(pathname))

            var line = reader.readLine()
            while (line != null) {
                // The trim predicate removes spaces and every control character at or below ' ',
                // not just whitespace.
                var tmp = line!!.trim { it <= ' ' }
                if (!tmp.isEmpty()) {
                    ++index
                    if (limit == 0 || index <= limit) {
                        strOut.append("  ")
                        strOut.append(tmp)
                        strOut.append("\n")
                    }
                }
                line = reader.readLine()
            }

            // The trailer is added only when lines were actually dropped. For example, with limit
            // 3 and 5 non-blank lines, 3 falls in 1..4, so a trailer reporting 5 records is added;
            // with exactly 3 lines, the range 1..2 excludes 3 and no trailer is added.
            if (limit in 1..(index - 1)) {
                strOut.append("  ......\n")
                strOut.append("  (number of records: ").append(index).append(")\n")
            }
        } catch (e: Exception) {
            AppCIALog.d1("MtCrashCollector", "Util getInfo($pathname) failed", e)
        } finally {
            try {
                reader?.close()
            } catch (ex: Exception) {
                //ignore
            }
        }

        return strOut.toString()
    }

    private fun getLogcat(logcatMainLines: Int, logcatSystemLines: Int, logcatEventsLines: Int): String {
        // When the flag is off or memory is reported low, a fixed explanation string is returned
        // instead of logcat output, so the map entry is never empty.
        if (!GlobalParams.enableCustomErrorUploadOfLogcat) return "No upload by default"
        if (MemoryUtil.isLowLimitMemory()) return "The current available memory is insufficient"
        val pid = android.os.Process.myPid()
        val builder = StringBuilder("logcat:\n").also {
            if (logcatMainLines > 0) getLogcatByBufferName(pid, it, "main", logcatMainLines, 'D')
            if (logcatSystemLines > 0) getLogcatByBufferName(pid, it, "system", logcatSystemLines, 'W')
            if (logcatEventsLines > 0) getLogcatByBufferName(pid, it, "events", logcatEventsLines, 'I')
        }
        return builder.append("\n").toString()
    }

    private fun getLogcatByBufferName(
        pid: Int, sb: StringBuilder,
        bufferName: String,
        lines: Int,
        priority: Char
    ) {
        val pattern = " $pid "
        // Runs logcat to dump the last `lines` entries of one buffer for this pid in threadtime
        // format and then exit (-d), so the read loop ends.
        val commandLine = mutableListOf("/system/bin/logcat")
        with(commandLine) {
            add("-b")
            add(bufferName)
            add("-d")
            add("-v")
            add("threadtime")
            add("-t")
            add(lines.toString())
            add("--pid")
            add("$pid")
            add("*:$priority")
        }

        // A header line naming the buffer and the full command goes before the output, even when
        // the command fails.
        sb.append("--------- tail end of log ").append(bufferName).append(" (")
            .append(TextUtils.join(" ", commandLine)).append(")\n")
        var reader: BufferedReader? = null
        try {
            // Only stdout is read; stderr is never consumed.
            val p: Process = ProcessBuilder().command(commandLine).start()
            reader = BufferedReader(InputStreamReader(p.inputStream))

            var line = reader.readLine()
            while (line != null) {
                sb.append(line)
                sb.append("\n")
                line = reader.readLine()
            }
        } catch (e: Exception) {
            AppCIALog.w1("MtCrashCollector", "Util run logcat command failed:$e")
        } finally {
            try {
                reader?.close()
            } catch (ex: IOException) {
                //ignore
            }
        }
    }

    private fun getMemoryInfo(): String {
        val memoryInfo = StringBuilder("memory info:")
        memoryInfo.append("System Summary (From: /proc/meminfo)")
            .append(getFileContent("/proc/meminfo"))
        return memoryInfo.toString()
    }

    private fun getStackTrace(tr: Throwable): String {
        // Each use block closes its writer, and the return inside the outer block returns from
        // getStackTrace itself.
        StringWriter().use {
            PrintWriter(it).use { pw -> tr.printStackTrace(pw) }
            return it.toString()
        }
    }

    private fun isForeground(): Boolean {
        return MTActivityMonitor.isApplicationForeground()
    }

    fun collectError(errorSource: Int, tr: Throwable, td: Thread): Map<String, String> {
        // The pattern gives an ISO-8601 style time with milliseconds and a numeric zone offset,
        // for example 2020-01-01T10:00:00.000+0800. A new formatter is created on each call
        // because SimpleDateFormat is not thread-safe.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
        val crashTimeStr = dateFormat.format(mStartTime)
        val crashTryTimeStr = dateFormat.format(Date())
        val stacktrace = getStackTrace(tr)
        val foreground = if (isForeground()) "yes" else "no"
        val threadTid = td.id
        val threadTName = td.name
        val logcat = getLogcat(200, 50, 50)
        val memoryInfo = getMemoryInfo()
        val customData = HashMap<String, String>(16).apply {
            put("foreground", foreground)
            put("Crash time", crashTryTimeStr)
            put("java stacktrace", stacktrace)
            put("logcat", logcat)
            put("memory info", memoryInfo)
            put("tname", threadTName)
            put("tid", threadTid.toString())
            put("Start time", crashTimeStr)
            put(keyErrorSource, errorSource.toString())
        }
        return customData
    }


}
