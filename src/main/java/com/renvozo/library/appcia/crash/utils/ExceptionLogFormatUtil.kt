/*
 * Formats crash, ANR and error reports held in string maps into tagged log lines, printed only
 * when printExceptionLog's debug, context and logging checks all pass. printExceptionLog routes a
 * type string through MTCrashTypes.handleType to one of three printers, and each printer reads
 * fields by key, formats the start and event times and expands JSON stack maps through
 * printJsonMapStack. printLog is the shared sink: it always logs and, when given a StringBuilder,
 * also appends the line. Only the ANR path gathers lines into a buffer and writes it to a file in
 * the external cache directory, replacing that file's previous contents.
 */
package com.renvozo.library.appcia.crash.utils

import android.content.Context
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.utils.GsonHelper
import com.renvozo.library.appcia.crash.bean.LooperMessage
import com.renvozo.library.appcia.crash.core.GlobalParams
import com.renvozo.library.appcia.crash.core.MTCrashTypes
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset

object ExceptionLogFormatUtil {

    /**
     * Each report kind logs under its own tag; CRASH_TAG is also the default tag for
     * printJsonMapStack.
     */
    private const val ANR_TAG = "MTANRCollector"
    private const val ERROR_TAG = "MTERRORCollector"
    private const val CRASH_TAG = "MtCrashCollector"

    /**
     * Returns "" for any negative or out-of-range index, so callers can read a split result
     * without checking its size.
     */
    private fun getElement(list: List<String>, index: Int): String =
        if (index >= 0 && list.size > index) {
            list[index]
        } else ""

    /**
     * 输出 ANR 异常日志信息，并写入外部缓存目录的 mtCiaAnrLog 文件
     */
    internal fun printAnrLog(
        map: Map<String, String>,
    ) {
        val application = GlobalParams.application
        // Without an application nothing is printed, because the package name and version lookups
        // need a Context.
        application ?: return

        // Lines printed with this buffer become the file content; lines printed without it reach
        // only the log.
        val sb = StringBuilder()
        printLog(ANR_TAG, "#++++++++++Record By MtCrash++++++++++#", sb)
        printLog(ANR_TAG, "# PKG NAME: ${CIAAppUtil.getPackageName(application)}", sb)
        printLog(ANR_TAG, "# SDK VER: ${map["cia_version"]}", sb)
        printLog(ANR_TAG, "# APP VER: ${CIAAppUtil.getVersionName(application)}", sb)
        printLog(ANR_TAG, "# VARIANT ID: ${map["variant_id"]}", sb)
        printLog(ANR_TAG, "# LOG ID: ${map["log_id"]}", sb)
        // A missing time becomes -1L, but a non-numeric value makes toLong throw, and then both
        // time lines are skipped and only a warning is logged.
        try {
            val startTime = TombstoneParserUtil.formatTime((map["anr_appstart_time"]?.toLong()
                ?: -1L))
            val crashTime = TombstoneParserUtil.formatTime((map["anr_time"]?.toLong()
                ?: -1L))
            printLog(ANR_TAG, "# APP START TIME: $startTime", sb)
            printLog(ANR_TAG, "# ANR TIME: $crashTime", sb)
        } catch (e: Throwable) {
            AppCIALog.w1(ANR_TAG, "$e")
        }
        printLog(ANR_TAG, "# ANR GROUND: ${map["anr_ground"]}", sb)
        printLog(ANR_TAG, "# ANR MEMORY: ${map["anr_memory"]}", sb)
        printLog(ANR_TAG, "# ANR LAST ACTIVITY: ${map["activity"]}")
        printLog(ANR_TAG, "# OTHER PARAMS: ${map["other_params"]}", sb)
        printLog(ANR_TAG, "# MEMORY FLAG: ${map["memory_flag"]}")
        printLog(ANR_TAG, "# ANR SUMMARY: \n ${map["anr_summary"]}", sb)
        printJsonMapStack("ANR", map["anr_stack_info"], ANR_TAG, sb)
        printJsonMapStack("ANR OTHER", map["anr_other_stack_info"], ANR_TAG, sb)
        printLog(ANR_TAG, "# ANR METHOD INFO: \n ${map["method_info"]}", sb)
        // Keeps only the text before the main-log tail marker, e.g. "A--------- tail end of log
        // mainB" splits into ["A", "B"] and index 0 gives "A"; without the marker the whole string
        // is kept, and a missing key gives an empty list, so "" is printed.
        val anrLog = map["anr_log"]?.split("--------- tail end of log main")
            ?: ArrayList()
        printLog(ANR_TAG, "# ANR LOG: \n ${getElement(anrLog, 0)}", sb)

        // Null or empty JSON skips parsing, and a null parse result falls back to an empty list,
        // so the count line always prints a number.
        val messages = if (map["looper_message"].isNullOrEmpty()) {
            emptyList()
        } else {
            GsonHelper.toList(map["looper_message"], LooperMessage::class.java).orEmpty()
        }

        printLog(ANR_TAG, "# Looper MSG: ${messages.size}", sb)
        messages.forEach {
            // Messages go into the buffer through their toString, not to the log.
            sb.append("\n$it")
        }
        printLog(ANR_TAG, "#++++++++++++++++++++++++++++++++++++++++++#")
        // Each ANR report overwrites mtCiaAnrLog, because FileOutputStream opens without append.
        writeFile(application, "mtCiaAnrLog", sb.toString())
    }

