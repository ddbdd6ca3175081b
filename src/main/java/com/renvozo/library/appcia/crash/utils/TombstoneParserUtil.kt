/*
 * Builds the text sections and thread maps of a crash report from several sources: the app's
 * in-memory log, ActivityManager and Debug memory figures, Runtime limits, live thread stacks, and
 * the text of ANR and tombstone-style crash logs. The log parsers split text on fixed markers, and
 * index lookups return an empty string when a marker or position is missing. Because of this,
 * malformed input gives empty fields or empty maps rather than exceptions. Thread maps are keyed
 * as name(tid) so that entries from different sources line up. Compiled regexes and the two date
 * formatters are held in shared object state.
 */
package com.renvozo.library.appcia.crash.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import android.util.Log
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.utils.getMemoryInfo
import com.renvozo.library.appcia.crash.R
import com.renvozo.library.appcia.crash.core.GlobalParams
import com.renvozo.library.appcia.crash.core.MTCacheLog
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.io.StringReader
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

object TombstoneParserUtil {

    /**
     * Other-thread maps are created with a capacity of 32 + 32/2 = 48.
     */
    private const val LEN_OTHER_THREAD_MAP_INIT_SIZE = 32

    /**
     * Formats with Locale.US digits in the device's default time zone; used by formatTime.
     */
    private val mNormalSimpleForamt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    /**
     * Parses timestamps that carry milliseconds and an RFC 822 zone offset such as "+0800", which
     * the trailing Z requires.
     */
    private val mSimpleDateFormatHasMsAndTimeZone = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")

    /**
     * Caches compiled patterns keyed by their regex text, so each regex used by the ANR parsing is
     * compiled once per process.
     */
    private val mPatternMap = HashMap<String, Pattern>(4)

    fun assembleCustomLog(): String {
        val content = MTCacheLog.allLog
        return assembleLogContent("custom log", content)
    }

    fun assembleCustomLog(cacheLog: String): String {
        return assembleLogContent("custom log", cacheLog)
    }

    /**
     * Each section starts on a new line with a dashed title line, for example "\n--------- tail
     * end of custom log\n" followed by the content.
     */
    private fun assembleLogContent(title: String, content: String): String {
        return "\n--------- tail end of $title\n$content"
    }

    fun assembleAnrInfoLog(extra: String = ""): String {
        // Gives false when there is no application or ActivityManager.
        val isLowMemory = "The current device lowMemoryState: ${isLowMemory()}\n"
        // Gives -1 when the trim level cannot be read.
        val level = "The last trim memory level: ${getLastTrimLevel()}\n"
        // The extra text is appended verbatim after the two generated lines.
        val content = "$isLowMemory$level$extra"
        return assembleLogContent("Anr Info", content)
    }

    fun assembleProcessSummary(): String {
        // If no application is set, the section body is just the trailing newline.
        val excludeCrashedThread = "${getProcessMemoryInfo()}\n"
        return assembleLogContent("Process Summary (From: android.os.Debug.MemoryInfo)", excludeCrashedThread)
    }

