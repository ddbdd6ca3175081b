/*
 * Gathers app identity (package name, version) and links crashes recorded in this process to the
 * exit records Android 11+ keeps for earlier processes. When a crash is recorded, its pid and log
 * id are saved in shared preferences. On a later launch the exit history is fetched and one record
 * is picked, either by the cached pid alone or by a selection policy that also uses the previous
 * session marker and the last consumed timestamp. A picked record's timestamp is stored as
 * consumed, and a crash match also clears the cached pid and log id. Version data is cached in
 * Holder after the first package lookup.
 */
package com.renvozo.library.appcia.crash.utils

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.ApplicationExitInfo
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Process
import android.text.TextUtils
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.utils.SharedPreferencesUtils
import java.util.UUID

object CIAAppUtil {

    /**
     * 上次命中的 app crash exit info 记录
     */
    private const val LAST_APP_EXIT_INFO_TIMESTAMP = "cr_ae_lts"

    /**
     * 保存用户 app crash 的 traceID 和 pid，用以关联
     */
    private const val LAST_APP_CRASH_LOGID = "cr_lts_lid"
    private const val LAST_APP_CRASH_PID = "cr_lts_p"

    /**
     * 上一次进程会话标记，用于识别进程死亡补扫时是否仍属于同一进程生命周期。
     */
    private const val LAST_PROCESS_SESSION_MARKER = "cr_psm"


    // 每个进程只记录一次崩溃标识
    @Volatile
    private var hasRecordAppExitInfo: Boolean = false

    fun getPackageName(context: Context?): String {
        if (context == null) {
            return ""
        }
        return context.packageName
    }


    /**
     * Package info is looked up only while the cached code is 0, so a failed lookup leaves it at 0
     * and the lookup is retried on every call.
     */
    fun getVersionCode(context: Context): Int {
        if (Holder.VERSION_CODE == 0) {
            getPackageInfoAndFillHolder(context, 0)
        }
        return Holder.VERSION_CODE
    }

    /**
     * A null or empty cached name triggers another package lookup, so the result may still be null
     * if that lookup fails.
     */
    fun getVersionName(context: Context): String? {
        if (TextUtils.isEmpty(Holder.VERSION_NAME)) {
            getPackageInfoAndFillHolder(context, 0)
        }
        return Holder.VERSION_NAME
    }