    /**
     * Writes content as UTF-8 to logName under the external cache directory; any failure is logged
     * under an empty tag instead of being thrown.
     */
    private fun writeFile(
        application: Context,
        logName: String,
        content: String
    ) {
        var out: FileOutputStream? = null
        try {
            out = FileOutputStream(File(application.externalCacheDir, logName))
            out.write(content.toByteArray(Charset.forName("UTF-8")))
            out.flush()
            out.close()
        } catch (e: Throwable) {
            AppCIALog.w1("", e.toString())
        } finally {
            try {
                // Closing again here covers a write that threw before the close above; errors from
                // this close are ignored.
                out?.close()
            } catch (e: IOException) {
            }
        }
    }

    /**
     * 输出 Error 异常日志信息
     */
    internal fun printErrorLog(
        map: Map<String, String>,
    ) {
        // Same checks and header as printAnrLog, but no buffer is passed, so the error report goes
        // only to the log.
        val application = GlobalParams.application
        application ?: return

        printLog(ERROR_TAG, "#++++++++++Record By MtCrash++++++++++#")
        printLog(ERROR_TAG, "# PKG NAME: ${CIAAppUtil.getPackageName(application)}")
        printLog(ERROR_TAG, "# SDK VER: ${map["cia_version"]}")
        printLog(ERROR_TAG, "# APP VER: ${CIAAppUtil.getVersionName(application)}")
        printLog(ERROR_TAG, "# VARIANT ID: ${map["variant_id"]}")
        printLog(ERROR_TAG, "# LOG ID: ${map["log_id"]}")

        try {
            val startTime = TombstoneParserUtil.formatTime((map["error_appstart_time"]?.toLong()
                ?: -1L))
            val errorTime = TombstoneParserUtil.formatTime((map["error_time"]?.toLong()
                ?: -1L))
            printLog(ERROR_TAG, "# APP START TIME: $startTime")
            printLog(ERROR_TAG, "# ERROR TIME: $errorTime")
        } catch (e: Throwable) {
            AppCIALog.e1(ERROR_TAG, "$e")
        }

        printLog(ERROR_TAG, "# ERROR GROUND: ${map["error_ground"]}")
        printLog(ERROR_TAG, "# ERROR MEMORY: ${GsonHelper.toString(map["error_memory"])}")
        printLog(ERROR_TAG, "# ERROR LAST ACTIVITY: ${map["activity"]}")
        printLog(ERROR_TAG, "# OTHER PARAMS: ${map["other_params"]}")
        printLog(ERROR_TAG, "# ERROR SUMMARY: \n ${map["error_summary"]}")
        printJsonMapStack("ERROR", map["error_stack_info"], ERROR_TAG)
        printLog(ERROR_TAG, "#++++++++++++++++++++++++++++++++++++++++++#")
    }

