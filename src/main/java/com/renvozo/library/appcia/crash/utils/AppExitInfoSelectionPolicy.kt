/*
 * Stateless rules that turn exit records and cached progress into a CrashMatch or an
 * AbnormalKillMatch, and records at or before lastConsumedTimestamp are never chosen.
 */
package com.renvozo.library.appcia.crash.utils

/**
 * 纯选择逻辑
 */
internal object AppExitInfoSelectionPolicy {

    /**
     * 异常强杀的原因名，非异常强杀时返回 null
     */
    private fun abnormalReasonName(record: AppExitInfoRecord): String? = when {
        record.reason == ExitReason.LOW_MEMORY -> "low_memory"
        // 9 即 SIGKILL
        record.reason == ExitReason.SIGNALED && record.status == 9 -> "sigkill"
        else -> null
    }

    /**
     * 优先按崩溃 pid 与日志 ID 匹配最新的未消费退出记录，
     * 否则在上次进程启动之后查找最新的未消费异常强杀记录
     */
    fun select(
        records: List<AppExitInfoRecord>,
        previousPid: Int,
        previousStartTime: Long,
        crashPid: Int,
        crashLogId: String?,
        lastConsumedTimestamp: Long
    ): AppExitInfoMatch? {
        // A null or blank log ID disables the crash-pid path even when crashPid is positive.
        val logId = crashLogId?.takeIf { it.isNotBlank() }
        if (crashPid > 0 && logId != null) {
            val crashPidMatch = records.asSequence()
                .filter { it.pid == crashPid && it.timestamp > lastConsumedTimestamp }
                .maxByOrNull { it.timestamp }
            if (crashPidMatch != null) {
                return CrashMatch(crashPidMatch, logId)
            }
        }
        // The abnormal-kill path cannot run without both a positive previous pid and a positive
        // start time.
        if (previousPid <= 0 || previousStartTime <= 0L) {
            return null
        }
        return records.asSequence()
            .filter {
                // Example: with a start time of 1000 and a last consumed timestamp of 1500, a
                // record at 1200 is rejected and a record at 1600 passes.
                it.pid == previousPid &&
                    it.timestamp >= previousStartTime &&
                    it.timestamp > lastConsumedTimestamp
            }
            .mapNotNull { record -> abnormalReasonName(record)?.let { AbnormalKillMatch(record, it) } }
            .maxByOrNull { it.record.timestamp }
    }
}