    private fun getProcessMemoryInfo(): String {
        // The two header rows are appended before the try block, so a failure after them leaves a
        // table with headers but no values.
        val application = GlobalParams.application ?: return ""
        return StringBuilder().apply {
            append(String.format(Locale.US, "%21s %8s\n", "", "Pss(KB)"))
            append(String.format(Locale.US, "%21s %8s\n", "", "------"))
            try {
                // A missing ActivityManager returns "" from the whole function, not just from the
                // builder block.
                val activityManager: ActivityManager =
                    application.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager?
                        ?: return ""
                val memInfos: Array<Debug.MemoryInfo> =
                    activityManager.getProcessMemoryInfo(intArrayOf(Process.myPid()))
                // Only the current pid is requested, so index 0 is this process's entry.
                val memInfo: Debug.MemoryInfo = memInfos[0]

                // Labels are right-aligned to 21 columns and values, which are KB strings from
                // getMemoryStat, to 8 columns.
                append(String.format(Locale.US, "%21s %8s\n", "Java Heap:", memInfo.getMemoryStat("summary.java-heap")))
                append(String.format(Locale.US, "%21s %8s\n", "Native Heap:", memInfo.getMemoryStat("summary.native-heap")))
                append(String.format(Locale.US, "%21s %8s\n", "Code:", memInfo.getMemoryStat("summary.code")))
                append(String.format(Locale.US, "%21s %8s\n", "Stack:", memInfo.getMemoryStat("summary.stack")))
                append(String.format(Locale.US, "%21s %8s\n", "Graphics:", memInfo.getMemoryStat("summary.graphics")))
                append(String.format(Locale.US, "%21s %8s\n", "Private Other:", memInfo.getMemoryStat("summary.private-other")))
                append(String.format(Locale.US, "%21s %8s\n", "System:", memInfo.getMemoryStat("summary.system")))
                append(String.format(Locale.US, "%21s %8s %21s %8s\n",
                        "TOTAL:", memInfo.getMemoryStat("summary.total-pss"),
                        "TOTAL SWAP:", memInfo.getMemoryStat("summary.total-swap")))

            } catch (exception: Exception) {
                AppCIALog.w1("MtCrashCollector", Log.getStackTraceString(exception))
            }
        }.toString()
    }

    fun getAppGround(foreground: String): String {
        // Only the exact string "yes" maps to the foreground label; anything else, including "",
        // maps to the background label.
        return if (foreground == "yes") "前台" else "后台"
    }

    fun getVariantId(): String {
        // Falls back to "" when no application is available to resolve the string resource.
        return GlobalParams.application?.getString(R.string.meitu_ci_variant_id) ?: ""
    }

    fun getNativeCrashSummary(signal: String, code: String, faultAddr: String): String {
        return "signal $signal,code $code,fault addr $faultAddr"
    }

    /**
     * Picks one line of a Java stack trace to summarise the crash.
     */
    fun getJavaCrashSummary(javaStackTrace: String): String {
        return when {
            // Traces with causes summarise the last cause. For "RuntimeException: a\n\tat
            // X\nCaused by: NPE: b\n\tat Y", the last split piece is " NPE: b\n\tat Y", and its
            // part before "\n\t" is " NPE: b", which keeps the leading space. If the last cause
            // has no "\n\t", the split is empty and the summary is "".
            javaStackTrace.contains("Caused by:") -> {
                val split = checkAndSplitParam(javaStackTrace, "Caused by:")
                val lastGroupIdx = split.size - 1
                val trueCause = getElement(split, lastGroupIdx)
                getElement(checkAndSplitParam(trueCause, "\n\t"), 0)
            }
            // Without a cause, the text before the first tab-indented frame line is the exception
            // line.
            checkAndSplitParam(javaStackTrace, "\n\t").isNotEmpty() -> {
                val split = checkAndSplitParam(javaStackTrace, "\n\t")
                getElement(split, 0)
            }
            // With no "\n\t" at all, the first line is used; a single-line trace is returned
            // whole. Empty input gives "unknown".
            !TextUtils.isEmpty(javaStackTrace) -> {
                val split = checkAndSplitParam(javaStackTrace, "\n")
                if (split.isNotEmpty()) {
                    getElement(split, 0)
                } else {
                    javaStackTrace
                }
            }
            else -> {
                "unknown"
            }
        }
    }

    /**
     * Returns a single-entry map keyed by the thread name; an empty name gives an empty map and
     * the trace is dropped.
     */
    fun getJavaStackTrace(javaStackTrace: String, tdName: String): Map<String, String> {
        val thread = HashMap<String, String>(2)
        if (tdName.isNotEmpty()) {
            thread[tdName] = javaStackTrace
        }
        return thread
    }


    fun getNativeStackTrace(javaStackTrace: String, nativeStackTrace: String, tdName: String): Map<String, String> {
        val thread = HashMap<String, String>(2)
        // The native frames come first, followed by a "java stacktrace:" header and then the Java
        // frames.
        val stackTrace = StringBuilder().append(nativeStackTrace)
                .append("\n")
                .append("java stacktrace:\n")
                .append(javaStackTrace)
                .toString()
        if (tdName.isNotEmpty()) {
            thread[tdName] = stackTrace
        }
        return thread
    }