    /**
     * 输出 CRASH 异常日志信息
     */
    internal fun printCrashLog(
        map: Map<String, String>,
    ) {
        val application = GlobalParams.application ?: return
        // A missing crash type is printed and dispatched as "unknown".
        val crashTypeStr = map["crash_type"] ?: "unknown"

        AppCIALog.e1(CRASH_TAG, "#++++++++++Record By MtCrash++++++++++#")
        AppCIALog.e1(CRASH_TAG, "# PKG NAME: ${CIAAppUtil.getPackageName(application)}")
        AppCIALog.e1(CRASH_TAG, "# SDK VER: ${map["cia_version"]}")
        AppCIALog.e1(CRASH_TAG, "# APP VER: ${CIAAppUtil.getVersionName(application)}")
        AppCIALog.e1(CRASH_TAG, "# VARIANT ID: ${map["variant_id"]}")
        AppCIALog.e1(CRASH_TAG, "# LOG ID: ${map["log_id"]}")
        try {
            val startTime = TombstoneParserUtil.formatTime((map["crash_appstart_time"]?.toLong()
                ?: -1L))
            val crashTime = TombstoneParserUtil.formatTime((map["crash_time"]?.toLong()
                ?: -1L))
            AppCIALog.e1(CRASH_TAG, "# APP START TIME: $startTime")
            AppCIALog.e1(CRASH_TAG, "# CRASH TIME: $crashTime")
        } catch (e: Throwable) {
            AppCIALog.e1(CRASH_TAG, "$e")
        }
        AppCIALog.e1(CRASH_TAG, "# CRASH GROUND: ${map["crash_ground"]}")
        AppCIALog.e1(CRASH_TAG, "# CRASH TYPE: $crashTypeStr")
        AppCIALog.e1(CRASH_TAG, "# CRASH MEMORY: ${GsonHelper.toString(map["crash_memory"])}")
        AppCIALog.e1(CRASH_TAG, "# CRASH LAST ACTIVITY: ${map["activity"]}")
        AppCIALog.e1(CRASH_TAG, "# OTHER PARAMS: ${map["other_params"]}")
        AppCIALog.e1(CRASH_TAG, "# MEMORY FLAG: ${map["memory_flag"]}")
        AppCIALog.e1(CRASH_TAG, "# CRASH SUMMARY: \n ${map["crash_summary"]}")
        // Adds type-specific lines: the build id for native crashes, and extra memory records for
        // Java and native OOM; the other types add nothing.
        MTCrashTypes.handleType(crashTypeStr, object : MTCrashTypes.TypeCallback<Unit> {
            override fun onJavaCrash() {
            }

            override fun onNativeCrash() {
                AppCIALog.e1(CRASH_TAG, "# Native BuildID: \n " + map["build_id"])
            }

            override fun onJavaOOM() {
                printJavaOOMExtraLog(map)
            }

            override fun onNativeOOM() {
                printNativeOOMExtraLog(map)
            }

            override fun onANR() {

            }

            override fun onError() {

            }

            override fun onUnknown() {

            }
        })
        // Crash stacks use the default CRASH_TAG and no buffer.
        printJsonMapStack("CRASH", map["crash_stack_info"])
        printJsonMapStack("CRASH OTHER", map["crash_other_stack_info"])
        AppCIALog.e1(CRASH_TAG, "#++++++++++++++++++++++++++++++++++++++++++#")
    }

    /**
     * Parses jsonMapStackStr as a String-to-String map and prints one block per entry, for example
     * "# ANR STACK: main" followed by that thread's stack; null, empty or unparseable input prints
     * nothing.
     */
    private fun printJsonMapStack(
        typeStr: String,
        jsonMapStackStr: String?,
        tag: String = CRASH_TAG,
        sb: StringBuilder? = null,
    ) {
        if (jsonMapStackStr != null && jsonMapStackStr.isEmpty().not()) {
            val stackInfoMap = GsonHelper.toHashMap(
                jsonMapStackStr,
                String::class.java,
                String::class.java
            )
            if (!stackInfoMap.isNullOrEmpty()) {
                for ((key, value) in stackInfoMap) {
                    printLog(tag, "# $typeStr STACK: $key\n $value", sb)
                }
            }
        }
    }

    /**
     * Appends before logging, so buffered output matches the logged text but with each line
     * preceded by a newline.
     */
    private fun printLog(
        tag: String,
        msg: String,
        out: StringBuilder? = null
    ) {
        out?.append("\n$msg")
        AppCIALog.e1(tag, msg)
    }

    /**
     * Called from printCrashLog for Java OOM and prints the raw map values; the native variant
     * below passes its values through GsonHelper.toString.
     */
    internal fun printJavaOOMExtraLog(
        map: Map<String, String>
    ) {
        AppCIALog.e1(CRASH_TAG, "# HProf Info: \n ${map["hprofInfo"]}")
        AppCIALog.e1(CRASH_TAG, "# MemoryRecord: \n ${map["memoryInfo"]}")
    }

    internal fun printNativeOOMExtraLog(
        map: Map<String, String>
    ) {
        AppCIALog.e1(CRASH_TAG, "# Native Leak: \n ${GsonHelper.toString(map["nativeLeak"])}")
        AppCIALog.e1(CRASH_TAG, "# MemoryRecord: \n ${GsonHelper.toString(map["memoryInfo"])}")
    }

    /**
     * Entry point: the four crash kinds share printCrashLog, ANR and error have their own
     * printers, and unknown types print nothing.
     */
    fun printExceptionLog(map: Map<String, String>, crashType: String) {
        if (GlobalParams.debug && GlobalParams.isValidContext() && AppCIALog.isEnableLog()) {
            MTCrashTypes.handleType(
                crashType,
                object : MTCrashTypes.TypeCallback<Unit> {
                    override fun onJavaCrash() {
                        printCrashLog(map)
                    }

                    override fun onNativeCrash() {
                        printCrashLog(map)
                    }

                    override fun onJavaOOM() {
                        printCrashLog(map)
                    }

                    override fun onNativeOOM() {
                        printCrashLog(map)
                    }

                    override fun onANR() {
                        printAnrLog(map)
                    }

                    override fun onError() {
                        printErrorLog(map)
                    }

                    override fun onUnknown() {

                    }
                })
        }
    }
}
