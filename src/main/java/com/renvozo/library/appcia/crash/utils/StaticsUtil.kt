/*
 * Builds and sends analytics events for crash tooling: start markers, crash and signal details,
 * unreported crash counts, custom stack-dump init results and ApplicationExitInfo records.
 * Exit-info data flows from toEventFields, which copies the platform fields with nulls turned into
 * empty strings, and readExitInfoTrace, which reads and closes the trace stream, into
 * buildCommonExitInfoEventData, whose ordered map each builder extends with its own keys. Most
 * events go through UploadUtil, while the exit-info event with a log id goes through
 * MTTrackEventHelper.trackEvent as EventParam pairs. The object keeps no state between calls.
 */
package com.renvozo.library.appcia.crash.utils

import android.app.ApplicationExitInfo
import android.os.Build
import androidx.annotation.RequiresApi
import xcrash.extend.AnrDumpInfo
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.analytics.base.utils.IoUtil
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.utils.MTTrackEventHelper
import com.renvozo.library.appcia.base.utils.MtTrackUtil
import com.renvozo.library.appcia.crash.TombstoneProtos
import java.io.BufferedInputStream

/**
 * 数据埋点的统一入口.
 */
object StaticsUtil {

    /**
     * Returns a mutable, insertion-ordered map of the thirteen shared exit-info keys so each
     * caller can add keys without reordering them; the trace is cut to about 1.5 MB of UTF-8
     * before it is stored.
     */
    private fun buildCommonExitInfoEventData(
        fields: AppExitInfoEventFields,
        trace: String,
    ): MutableMap<String, String> {
        return linkedMapOf(
            "pid" to fields.pid.toString(),
            "realUid" to fields.realUid.toString(),
            "packageUid" to fields.packageUid.toString(),
            "definingUid" to fields.definingUid.toString(),
            "process" to fields.processName,
            "reason" to fields.reason.toString(),
            "status" to fields.status.toString(),
            "importance" to fields.importance.toString(),
            "pss" to fields.pss.toString(),
            "rss" to fields.rss.toString(),
            "description" to fields.description,
            "timestamp" to fields.timestamp.toString(),
            "trace" to truncateIfExceedsLimit(trace)
        )
    }

    /**
     * True only for native crashes on API 31 or later, the case in which readExitInfoTrace parses
     * the trace stream as a tombstone protobuf rather than reading it as text.
     */
    private fun ApplicationExitInfo.isNdkProtobufFile(): Boolean {
        return if (Build.VERSION.SDK_INT >= 31 && reason == ApplicationExitInfo.REASON_CRASH_NATIVE) {
            true
        } else {
            false
        }
    }

