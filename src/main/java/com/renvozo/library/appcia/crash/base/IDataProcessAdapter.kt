package com.renvozo.library.appcia.crash.base

import com.renvozo.library.appcia.crash.bean.MtOccurTime
import java.util.UUID

/**
 * Turns one crash record (data source T, from a log path) into the flat map that is uploaded.
 * isForbidByOther tells whether a recent crash of another type blocks this report; by default
 * nothing does.
 */
interface IDataProcessAdapter<T> {
    fun getLogID(): UUID

    fun getFinalCrashType(): String?

    fun isCollectFailure(): Boolean

    fun setLogPath(logPath: String)

    fun setDataSource(data: T)

    fun processDataToFlatMap(): Map<String, String>

    fun updateOtherParams(otherParams: Map<String, String>)

    fun isForbidByOther(vararg lastCrashTypeTimeArray: MtOccurTime): Boolean = false
}
