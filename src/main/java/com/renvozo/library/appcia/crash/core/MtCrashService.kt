/*
 * Implements ICrashService by turning the LooperMonitor message history into strings and by
 * passing ANR notifications to a single registered callback.
 */
package com.renvozo.library.appcia.crash.core

import com.renvozo.library.appcia.base.service.ICrashService
import com.renvozo.library.appcia.base.utils.GsonHelper
import com.renvozo.library.appcia.crash.bean.LooperMessage

internal class MtCrashService : ICrashService {

    private var anrCallback: ICrashService.AnrCallback? = null

    override fun getLooperMessage(isNeedFormatMsg: Boolean): List<String> {
        val msgList: List<LooperMessage> = LooperMonitor.getHistoryMsg(false)
        val looperMsg: MutableList<String> = mutableListOf()
        // The first element is the message list as JSON, or an empty string when there is no
        // history. A second element, holding each message's toString on its own line, is added
        // only when isNeedFormatMsg is true, so the result has one or two entries.
        looperMsg.add(msgList.takeIf { it.isNotEmpty() }?.run { GsonHelper.toString(this) } ?: "")
        if (isNeedFormatMsg) {
            val formatMsg = StringBuilder()
            msgList.forEach { data ->
                formatMsg.append("\n" + data.toString())
            }
            looperMsg.add(formatMsg.toString())
        }
        return looperMsg
    }

    override fun notifyAnr(logId: String) {
        anrCallback?.onAnr(logId)
    }

    /**
     * Replaces any earlier callback and returns this so calls can be chained; notifyAnr does
     * nothing until a callback is set.
     */
    override fun setAnrCallback(callback: ICrashService.AnrCallback): ICrashService {
        anrCallback = callback
        return this
    }

}