    /**
     * Probes whether the generated tombstone protobuf classes can be loaded; catching Throwable
     * turns a missing protobuf runtime, which surfaces as a class-loading error, into false plus a
     * warning instead of a crash.
     */
    private fun isProtoBufLiteSupport(): Boolean {
        return try {
            TombstoneProtos.Tombstone.getDefaultInstance() != null
        } catch (e: Throwable) {
            AppCIALog.w1("ae", "cannot parsing protobuf because lack protobuf dependencies.")
            false
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun readExitInfoTrace(appExitInfo: ApplicationExitInfo): String {
        // Taken once so the finally block closes this same stream on every path, including after a
        // parse failure.
        val traceInputStream = appExitInfo.traceInputStream
        return try {
            // A record without a trace yields an empty string, and any read or parse failure is
            // logged and also yields an empty string, so callers never get an exception from here.
            if (traceInputStream == null) {
                ""
            } else if (appExitInfo.isNdkProtobufFile() && isProtoBufLiteSupport()) {
                // Reuses a stream that is already buffered, otherwise wraps it with an 8192-byte
                // buffer before the protobuf parser reads it.
                val bufferedInputStream =
                    if (traceInputStream is BufferedInputStream) traceInputStream else
                        BufferedInputStream(traceInputStream, 8192)
                val tombstone = TombstoneProtos.Tombstone.parseFrom(bufferedInputStream)
                TombstoneUtil.tombstoneToText(tombstone)
            } else {
                // Non-tombstone traces are read fully as UTF-8 text, which is the default charset
                // of Kotlin's reader().
                traceInputStream.reader().readText()
            }
        } catch (e: Throwable) {
            AppCIALog.w1("ae", "parse tombstone failed:$e")
            ""
        } finally {
            IoUtil.close(traceInputStream)
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun ApplicationExitInfo.toEventFields(): AppExitInfoEventFields {
        return AppExitInfoEventFields(
            pid = pid,
            realUid = realUid,
            packageUid = packageUid,
            definingUid = definingUid,
            processName = processName.orEmpty(),
            reason = reason,
            status = status,
            importance = importance,
            pss = pss,
            rss = rss,
            description = description.orEmpty(),
            timestamp = timestamp
        )
    }

    /**
     * Keeps the longest prefix whose UTF-8 size, summed char by char, stays within limitMB
     * megabytes; the default 1.5 gives 1.5 × 1024 × 1024 = 1572864 bytes. An ASCII char adds 1
     * byte and a CJK char 3, so 600000 CJK chars stop after 524288 of them.
     */
    private fun truncateIfExceedsLimit(input: String, limitMB: Double = 1.5): String {
        val maxBytes = (limitMB * 1024 * 1024).toInt()
        // The capacity is capped at the byte limit because every char adds at least one byte, so
        // the kept prefix can never have more chars than bytes.
        val result = StringBuilder(input.length.coerceAtMost(maxBytes))
        var incrementedLength = 0

        for (char in input) {
            val charBytes = char.toString().toByteArray(Charsets.UTF_8)
            incrementedLength += charBytes.size

            // Stops at the first char that would push the total past the limit, so a character is
            // never partly appended.
            if (incrementedLength > maxBytes) {
                break
            }
            result.append(char)
        }

        return result.toString()
    }

    internal fun buildAbnormalKillExitInfoEventData(
        fields: AppExitInfoEventFields,
        trace: String,
        reasonName: String,
    ): Map<String, String> {
        // The match type and reason name are added after the common keys, so they come last in the
        // ordered map.
        return buildCommonExitInfoEventData(fields, trace).apply {
            put("match_type", "previous_process_pid")
            put("reason_name", reasonName)
        }
    }

    internal fun buildExitInfoEventData(
        fields: AppExitInfoEventFields,
        trace: String,
        logId: String,
    ): Map<String, String> {
        // log_id is put first and the common keys after it, so the ordered map starts with the log
        // id.
        return linkedMapOf<String, String>().apply {
            put("log_id", logId)
            putAll(buildCommonExitInfoEventData(fields, trace))
        }
    }

    /**
     * 记录异常查杀退出信息的统计事件
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    fun trackAbnormalKillExitInfoEvent(reasonName: String, appExitInfo: ApplicationExitInfo?) {
        // A null record sends nothing; the trace read below consumes and closes the record's trace
        // stream, so it is read once per call.
        if (appExitInfo == null) return
        val fields = appExitInfo.toEventFields()
        val trace = readExitInfoTrace(appExitInfo)
        UploadUtil.trackEventMapNotDelay(
            "appcia_abnormal_kill_exit_info",
            buildAbnormalKillExitInfoEventData(fields, trace, reasonName)
        )
    }

    /**
     * Sends a start marker named for the main or a secondary process; the empty params map is
     * built and sent only inside the block handed to preInitActionToDF.
     */
    fun trackColdStartEvent(isMainProcess: Boolean) {
        if (isMainProcess) {
            MtTrackUtil.preInitActionToDF {
                val params = HashMap<String, String>(8)
                UploadUtil.trackEventMap("appcia_mtcrash_init", params)
            }
        } else {
            MtTrackUtil.preInitActionToDF {
                val params = HashMap<String, String>(8)
                UploadUtil.trackEventMap("appcia_mtcrash_sub_init", params)
            }
        }
    }

    /**
     * @param crashType 崩溃类型。
     */
    fun trackCrashEvent(crashType: String, isFromEmergency: Boolean = false) {
        // The emergency flag is sent as the string "true" or "false".
        val params = HashMap<String, String>(4).apply {
            put("crash_type", crashType)
            put("isFromEmergency", isFromEmergency.toString())
        }
        UploadUtil.trackEventMap("appcia_crash_statistics", params, false)
    }

    fun trackCrashSigInfo(
        isSelfSignal: Boolean,
        sigInfo: AnrDumpInfo,
        crashType: String,
        signal: Int,
        timestamp: Long
    ) {
        // Flattens the signal info and the caller's crash context into nine string params, all of
        // which are always present.
        val params = HashMap<String, String>(16).apply {
            put("siSigno", sigInfo.siSigno.toString())
            put("siErrno", sigInfo.siErrno.toString())
            put("siCode", sigInfo.siCode.toString())
            put("fromPid", sigInfo.fromPid.toString())
            put("fromUid", sigInfo.fromUid.toString())
            put("isSelfSignal", isSelfSignal.toString())
            put("crashType", crashType)
            put("signal", signal.toString())
            put("timestamp", timestamp.toString())
        }
        UploadUtil.trackEventMap("appcia_crash_sig_info", params, false)
    }

    /**
     * 结束信息埋点。
     */
    fun trackExitInfoEvent(logId: String?, appExitInfo: ApplicationExitInfo?) {
        // An empty log id is treated like a missing one and sends nothing; the values map is only
        // logged when logging is enabled.
        if (appExitInfo == null || logId.isNullOrEmpty()) return
        val fields = appExitInfo.toEventFields()
        val trace = readExitInfoTrace(appExitInfo)
        val values = buildExitInfoEventData(fields, trace, logId)
        if (AppCIALog.isEnableLog()) {
            AppCIALog.d1("ae", "uuidLogId =$logId, trace=${values["trace"]}")
        }
        // Each map entry becomes one EventParam in map order, so log_id is passed first and trace
        // last.
        MTTrackEventHelper.trackEvent(
            2,
            1,
            "appcia_exit_info",
            103,
            *values.map { EventParam.Param(it.key, it.value) }.toTypedArray()
        )
    }

    /**
     * Same main-versus-secondary split as trackColdStartEvent, under the hot-start event names.
     */
    fun trackHotStartEvent(isMainProcess: Boolean) {
        if (isMainProcess) {
            MtTrackUtil.preInitActionToDF {
                val params = HashMap<String, String>(8)
                UploadUtil.trackEventMap("appcia_mtcrash_hot_init", params)
            }
        } else {
            MtTrackUtil.preInitActionToDF {
                val params = HashMap<String, String>(8)
                UploadUtil.trackEventMap("appcia_mtcrash_sub_hot_init", params)
            }
        }
    }

    /**
     * 自定义 dump 堆栈（MightyKit）初始化结果
     */
    fun trackCustomDumpStackInit(isInitSuccess: Boolean, offsetJvm: Int, threadList: List<String>, initCode: Int, apiLevel: Int) {
        // init_success is encoded as "1" or "0", and the thread names are joined with commas,
        // giving an empty string for an empty list.
        val params = HashMap<String, String>(8).apply {
            put("init_success", if (isInitSuccess) "1" else "0")
            put("offset_jvm", offsetJvm.toString())
            put("thread_list", threadList.joinToString(","))
            put("init_code", initCode.toString())
            put("api_level", apiLevel.toString())
        }
        UploadUtil.trackEventMap("appcia_custom_dump_stack_init", params)
    }

    /**
     * 未上报的应用内崩溃数
     */
    fun trackUnReportedCrashEvent(javaCrash: Int, nativeCrash: Int, anr: Int) {
        // Sends nothing when every count is zero or negative, and only positive counts become
        // params; for example (2, 0, -1) sends just javaCrash = 2.
        if (javaCrash <= 0 && nativeCrash <= 0 && anr <= 0) return
        val params = HashMap<String, String>(8).apply {
            if (javaCrash > 0) put("javaCrash", javaCrash.toString())
            if (nativeCrash > 0) put("nativeCrash", nativeCrash.toString())
            if (anr > 0) put("anr", anr.toString())
        }
        UploadUtil.trackEventMap("appcia_unreported_crash", params, false)
    }

    fun trackUnReportedCrashEvent(
        crashType: String,
        logId: String,
        crashTime: String,
        formatTime: String
    ) {
        // Reports a single unreported crash, passing the four strings through unchanged under
        // their keys.
        val params = HashMap<String, String>(8).apply {
            put("crashType", crashType)
            put("log_id", logId)
            put("crashTime", crashTime)
            put("formatTime", formatTime)
        }
        UploadUtil.trackEventMap("appcia_single_unreported_crash", params, false)
    }
}