    /**
     * Saves pid and log id only on API 30+ with a context. Example: the first call with type
     * "java" and a log id stores both and sets the flag; a later call, or any call with "error",
     * "anr" or a null log id, stores nothing.
     */
    fun recordAppExitInfoAfterAndroid11(
        context: Context?,
        crashType: String,
        logID: UUID?
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && context != null) {
            // error 和 anr 类型不记录，且每个进程只记录一次
            val needRecord = crashType != "error"
                    && crashType != "anr"
                    && !hasRecordAppExitInfo
            if (logID != null && needRecord) {
                // The flag is set before the writes, so if a write throws, no further attempt is
                // made in this process.
                hasRecordAppExitInfo = true
                val sp = SharedPreferencesUtils.getInstance(context)
                sp.put(LAST_APP_CRASH_PID, Process.myPid())
                sp.put(LAST_APP_CRASH_LOGID, logID.toString())
            }
        }
    }

    /**
     * Returns false only on API 30+ for user-requested or user-stopped exits, or for gone or
     * cached importance. A null record and every other case count as a real crash; for example, a
     * signaled exit at importance 100 returns true.
     */
    fun isEffectiveAppCrash(exitInfo: ApplicationExitInfo?): Boolean {
        if (exitInfo == null) {
            AppCIALog.d1("au", "can't judge null")
            return true
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // After 11
            val reason = exitInfo.reason
            val importance = exitInfo.importance
            // reason 10 USER_REQUESTED, reason 11 USER_STOPPED
            // if importance == 1000(IMPORTANCE_GONE), application killed gracefully, not crash.
            // if importance == 400(IMPORTANCE_CACHED), app will be kill, but not crash
            if (reason == ApplicationExitInfo.REASON_USER_REQUESTED || reason == ApplicationExitInfo.REASON_USER_STOPPED
                || importance == RunningAppProcessInfo.IMPORTANCE_GONE || importance == RunningAppProcessInfo.IMPORTANCE_CACHED) {
                return false
            }
        }

        return true
    }

    /**
     * Returns "" when nothing is stored. If the read or the String cast throws, both the cached
     * pid and the log id are wiped and null is returned.
     */
    fun getLastCrashLogID(context: Context): String? {
        try {
            return SharedPreferencesUtils.getInstance(context).get(LAST_APP_CRASH_LOGID, "") as String?
        } catch (e: Throwable) {
            SharedPreferencesUtils.getInstance(context).apply { clearLastCrashIdentity(this) }
            return null
        }
    }


    /**
     * Needs a non-empty logId and a cached state. The lookup itself uses only the cached crash pid
     * and the last consumed timestamp.
     */
    fun getRecentApplicationExitInfoByCache(
        context: Context?,
        logId: String?,
        maxDepth: Int
    ): ApplicationExitInfo? {
        if (context == null || logId.isNullOrEmpty()) return null
        val spUtils = SharedPreferencesUtils.getInstance(context)
        val cachedState = readCachedExitState(spUtils) ?: return null
        return getRecentApplicationExitInfoByCache(
            context,
            maxDepth,
            cachedState.crashIdentity.pid,
            cachedState.lastConsumedTimestamp,
            spUtils
        )
    }

    /**
     * Returns the first of up to maxDepth exit records whose pid equals the given one. A null
     * context, a negative pid or any thrown error yields null.
     */
    fun getRelatedPidApplicationExitInfo(
        context: Context?,
        pid: Int,
        maxDepth: Int = 10
    ): ApplicationExitInfo? {
        if (context == null || pid < 0) {
            return null
        }
        return try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.getHistoricalProcessExitReasons(getPackageName(context), 0, maxDepth)
                .firstOrNull { exitInfo -> exitInfo != null && exitInfo.pid == pid }
        } catch (ignore: Throwable) {
            null
        }
    }

    /**
     * 扫描上一进程的退出信息，命中后记录已消费的时间戳，并保存本次进程会话标记
     */
    internal fun scanPreviousProcessExitInfo(
        context: Context,
        currentSession: ProcessSessionMarker,
        maxDepth: Int,
        reporter: (SelectedApplicationExitInfo) -> Unit
    ): SelectedApplicationExitInfo? {
        val spUtils = SharedPreferencesUtils.getInstance(context)
        return try {
            // run receives five callbacks in this order: fetch up to maxDepth non-null records,
            // select one, report it, mark it consumed, then save the current session marker.
            AppExitInfoReportCoordinator.run(
                {
                    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    activityManager.getHistoricalProcessExitReasons(getPackageName(context), 0, maxDepth)
                        .filterNotNull()
                },
                selectPrevious@{ exitInfos ->
                    val cachedState = readCachedExitState(spUtils) ?: return@selectPrevious null
                    // With no saved marker, a previous pid of 0 and a start time of 0L are passed
                    // to the policy.
                    val previousSessionMarker = spUtils.get(LAST_PROCESS_SESSION_MARKER, "")
                        .let { ProcessSessionMarker.parse(it as String?) }
                    val candidate = AppExitInfoSelectionPolicy.select(
                        records = exitInfos.map { it.toSelectionRecord() },
                        previousPid = previousSessionMarker?.pid ?: 0,
                        previousStartTime = previousSessionMarker?.startTimeMs ?: 0L,
                        crashPid = cachedState.crashIdentity.pid,
                        crashLogId = cachedState.crashIdentity.logId,
                        lastConsumedTimestamp = cachedState.lastConsumedTimestamp
                    ) ?: return@selectPrevious null

                    // The policy works on reduced records, so the real ApplicationExitInfo is
                    // found again by pid, timestamp, status and normalized reason; if none
                    // matches, nothing is selected.
                    exitInfos.firstOrNull { it.matches(candidate.record) }?.let { exitInfo ->
                        when (candidate) {
                            is CrashMatch -> SelectedCrashExitInfo(exitInfo, candidate.logId)
                            is AbnormalKillMatch -> SelectedAbnormalKillExitInfo(
                                exitInfo = exitInfo,
                                reasonName = candidate.reasonName
                            )
                        }
                    }
                },
                reporter,
                { selected ->
                    spUtils.put(LAST_APP_EXIT_INFO_TIMESTAMP, selected.exitInfo.timestamp)
                    // Only a crash match clears the cached pid and log id. An abnormal kill keeps
                    // them but still advances the consumed timestamp.
                    if (selected is SelectedCrashExitInfo) {
                        clearLastCrashIdentity(spUtils)
                    }
                },
                {
                    spUtils.put(LAST_PROCESS_SESSION_MARKER, currentSession.serialize())
                }
            )
        } catch (t: Throwable) {
            // Any thrown error, including a failed cast of a stored value, is logged and treated
            // as no selection.
            AppCIALog.w1("aei", "scan application exit info failed:$t")
            null
        }
    }

    /**
     * 按缓存的崩溃 pid 查找时间戳晚于上次记录的退出信息
     */
    private fun getRecentApplicationExitInfoByCache(
        context: Context,
        maxDepth: Int,
        lastPid: Int,
        lastRecordTimestamp: Long,
        spUtils: SharedPreferencesUtils
    ): ApplicationExitInfo? {
        // Picks the first record with the cached pid and a timestamp strictly later than the last
        // consumed one. With 1000 stored, a record at 1000 is skipped and one at 1500 is taken.
        // The report and final callbacks do nothing here.
        return try {
            AppExitInfoReportCoordinator.run(
                {
                    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    activityManager.getHistoricalProcessExitReasons(getPackageName(context), 0, maxDepth)
                        .filterNotNull()
                },
                { exitInfos ->
                    exitInfos.firstOrNull { exitInfo ->
                        exitInfo.pid == lastPid && exitInfo.timestamp > lastRecordTimestamp
                    }
                },
                { },
                { recentExitInfo ->
                    spUtils.put(LAST_APP_EXIT_INFO_TIMESTAMP, recentExitInfo.timestamp)
                    // After the timestamp is stored, clearing the identity stops the same cached
                    // pid from being matched again.
                    clearLastCrashIdentity(spUtils)
                },
                { }
            )
        } catch (ignored: Throwable) {
            null
        }
    }

    /**
     * Process-wide mutable cache; fillInfo sets only the package name, version code and version
     * name.
     */
    object Holder {

        var PACKAGE_NAME: String? = null
        var PROCESS_NAME: String? = null
        var VERSION_CODE = 0
        var VERSION_NAME: String? = null
        var SIGNATURE_MD5: String? = null

        fun fillInfo(packageInfo: PackageInfo?) {
            // A null package info leaves every field unchanged.
            if (packageInfo == null) {
                return
            }
            PACKAGE_NAME = packageInfo.packageName
            VERSION_CODE = packageInfo.versionCode
            VERSION_NAME = packageInfo.versionName
        }
    }

    /**
     * Any lookup exception is swallowed, leaving Holder unchanged and returning null.
     */
    private fun getPackageInfoAndFillHolder(context: Context, flag: Int): PackageInfo? {
        try {
            val packageInfo =
                context.packageManager.getPackageInfo(context.packageName, flag)
            Holder.fillInfo(packageInfo)
            return packageInfo
        } catch (ignored: Exception) {
        }
        return null
    }

    private fun clearLastCrashIdentity(spUtils: SharedPreferencesUtils) {
        spUtils.remove(LAST_APP_CRASH_PID)
        spUtils.remove(LAST_APP_CRASH_LOGID)
    }

    /**
     * Missing keys read as 0L, 0 and "". The reader also gets a way to wipe the crash identity,
     * and a null result makes both callers stop without scanning.
     */
    private fun readCachedExitState(spUtils: SharedPreferencesUtils): AppExitInfoCachedState? {
        return AppExitInfoCacheStateReader.read(
            readLastConsumedTimestamp = {
                spUtils.get(LAST_APP_EXIT_INFO_TIMESTAMP, 0L) as Long
            },
            readCrashIdentity = {
                CachedCrashIdentity(
                    spUtils.get(LAST_APP_CRASH_PID, 0) as Int,
                    spUtils.get(LAST_APP_CRASH_LOGID, "") as String?
                )
            },
            clearCrashIdentity = {
                clearLastCrashIdentity(spUtils)
            }
        )
    }

    /**
     * Reasons are compared after normalization, so a crash and an ANR, which both map to OTHER,
     * count as equal when pid, timestamp and status agree.
     */
    private fun ApplicationExitInfo.matches(record: AppExitInfoRecord): Boolean {
        return pid == record.pid &&
            timestamp == record.timestamp &&
            status == record.status &&
            toSelectionRecord().reason == record.reason
    }

    private fun ApplicationExitInfo.toSelectionRecord(): AppExitInfoRecord {
        // Only signaled, low memory, user requested and user stopped keep their own value; every
        // other code becomes OTHER.
        val exitReason = when (reason) {
            ApplicationExitInfo.REASON_SIGNALED -> ExitReason.SIGNALED
            ApplicationExitInfo.REASON_LOW_MEMORY -> ExitReason.LOW_MEMORY
            ApplicationExitInfo.REASON_USER_REQUESTED -> ExitReason.USER_REQUESTED
            ApplicationExitInfo.REASON_USER_STOPPED -> ExitReason.USER_STOPPED
            else -> ExitReason.OTHER
        }
        return AppExitInfoRecord(
            pid = pid,
            timestamp = timestamp,
            reason = exitReason,
            status = status
        )
    }
}