    fun formatTime(timeStamp: Long): String {
        return mNormalSimpleForamt.format(Date(timeStamp))
    }

    fun deFormatTime(time: String): String {
        // A null result would become the text "null". A parse failure gives the current time, not
        // null.
        return "" + deFormatTimeLong(time)
    }

    fun deFormatTimeLong(time: String): Long? {
        return try {
            mSimpleDateFormatHasMsAndTimeZone.timeZone = TimeZone.getDefault()
            // The default zone is reset on every call because the formatter object is shared by
            // all callers.
            mSimpleDateFormatHasMsAndTimeZone.parse(time)?.time
        } catch (th: Throwable) {
            AppCIALog.w1("MtCrashCollector", th.toString())
            // Unparsable input yields the current time instead of failing, so callers always get a
            // timestamp.
            System.currentTimeMillis()
        }
    }

    fun parseInfo(keyName: String, map: Map<String, String>): String {
        if (!map.containsKey(keyName)) {
            return ""
        }
        // Missing keys and keys mapped to null both give "".
        return map[keyName] ?: ""
    }

    /**
     * Reads MemTotal, MemFree and MemAvailable from the /proc/meminfo section of a crash log, and
     * adds the Runtime heap figures. The three values are expected on the first three lines after
     * the header, in that order. For example, "MemTotal:    3800000 kB" becomes
     * "MemTotal:3800000kB" after spaces are removed, then "3800000kB", which converts to
     * 3891200000 bytes.
     */
    fun getMemoryInfo(memoryInfo: String): Map<String, String> {
        val meminfos = checkAndSplitParam(memoryInfo, " System Summary (From: /proc/meminfo)\n")
        val meminfoMap: MutableMap<String, String> = HashMap<String, String>(6)
        val meminfoArr =
                checkAndSplitParam(getElement(meminfos, 1).replace(" ", ""), "\n")
        val memTotal =
                formatMemory(getElement(checkAndSplitParam(meminfoArr, 0, "MemTotal:"), 1))
        // MemTotal and MemAvailable fall back to ActivityManager byte counts. MemFree has no
        // fallback, so an empty value leaves that key absent.
        checkAndAddParam(meminfoMap, "MemTotal", if (memTotal.isNotEmpty()) memTotal else getMemoryTotalFromAM())
        checkAndAddParam(meminfoMap, "MemFree", formatMemory(getElement(checkAndSplitParam(meminfoArr, 1, "MemFree:"), 1)))
        val memAvailable = formatMemory(getElement(checkAndSplitParam(meminfoArr, 2, "MemAvailable:"), 1))

        checkAndAddParam(meminfoMap, "MemAvailable", if (memAvailable.isNotEmpty()) memAvailable else getMemoryAvailableFromAM())

        // The Runtime entries are always added, even when the log has no meminfo section.
        meminfoMap.putAll(getRuntimeMemory())
        return meminfoMap
    }

