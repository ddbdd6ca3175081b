/*
 * Queues actions that must wait for data reporting setup, and sends tracking events. The first
 * action queued onto an empty list posts one PreInitActionRunnable to the MTDataFinder job thread.
 * That runnable may poll device info for A/B data through MtThreadUtils.commonHandler, then drains
 * the whole queue on a background thread. Actions queued while a drain is pending run with it. The
 * trackEvent overloads turn an object's fields or a map into event parameters.
 */
package com.renvozo.library.appcia.base.utils

import android.os.SystemClock
import com.renvozo.library.analytics.base.db.EventDeviceInfoHelper
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.analytics.base.utils.AppUtil
import com.renvozo.library.appcia.base.coroutine.safeCallAppCIABackgroundThread
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.datafinder.MTDataFinder
import java.util.LinkedList

object MtTrackUtil {

    const val EVENT_SOURCE = 1
    const val EVENT_TYPE = 2
    const val DATA_INDICATOR_EVENT_TYPE = 1
    private val preInitActionRunnables = LinkedList<Runnable>()
    private val lock = Any()

    private const val PRE_INIT_WAIT_AB_TESTING_DELAY = 50L
    private const val DEFAULT_PRE_INIT_WAIT_AB_LOOP_NUM = 3
    private var isPreInitWaitABTesting = true

    /**
     * retry counts the A/B checks left; once it runs out, the queue is drained even if no A/B data
     * has appeared.
     */
    class PreInitActionRunnable(private var retry: Int = DEFAULT_PRE_INIT_WAIT_AB_LOOP_NUM) : Runnable {

        private fun runActionInternal() {
            AppCIALog.d1(TAG, "run-a-i enter")
            safeCallAppCIABackgroundThread {
                val log = AppCIALog.isEnableLog()
                if (log) AppCIALog.d1(TAG, "run-a-i s")
                val s = if (log) SystemClock.elapsedRealtime() else 0L
                val runList = LinkedList<Runnable>()
                // The list is copied and cleared under the lock, and the actions run outside it,
                // so an action can queue new actions without blocking; once the list is empty, the
                // next preInitActionToDF call posts a fresh runnable.
                synchronized(MtTrackUtil.lock) {
                    runList.addAll(preInitActionRunnables)
                    preInitActionRunnables.clear()
                }
                runList.forEach { it.run() }
                if (log) AppCIALog.d1(TAG, "run-a-i e=${SystemClock.elapsedRealtime() - s}")
            }
        }

        override fun run() {
            if (AppUtil.isMainProcess(BasicConfig.application) && isPreInitWaitABTesting) {
                // With the default of 3, retry goes 3→2, 2→1 and 1→0 on three checks, and each
                // empty result reposts this after 50 ms; the fourth run sees 0 and falls through
                // to the drain, so the wait is about 150 ms at most.
                if (retry-- > 0) {
                    val abJson: String? = EventDeviceInfoHelper.getCopyJSONObject().optString("ab_info", "")
                    val isABInfoEmpty = abJson.isNullOrEmpty()
                    AppCIALog.d1(TAG, "loop $retry is $isABInfoEmpty")
                    if (isABInfoEmpty) {
                        MtThreadUtils.commonHandler.postDelayed(this, PRE_INIT_WAIT_AB_TESTING_DELAY)
                        return
                    } else {
                        runActionInternal()
                        return
                    }
                }
            }
            runActionInternal()
        }
    }

    fun preInitActionToDF(action: Runnable) {
        var isListEmpty: Boolean
        synchronized(lock) {
            isListEmpty = preInitActionRunnables.isEmpty()
            preInitActionRunnables.add(action)
        }
        // Only a call that finds the list empty posts a runnable, so a burst of calls leads to a
        // single drain.
        if (isListEmpty) {
            MTDataFinder.postActionIntoJobThread(MtTrackUtil.PreInitActionRunnable())
        }
    }

    init {
        setPreInitWaitABT(true)
    }

    fun setPreInitWaitABT(isWait: Boolean) {
        runCatching { isPreInitWaitABTesting = isWait }
            .onFailure { isPreInitWaitABTesting = false }
    }

    const val TAG = "DTU"
    @Throws(IllegalAccessException::class)
    public fun trackEvent(eventId: String, value: Any) {
        // Only fields declared on the runtime class itself are read, not inherited ones; each
        // value is serialized with GsonHelper, and a null result becomes an empty string.
        val claz = value::class.java
        val fields = claz.declaredFields

        MTTrackEventHelper.trackEvent(
            EVENT_TYPE,
            EVENT_SOURCE,
            eventId,
            103,
            *(LinkedList<EventParam.Param>().also { list ->
                fields.forEach { field ->
                    field.isAccessible = true
                    val fieldValue = GsonHelper.toString(field.get(value)) ?: ""
                    list.add(EventParam.Param(field.name, fieldValue))
                }
            }).toTypedArray()
        )
    }

    public fun trackEvent(eventId: String, value: Map<String, String>) {
        MTTrackEventHelper.trackEvent(
            EVENT_TYPE,
            EVENT_SOURCE,
            eventId,
            103,
            *(LinkedList<EventParam.Param>().also { list ->
                value.forEach { v ->
                    list.add(EventParam.Param(v.key, v.value))
                }
            }).toTypedArray()
        )
    }

}