    private fun getMemoryAvailableFromAM(): String {
        if (!GlobalParams.isValidContext()) {
            return ""
        }
        // Returns availMem in bytes as a decimal string, or "" when GlobalParams reports no valid
        // context.
        return ((GlobalParams.application!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                .getMemoryInfo()?.availMem ?: return "").toString()
    }

    private fun getMemoryTotalFromAM(): String {
        val application = GlobalParams.application ?: return ""
        return ((application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                .getMemoryInfo()?.totalMem ?: return "").toString()
    }

    private fun getRuntimeMemory(): MutableMap<String, String> {
        val result: MutableMap<String, String> = HashMap(6)
        // RtMaxMemory gets maxMemory(), RtTotalMemory gets totalMemory() and RtFreeMemory gets
        // freeMemory(), all in bytes.
        val total = Runtime.getRuntime().maxMemory()
        val maxMemory = Runtime.getRuntime().totalMemory()
        val availableMemory = Runtime.getRuntime().freeMemory()
        result["RtMaxMemory"] = "$total"
        result["RtTotalMemory"] = "$maxMemory"
        result["RtFreeMemory"] = "$availableMemory"
        return result
    }

    /**
     * Splits ANR thread blocks into the main thread and all others. Both maps share one counter
     * for threads without a tid, so unknown numbers never repeat across the two maps.
     */
    fun getAnrStackTrace(allThread: List<String>): Pair<Map<String, String>, Map<String, String>> {
        val mainThread = HashMap<String, String>(2)
        var unknownTid = 1
        val otherThreads = HashMap<String, String>(LEN_OTHER_THREAD_MAP_INIT_SIZE + LEN_OTHER_THREAD_MAP_INIT_SIZE / 2)
        allThread.forEach { thread ->
            if (isRegexMatcher(getCachePattern("\"main\".*prio=.*"), thread)) {
                unknownTid = assembleAnrThreadTrace(thread, mainThread, unknownTid)
                return@forEach
            }
            unknownTid = assembleAnrThreadTrace(thread, otherThreads, unknownTid)
        }
        return Pair(mainThread, otherThreads)
    }

    /**
     * 异常的ANR线程可能只有一部分,需要从 "^\".*prio=.*"则是一条新线程的开始,作为线程解析的角标
     * 例如:
     * " Signal Catcher" daemon prio=5 tid=7 Runnable
     */
    private fun checkAndProcessAbnormalAnrThread(thread: String): String {
        // Without MULTILINE, ^ matches only at the start of the block, and . stops at newlines, so
        // the first line itself must begin with a quote and contain prio=.
        return if (!isRegexMatcher(getCachePattern("^\".*prio=.*"), thread)) {
            val threadSplit = thread.split("\n")
            val anrThread = StringBuilder()
            var threadFlag = false
            threadSplit.forEachIndexed { index, threadDesc ->
                if (!threadFlag) {
                    // Once a header line is found, it and every later line are kept. Lines before
                    // it are dropped, and if no line matches, the result is "".
                    threadFlag = isRegexMatcher(getCachePattern("^\".*prio=.*"), threadDesc)
                }
                if (threadFlag) {
                    anrThread.append(threadDesc)
                    // The newline is omitted after the final line, so no trailing separator is
                    // added.
                    if (index < (threadSplit.size - 1)) {
                        anrThread.append("\n")
                    }
                }
            }
            anrThread.toString()
        } else thread
    }

    private fun assembleAnrThreadTrace(thread: String, threadMap: MutableMap<String, String>, unknownTidIndex: Int): Int {
        var unknownTid = unknownTidIndex
        val threadDescription = checkAndProcessAbnormalAnrThread(thread)
        if (threadDescription.isNotEmpty()) {
            // The key is built from the header line. For "\"Signal Catcher\" daemon prio=5 tid=7
            // Runnable", the tid is "7" and the name is the text between the first and last quote,
            // giving "Signal Catcher(7)".
            var threadInfo = getElement(threadDescription.split("\n"), 0)
            var tid = safeMatcher("(?<=tid=)\\d+", threadInfo)
            val threadName = safeMatcher("(?<=\")[\\S\\s]+(?=\")", threadInfo)
            var noMainThread = false
            threadInfo = threadName
            if (tid.isNotEmpty()) {
                threadInfo += "($tid)"
            } else {
                noMainThread = true
                // A header without tid= is keyed as name(unknown N), and N then increases, so the
                // next such thread gets N+1. Equal keys overwrite earlier entries.
                threadInfo += "(unknown $unknownTid)"
            }
            threadMap[threadInfo] = threadDescription
            if (noMainThread) {
                unknownTid++
            }
        }
        return unknownTid
    }

    /**
     * 通过 Thread.getAllStackTraces() 自行收集主线程与其他线程的堆栈
     */
    fun getAnrThreadBySelf(): Pair<MutableMap<String, String>, MutableMap<String, String>> {
        val threadPair = Pair(HashMap<String, String>(2),
                HashMap<String, String>(LEN_OTHER_THREAD_MAP_INIT_SIZE + LEN_OTHER_THREAD_MAP_INIT_SIZE / 2))

        // Thread.getAllStackTraces() is a snapshot, so stacks reflect the moment of this call, not
        // the moment of the ANR.
        val mainThread = Looper.getMainLooper().thread
        val allThreadStackTraces: Map<Thread, Array<StackTraceElement>> = Thread.getAllStackTraces()
        allThreadStackTraces.forEach { (key, value) ->
            val threads = if (mainThread == key) {
                threadPair.first
            } else {
                threadPair.second
            }
            collectAnrThreadBySelf(threads, key, value)
        }

        return threadPair
    }

    private fun collectAnrThreadBySelf(result: MutableMap<String, String>, thread: Thread, stacks: Array<StackTraceElement>) {
        val builder = StringBuilder(512)
        builder.run {
            val priority = thread.priority
            val name = thread.name
            val id = thread.id
            // The header mimics the ANR dump format ("name" prio=.. tid=..), so these entries look
            // like parsed ANR threads.
            append(
                "\"$name\" prio=${thread.priority}" +
                        " tid=${id}" +
                        " ${thread.state}" +
                        " group=${thread.threadGroup?.name ?: "unknown"}"
            )
            append("\n")
            stacks.forEach {
                append(" at ")
                append(it.toString())
                append("\n")
            }
            // The builder always holds at least the header and its newline, so length - 1 is valid
            // even when the stack is empty.
            deleteCharAt(length - 1) //去掉最后一个回车换行符
            result.apply {
                // The key uses the Java thread id, in the same name(id) form as the parsed maps.
                put("$name(${id})", builder.toString())
            }
        }
    }

    fun getOtherThreadsFromJava(otherThreads: String): Map<String, String> {
        val allThreadMap = HashMap<String, String>(LEN_OTHER_THREAD_MAP_INIT_SIZE)
        // A missing separator gives an empty split and therefore an empty map. Empty pieces, such
        // as the text before a leading separator, are skipped.
        val threads = checkAndSplitParam(otherThreads, "--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n")
        val lastGroupIdx = threads.size - 1
        threads.forEachIndexed { index, it ->
            if (it.isNotEmpty())
                when (index) {
                    // Only the last block is clipped, because the JVM thread-count summary follows
                    // the final thread.
                    lastGroupIdx -> allThreadMap[getThreadsName(it)] = getThreadStackTrace(clipJavaOtherThread(it))
                    else -> allThreadMap[getThreadsName(it)] = getThreadStackTrace(it)
                }
        }
        return allThreadMap
    }

    fun getOtherThreadsFromNative(otherThreads: String): Map<String, String> {
        val allThreadMap = HashMap<String, String>(LEN_OTHER_THREAD_MAP_INIT_SIZE)
        val threads = checkAndSplitParam(otherThreads, "--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n")
        val lastGroupIdx = threads.size - 1
        threads.forEachIndexed { index, it ->
            if (it.isNotEmpty())
                when (index) {
                    // The last block has the native thread-count summary removed before its
                    // backtrace is taken.
                    lastGroupIdx -> allThreadMap[getThreadsName(it)] = getNativeThreadTrace(clipNativeOtherThread(it))
                    else ->
                        allThreadMap[getThreadsName(it)] = getNativeThreadTrace(it)
                }
        }
        return allThreadMap
    }

    fun getAnrAllStackTrace(otherThreads: String): List<String> {
        // Takes the text between the first and second "):\n". Blank lines then divide it into one
        // block per thread.
        val title = getElement(otherThreads.split("):\n"), 1)
        if (title.isNotEmpty()) {
            val stackThreads = title.split("\n\n")
            // A body ending in three newlines leaves a final piece of just "\n", which is dropped.
            if (stackThreads.isNotEmpty() && stackThreads.last() == "\n") {
                return stackThreads.subList(0, stackThreads.size - 1)
            }
            return stackThreads
        }
        return emptyList()
    }

    /**
     * 从子线程日志中截取 java stacktrace 部分,没有时返回空字符串
     */
    fun getThreadStackTrace(originThreadStackTrace: String): String {
        // Element 1 is only the text between the first and second " <<<\n\n", so later repeats of
        // the marker cut the result short.
        var threadStackTrace = getElement(
            checkAndSplitParam(originThreadStackTrace, " <<<\n\n"),
            1
        )
        // A block whose Java section has only the header and a blank line counts as having no Java
        // stack.
        if (threadStackTrace == "java stacktrace:\n\n") {
            threadStackTrace = ""
        } else {
            threadStackTrace =
                    getElement(
                        checkAndSplitParam(threadStackTrace, "java stacktrace:\n"),
                        1
                    )
        }
        return threadStackTrace
    }

    /**
     * 从子线程日志的首行解析出 name(tid)
     */
    fun getThreadsName(originThreadStackTrace: String): String {
        // The header is read from a line such as "pid: 123, tid: 456, name: worker  >>> app <<<".
        // After spaces are removed and the text is cut at ">>>", splitting on commas gives tid 456
        // and name worker, so the result is "worker(456)". Spaces inside the name are removed too.
        // Input without a newline returns "".
        val head = checkAndSplitParam(originThreadStackTrace, "\n")
        if (head.isNotEmpty()) {
            val threadCompliantName = checkAndSplitParam(
                checkAndSplitParam(getElement(head, 0).replace(" ", ""), ">>>"), 0, ","
            )
            val tid =
                getElement(checkAndSplitParam(threadCompliantName, 1, "tid:"), 1)
            val threadName =
                getElement(checkAndSplitParam(threadCompliantName, 2, "name:"), 1)
            val title = "$threadName($tid)"
            return title
        }
        return ""
    }

    private fun clipJavaOtherThread(otherThreads: String): String {
        val title = "\ntotal JVM threads (exclude the crashed thread):"
        return getElement(checkAndSplitParam(otherThreads, title), 0)
    }

    private fun clipNativeOtherThread(otherThreads: String): String {
        val title = "\ntotal threads (exclude the crashed thread)"
        return getElement(checkAndSplitParam(otherThreads, title), 0)
    }

    private fun getNativeThreadTrace(trace: String): String {
        // Keeps the text between "backtrace:\n" and "stack:". Either marker missing gives "".
        val java = checkAndSplitParam(trace, "backtrace:\n")
        val native = checkAndSplitParam(getElement(java, 1), "stack:")

        return getElement(native, 0)
    }

    private fun checkAndAddParam(map: MutableMap<String, String>, key: String, value: String?) {
        if (value != null && value.isNotEmpty()) {
            map[key] = value
        }
    }

    /**
     * 越界时返回空字符串
     */
    private fun getElement(list: List<String>, index: Int): String {
        if (index >= 0 && list.size > index) {
            return list[index]
        }
        return ""
    }

    /**
     * Splits the element at the given index, so a missing line also yields an empty list.
     */
    private fun checkAndSplitParam(origin: List<String>, index: Int, regex: String): List<String> {
        val param = getElement(origin, index)
        return checkAndSplitParam(param, regex)
    }

    private fun getCachePattern(regex: String): Pattern? {
        var pattern: Pattern?
        try {
            pattern = mPatternMap[regex]
            if (pattern == null) {
                // An invalid regex throws here; the pattern is then not cached and null is
                // returned.
                pattern = Pattern.compile(regex)
                mPatternMap[regex] = pattern
            }
        } catch (th: Exception) {
            pattern = null
            AppCIALog.e1("MtCrashCollector", th.toString())
        }
        return pattern
    }

    private fun checkAndSplitParam(content: String, regex: String): List<String> {
        // Returns an empty list when the separator is absent, not a one-element list. Callers
        // treat that as not found through getElement.
        if (content.contains(regex)) {
            return content.split(regex)
        }
        return ArrayList()
    }

    private fun multiply(num1: Long, num2: Long): String {
        // BigDecimal keeps the product exact and prints it as a plain decimal string.
        return BigDecimal(num1).multiply(BigDecimal(num2)).toString()
    }

    /**
     * 将以 kB 为单位的内存值换算为字节数
     */
    private fun formatMemory(str: String): String {
        val mem = str.lowercase()
        return if (mem.contains("kb")) {
            // The text before "kb" must parse as a Long. Values without a kB unit are returned
            // lowercased and unconverted.
            multiply(
                getElement(mem.split("kb"), 0).toLong(),
                1024L
            )
        } else {
            mem
        }
    }

    /**
     * 判断是否匹配
     */
    private fun isRegexMatcher(pattern: Pattern?, input: String): Boolean {
        return try {
            // A null pattern, from a failed compile, counts as no match.
            pattern?.matcher(input)?.find() ?: false
        } catch (th: Exception) {
            AppCIALog.w1("MtCrashCollector", th.toString())
            false
        }
    }

    /**
     * 返回首个匹配的内容,无匹配时返回空字符串
     */
    private fun safeMatcher(regex: String, input: String): String {
        try {
            val matcher = getCachePattern(regex)?.matcher(input)
            if (matcher != null && matcher.find()) {
                return matcher.group()
            }
        } catch (th: Exception) {
            AppCIALog.w1("MtCrashCollector", th.toString())
        }
        return ""
    }

    /**
     * 当前设备是否处于低内存状态
     */
    private fun isLowMemory(): Boolean {
        return GlobalParams.application?.let { app ->
            (app.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.let { activityManager ->
                activityManager.getMemoryInfo()?.lowMemory ?: false
            }
        } ?: false
    }

    /**
     * 获取失败时返回-1
     */
    private fun getLastTrimLevel(): Int {
        return try {
            var lastTrimLevel = -1
            // getMyMemoryState fills the passed RunningAppProcessInfo, whose lastTrimLevel is then
            // returned.
            lastTrimLevel = ActivityManager.RunningAppProcessInfo().run {
                ActivityManager.getMyMemoryState(this)
                lastTrimLevel = this.lastTrimLevel
                lastTrimLevel
            }

            lastTrimLevel
        } catch (exception: Exception) {
            -1
        }
    }

    /**
     * 判断是否可能是堆内存堆积导致的OOM
     * 如果日志内容满足以下任一条件,则为堆内存堆积OOM
     * 1、当前线程日志中出现了"OutOfMemoryError"
     * 2、当前线程日志中出现了"OutOfDirectMemoryError"
     * 3、当前线程日志中出现了"CursorWindowAllocationException"
     * 4、当前线程日志中出现了"StackOverflowError"
     *
     * @param logPath   xcrash日志文件路径
     * @param emergency xcrash日志内容
     * @return 是否可能是堆内存堆积导致的OOM
     */
    fun quickScreenJavaOOMFromFile(logPath: String?, emergency: String?): Boolean {
        return try {
            // A log path takes precedence over emergency text. Files not ending in ".java.xcrash"
            // are reported as not OOM without being read.
            if (logPath != null) {
                if (logPath.endsWith(".java.xcrash")) {
                    BufferedReader(FileReader(logPath), 1536).use { br ->
                        internalQuickScreenJavaOOMFromFile(br).also {
                            br.close()
                        }
                    }
                } else {
                    false
                }
            } else if (emergency != null) {
                BufferedReader(StringReader(emergency), 1536).let { br ->
                    internalQuickScreenJavaOOMFromFile(br).also {
                        br.close()
                    }
                }
            } else {
                false
            }
        } catch (th: Throwable) {
            true //有异常则认为是可能是堆内存堆积导致的OOM
        }
    }

    @Throws(IOException::class)
    private fun internalQuickScreenJavaOOMFromFile(br: BufferedReader): Boolean {
        // 查找JAVA STACKTRACE所在行号
        var line: String? = br.readLine()
        // The first line is read before the loop. Up to 30 more lines are then checked for a line
        // that ends with ":" and contains "java stacktrace". The keyword scan below starts from
        // wherever this loop stops, found or not.
        var count = 30
        while (count-- > 0) {
            if (line!!.endsWith(":") && line!!.contains("java stacktrace")) {
                break
            }
            line = br.readLine()
        }

        // OOM类型是不确定的，这里是尝试检索下面几种特定关键字
        while (true) {
            // Scanning stops at the first empty line, which ends the stack section. If input ends
            // first, readLine gives null and the !! throws, so the caller reports true.
            if (br.readLine().also { line = it }!!.contains("OutOfMemoryError")) {
                return true
            } else if (line!!.contains("OutOfDirectMemoryError")) {
                return true
            } else if (line!!.contains("CursorWindowAllocationException")) {
                return true
            } else if (line!!.contains("StackOverflowError")) {
                return true
            } else if (line == "") {
                break
            }
        }
        return false
    }
}
