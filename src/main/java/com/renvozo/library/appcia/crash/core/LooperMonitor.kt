/*
 * Keeps a rolling history of main-thread Looper dispatches and, on request, reports it with the
 * message still running and the messages waiting in the main queue. As a LooperObserver,
 * messageDispatchStarting and messageDispatched bracket each main-looper message: short
 * consecutive messages fold into one TempMsg batch, while slow messages, ActivityThread$H
 * messages, idle gaps and one launch entry become LooperMessage entries capped at max_msg.
 * MonitorHandler runs on its own thread and dumps stacks when a dispatch outlives msg_threshold;
 * the next entry added takes those dumps. init registers the observer and loads thresholds, and
 * onApplicationInit seeds launch timing.
 */
package com.renvozo.library.appcia.crash.core

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.os.Process
import android.os.SystemClock
import com.renvozo.library.appcia.base.collect.MainThreadBlockState
import com.renvozo.library.appcia.base.collect.MtDumpStack
import com.renvozo.library.appcia.base.coroutine.safeCallAppCIABackgroundThread
import com.renvozo.library.appcia.base.freeReflection.ReflectionHelper
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.service.MtCIAServiceManager
import com.renvozo.library.appcia.base.utils.DeviceLevelUtil
import com.renvozo.library.appcia.base.utils.MtFormatUtil
import com.renvozo.library.appcia.base.utils.safelyAction
import com.renvozo.library.appcia.crash.bean.LooperMessage
import com.renvozo.library.appcia.crash.delegate.LooperObserver
import com.renvozo.library.appcia.crash.delegate.LooperObserverHelper
import java.lang.reflect.Field
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The dispatch callbacks change state only for main-looper messages, while getHistoryMsg reads the
 * same state from whatever thread calls it.
 */
internal object LooperMonitor : LooperObserver {
    /**
     * Token returned by messageDispatchStarting on the main looper; the later callbacks compare
     * against it, so dispatches on other loopers, which get "", are ignored.
     */
    private const val MAIN_THREAD_FLAG = "main"

    /**
     * Set once the launch entry is added, so checkAndAddLaunchMsg adds it at most once.
     */
    private var mIsAddLaunchMessage = false
    /**
     * Uptime at which the last main-thread dispatch ended; it stays 0 until the first one, which
     * keeps checkIfIdle from reporting idle time before any message.
     */
    private var mLastMessageEndTime = 0L
    /**
     * Both launch anchors come from onApplicationInit and must be positive before the launch entry
     * can be built.
     */
    private var mAppInitTime = 0L
    private var mAppInitThreadTime = 0L

    /**
     * In ms: a dispatch or batch at least this long becomes its own entry, and the watchdog checks
     * this long after a dispatch starts. Written by init, possibly from a background thread, and
     * read on the monitor thread.
     */
    @Volatile
    private var msg_threshold = 2000
    /**
     * A gap between two dispatches longer than this many ms is recorded as idle time.
     */
    private var idle_internal = 30
    /**
     * Minimum batch length, in ms, for a batch to be flushed as an entry when an idle gap starts;
     * with 0, any batch with a finished message is flushed.
     */
    private var normal_msg_in_idle_threshold = 0
    private var system_msg_threshold = 40
    /**
     * Capacity of the history; the oldest entry leaves when a new one arrives at this size.
     */
    private var max_msg = 60
    private val mHistoryMsgList = LinkedList<LooperMessage>()
    /**
     * The thread is started in the init block below, before MonitorHandler is bound to its looper.
     */
    private val mHandlerThread = HandlerThread("mtcia_looper_monitor")
    /**
     * Last id handed out; it wraps to 0 after Int.MAX_VALUE, so ids restart at 1.
     */
    private var mMsgId: Int = 0
    private var mHandler: MonitorHandler

    init {
        mHandlerThread.start()
        mHandler = MonitorHandler(mHandlerThread.looper)
    }

    /**
     * Accumulates the batch of short messages that have not yet been turned into an entry.
     */
    private var mTempMessage = TempMsg()

    /**
     * The lifecycle gets three callbacks: one registering an observer through
     * LooperObserverHelper, one stopping it, and one passing an availability flag to
     * MainThreadBlockState.
     */
    private val observerLifecycle = LooperObserverLifecycle(
        { observer -> LooperObserverHelper.setupLooperObserverWithResult(observer) },
        { LooperObserverHelper.stopLooperObserver() },
        { available -> MainThreadBlockState.onLooperAvailable(available) }
    )

    /**
     * Filled once, on a background thread under a lock on LooperMonitor, after the launch entry is
     * added.
     */
    private var mLaunchSlowMethod: String = ""

    /**
     * Used to check that dispatch callbacks really arrive after the observer is registered.
     */
    private val observerHealthProbe = LooperObserverHealthProbe()

    /**
     * Reflective handle to Handler.mCallback, looked up on first use and then reused.
     */
    private var mCallbackField: Field? = null

    private var mMessageNextField: Field? = null

    fun getLaunchSlowMethod(): String {
        return mLaunchSlowMethod
    }

    fun isAvailable(): Boolean = observerLifecycle.isAvailable

    /**
     * isInMonitor is false both when no timeout is armed and while the watchdog is in backoff, so
     * a new dispatch replaces a backoff timeout with one measured from its own start.
     */
    private fun addMonitor(currentTime: Long) {
        if (!mHandler.isInMonitor) {
            mHandler.sendTimeOutMsg(currentTime)
        }
    }

    /**
     * Appends an entry with a fresh id; when isCollectStack is true the entry takes every stack
     * dumped so far and the list is cleared, so those stacks are not attached to a later entry.
     */
    private fun addMsg(
        msg: LooperMessage,
        isCollectStack: Boolean = true
    ) {
        // At capacity the oldest entry is removed and returned to the pool before the new one goes
        // in; with max_msg 60, the 61st add evicts the first.
        if (mHistoryMsgList.size == max_msg) {
            val oldMsg = mHistoryMsgList.poll()
            oldMsg?.recycleUnchecked()
        }
        msg.id = getMsgId()
        if (isCollectStack) {
            msg.stack = stack2String(mHandler.cloneStackList())
            mHandler.clearStackList()
        }
        mHistoryMsgList.add(msg)
    }

    /**
     * Runs at the first main dispatch after onApplicationInit and records the span from app init
     * until now as one SYSTEM_MSG entry. Marking the dispatch finished ends the watchdog span that
     * onApplicationInit opened.
     */
    private fun checkAndAddLaunchMsg() {
        if (!mIsAddLaunchMessage && mAppInitTime > 0 && mAppInitThreadTime > 0) {
            mHandler.updateMsgFinishState(true)

            val currentTime = SystemClock.elapsedRealtime()
            val currentThreadTime = SystemClock.currentThreadTimeMillis()
            // Measured in elapsedRealtime, unlike the uptime used elsewhere: init at 1000 and now
            // at 3500 gives a wallTime of 2500.
            val timeCost = currentTime - mAppInitTime

            val msg = LooperMessage.obtain()
            // what, obj and target here are fixed values that make the entry read as a system
            // message; they are not taken from a real Message.
            msg.what = 159
            msg.obj = "android.app.servertransaction.ClientTransaction"
            msg.target = "Handler (android.app.ActivityThread\$H)"
            msg.wallTime = timeCost.toInt()
            msg.cpuTime = (currentThreadTime - mAppInitThreadTime).toInt()
            msg.type = LooperMessage.Type.SYSTEM_MSG
            msg.count = 1
            addMsg(msg, true)
            mIsAddLaunchMessage = true
            safeCallAppCIABackgroundThread {
                // 启动阶段的慢函数信息只取一次
                synchronized(LooperMonitor) {
                    if (mLaunchSlowMethod.isEmpty()) {
                        mLaunchSlowMethod =
                            MtCIAServiceManager.getSlowMethodService()?.getMethodInfo() ?: ""
                        MtCIAServiceManager.getSlowMethodService()?.onLaunchCollectFinish()
                    }
                }
            }
        }
    }

    /**
     * Called when a message ends without being taken as a system message. If this message alone
     * reached msg_threshold while the batch already held others, the earlier part and this message
     * become separate entries. If only the whole batch reached it, one entry covers all. Otherwise
     * the batch grows. With threshold 2000, batch start 0 and previous end 500: ending at 2600
     * gives 2100, so the batch entry has count 2 and wall 500, and the current entry has wall
     * 2100; ending at 2100 gives one entry of count 3 and wall 2100.
     */
    private fun checkAndAddMsg(endTime: Long, looperMsg: Message) {
        with(mTempMessage) {
            count++
            val msgCost = endTime - startWallTime
            // Time since the previous message in the batch ended, which is roughly this message's
            // own cost.
            val timeOutCost = endTime - endWallTime
            if (count > 1 && timeOutCost >= msg_threshold) {
                val lastLooperMessage = obtainMsg(lastMessage)
                lastLooperMessage.count = count - 1
                lastLooperMessage.wallTime = (endWallTime - startWallTime).toInt()

                val currentLooperMessage = obtainMsg(looperMsg)
                currentLooperMessage.wallTime = timeOutCost.toInt()
                currentLooperMessage.cpuTime =
                    (SystemClock.currentThreadTimeMillis() - startCpuTime).toInt()
                currentLooperMessage.count = 1
                // The batch part gets no stacks, so the dumps taken during the slow message go to
                // the entry for that message.
                addMsg(lastLooperMessage, false)
                addMsg(currentLooperMessage)
                reset()
            } else if (msgCost >= msg_threshold) {
                val looperMessage = obtainMsg(looperMsg)
                looperMessage.wallTime = msgCost.toInt()
                looperMessage.cpuTime =
                    (SystemClock.currentThreadTimeMillis() - startCpuTime).toInt()
                looperMessage.count = count
                addMsg(looperMessage)
                reset()
            } else {
                // Batch entries are built later from the stored strings, because the Message
                // object goes back to the pool after dispatch.
                endWallTime = endTime
                updateLastMessage(looperMsg)
            }
        }
    }

    /**
     * Runs at each dispatch start, before the batch start is set, so a reset here makes the
     * current message open a new batch. With idle_internal 30, a previous end at 1000 and a start
     * at 1045, 45 ms of idle time is recorded.
     */
    private fun checkIfIdle(currentTime: Long) {
        if (mLastMessageEndTime > 0) {
            val idle = currentTime - mLastMessageEndTime
            if (idle > idle_internal) {
                // A non-zero endWallTime means at least one message in the batch finished and has
                // not been flushed.
                if (mTempMessage.endWallTime > 0) {
                    val normalMsg = (mTempMessage.endWallTime - mTempMessage.startWallTime).toInt()
                    if (normalMsg >= normal_msg_in_idle_threshold) {
                        val lastLooperMessage = obtainMsg(mTempMessage.lastMessage)
                        lastLooperMessage.count = mTempMessage.count
                        lastLooperMessage.wallTime = normalMsg
                        lastLooperMessage.cpuTime =
                            (SystemClock.currentThreadTimeMillis() - mTempMessage.startCpuTime).toInt()
                        addMsg(lastLooperMessage)
                    }
                }
                // A trailing IDLE entry is extended instead of a new one added, so gaps with no
                // entry recorded between them count as one idle span.
                val lastMsg = mHistoryMsgList.peekLast()
                if (lastMsg != null && lastMsg.type == LooperMessage.Type.IDLE_MSG) {
                    lastMsg.wallTime += idle.toInt()
                    lastMsg.count++
                } else {
                    val idleMsg = LooperMessage.obtain()
                    idleMsg.wallTime = idle.toInt()
                    idleMsg.type = LooperMessage.Type.IDLE_MSG
                    idleMsg.count = 1
                    addMsg(idleMsg)
                }
                mTempMessage.reset()
            }
        }
    }

    /**
     * Records a finished ActivityThread$H message with positive what as a SYSTEM_MSG when more
     * than system_msg_threshold ms passed since the batch start, or since the last finished
     * message. With no finished message the entry spans from batch start; otherwise the batch and
     * the system message are split. With threshold 40, a batch of 2 ending at 1000 and now 1050,
     * both entries are added; at 1030 it returns false and the message joins the batch.
     */
    private fun checkIfSystemMessage(msg: Message?, currentTime: Long): Boolean {
        val lastMessage = mTempMessage
        val isSystemMsg = msg != null && isSystemMessage(msg)
        if (isSystemMsg && msg!!.what > 0 && isCollectSystemMsg(lastMessage, currentTime)) {
            if (lastMessage.count == 0) {
                val looperMessage = obtainMsg(msg)
                looperMessage.wallTime = (currentTime - lastMessage.startWallTime).toInt()
                looperMessage.count = 1
                // CPU time is measured from the batch start in both branches.
                looperMessage.cpuTime =
                    (SystemClock.currentThreadTimeMillis() - lastMessage.startCpuTime).toInt()
                looperMessage.type = LooperMessage.Type.SYSTEM_MSG
                addMsg(looperMessage)
            } else {
                val normalLooperMessage = obtainMsg(lastMessage.lastMessage)
                normalLooperMessage.count = lastMessage.count
                normalLooperMessage.wallTime = (lastMessage.endWallTime - lastMessage.startWallTime).toInt()

                val systemMessage = obtainMsg(msg)
                systemMessage.wallTime = (currentTime - lastMessage.endWallTime).toInt()
                systemMessage.count = 1
                systemMessage.cpuTime =
                    (SystemClock.currentThreadTimeMillis() - lastMessage.startCpuTime).toInt()
                systemMessage.type = LooperMessage.Type.SYSTEM_MSG
                addMsg(normalLooperMessage, false)
                addMsg(systemMessage)
            }
            lastMessage.reset()
            return true
        }
        return false
    }

    @Suppress("UNCHECKED_CAST")
    @SuppressLint("DiscouragedPrivateApi")
    private fun getHandleCallback(msg: Message): Any {
        try {
            if (null == mCallbackField) {
                mCallbackField = Handler::class.java.getDeclaredField("mCallback")
                mCallbackField?.isAccessible = true
            }
            return if (msg.target != null && mCallbackField != null) {
                mCallbackField!![msg.target] ?: ""
            } else {
                ""
            }
        } catch (e: Exception) {
            AppCIALog.d("MtCrashCollector", e, "")
        }
        return ""
    }

    /**
     * Returns an empty list when the observer is not available. The copy shares LooperMessage
     * objects with the live history; the collector then works on a copy of the batch and continues
     * numbering from the live id counter.
     */
    fun getHistoryMsg(isStopLooper: Boolean = true): List<LooperMessage> {
        if (!observerLifecycle.isAvailable) {
            return emptyList()
        }
        if (isStopLooper) {
            stopLooperMonitor()
        }
        val list = LinkedList<LooperMessage>()
        safeAddAll(list, mHistoryMsgList)
        val collector = HistoryCopyCollector(
            mTempMessage.copy(),
            list, mLastMessageEndTime, mMsgId
        )

        collector.collectCurrentMsg()


        // Walking the queue uses reflection that can throw, so it is wrapped, while the entries
        // already gathered are still returned.
        safelyAction({ collector.collectPendingMsg() })

        return list
    }

    private fun getMainLooperQueue(): MessageQueue? =
        Looper.getMainLooper().queue

    /**
     * A null field yields null, so the queue walk stops after the head message.
     */
    private fun getMessageNext(field: Field?, msg: Message?): Message? {
        return field?.get(msg) as Message?
    }

    @SuppressLint("DiscouragedPrivateApi")
    private fun getMessageNextField(): Field? {
        return try {
            if (null == mMessageNextField) {
                mMessageNextField = Message::class.java.getDeclaredField("next")
                mMessageNextField?.isAccessible = true
            }
            mMessageNextField
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Reports the class name of obj, not its value, and "" when there is none.
     */
    private fun getMessageObj(msg: Message?): String {
        if (msg?.obj == null) {
            return ""
        }
        return msg.obj.javaClass.name
    }

    /**
     * At Int.MAX_VALUE the counter goes to 0 and this call returns 1.
     */
    private fun getMsgId(): Int {
        if (mMsgId == Int.MAX_VALUE) {
            mMsgId = 0
        }
        return ++mMsgId
    }

    /**
     * Measured from the batch start when no message has finished yet, otherwise from the last
     * finished message; with threshold 40, end at 1000 and now 1041, it returns true.
     */
    private fun isCollectSystemMsg(msg: TempMsg, currentTime: Long): Boolean {
        return if (msg.count == 0) {
            currentTime - msg.startWallTime > system_msg_threshold
        } else {
            currentTime - msg.endWallTime > system_msg_threshold
        }
    }

    /**
     * Matches the exact class name of the target Handler; a message with no target is never a
     * system message.
     */
    private fun isSystemMessage(msg: Message): Boolean {
        val target = msg.target ?: return false
        return target.javaClass.name == "android.app.ActivityThread\$H"
    }

    /**
     * Builds an entry from the strings kept in LastMessage; null gives a pooled entry whose
     * identity fields stay at their defaults.
     */
    private fun obtainMsg(msg: TempMsg.LastMessage?): LooperMessage {
        return LooperMessage.obtain().apply {
            if (msg != null) {
                what = msg.what
                obj = msg.obj
                target = msg.target
                callback = msg.callback
                mCallback = msg.mCallback
            }
        }
    }

    /**
     * Reads a live Message and turns its fields into strings, so the entry stays valid after the
     * Message is recycled.
     */
    private fun obtainMsg(msg: Message?): LooperMessage {
        return LooperMessage.obtain().apply {
            if (msg != null) {
                what = msg.what
                obj = getMessageObj(msg)
                target = msg.target?.toString() ?: ""
                callback = msg.callback?.toString() ?: ""
                mCallback = getHandleCallback(msg).toString()
            }
        }
    }

    /**
     * Copies by index and checks the size again on each step, so a list that shrinks during the
     * copy ends the loop early; any exception stops the copy, keeping what was already added.
     */
    private fun safeAddAll(
        list: LinkedList<LooperMessage>,
        msgList: MutableList<LooperMessage>
    ) {
        try {
            val length = msgList.size
            for (i in 0 until length) {
                if (i >= msgList.size) {
                    break
                }
                list.add(msgList[i])
            }
        } catch (e: Exception) {
            if (AppCIALog.isEnableLog()) {
                AppCIALog.w1("MtCrashCollector", e.toString())
            }
        }
    }

    /**
     * The posted runnable is itself a main-looper message, so a working observer will have
     * reported a dispatch start by the time it runs; if none is seen since the baseline, the
     * observer is stopped and the caller is told.
     */
    private fun scheduleObserverHealthProbe(onObserverUnavailable: () -> Unit) {
        val baseline = observerHealthProbe.startProbe()
        Handler(Looper.getMainLooper()).post {
            if (!observerHealthProbe.hasObservedDispatchSince(baseline)) {
                AppCIALog.w1(
                    "MtCrashCollector",
                    "Looper observer registered without main dispatch callback"
                )
                observerLifecycle.stop()
                onObserverUnavailable()
            }
        }
    }

    /**
     * Dumps are joined without a separator; each one starts with its own header line.
     */
    private fun stack2String(stackList: List<String>): String {
        return if (stackList.isNotEmpty()) {
            val sb = StringBuilder()
            stackList.forEach {
                sb.append(it)
            }
            sb.toString()
        } else {
            ""
        }
    }

    private fun stopLooperMonitor() {
        observerLifecycle.stop()
    }

    /**
     * Closes the block state even when the message threw, so MainThreadBlockState does not stay
     * inside a dispatch.
     */
    override fun dispatchingThrewException(token: Any?, msg: Message?, exception: Exception) {
        if (token == MAIN_THREAD_FLAG) {
            MainThreadBlockState.onDispatchEnd()
        }
    }

    fun init(config: LooperConfig) {
        init(config, onObserverUnavailable = {})
    }

    /**
     * Stops any earlier registration first, so calling init again does not register twice. Every
     * path that leaves the observer unregistered tells the slow-method service that launch
     * collection is finished, since no launch entry will trigger that.
     */
    fun init(config: LooperConfig, onObserverUnavailable: () -> Unit) {
        observerLifecycle.stop()
        if (config.enable &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        ) {
            val r = ReflectionHelper.unsealAll()
            AppCIALog.d1("MtCrashCollector", "Reflection.unseal:$r")
            if (r) {
                if (observerLifecycle.start(this)) {
                    scheduleObserverHealthProbe(onObserverUnavailable)
                } else {
                    MtCIAServiceManager.getSlowMethodService()?.onLaunchCollectFinish()
                }
            } else {
                MtCIAServiceManager.getSlowMethodService()?.onLaunchCollectFinish()
            }

            // Thresholds are assigned after registration, so dispatches in between use the
            // previous values.
            idle_internal = config.idle_internal
            max_msg = config.max_msg
            normal_msg_in_idle_threshold = config.normal_msg_in_idle_threshold
            system_msg_threshold = config.system_msg_threshold
            mHandler.stackMaxNum = config.stack_max_num
            msg_threshold = config.msg_threshold

            safeCallAppCIABackgroundThread {
                if (config.low_device_sw && config.low_device_rate > 100) {
                    // 低端机按 low_device_rate 百分比放大 msg_threshold

                    // 需要放在异步线程中执行
                    if (DeviceLevelUtil.isLowOrXiaomiMiddleDevice(GlobalParams.application)) {
                        // With low_device_rate 150 and msg_threshold 2000, the threshold becomes
                        // 3000; rates of 100 or less leave it unchanged.
                        msg_threshold =
                            (msg_threshold * (config.low_device_rate.toFloat() / 100)).toInt()
                    }
                }
            }
        } else {
            AppCIALog.w1(
                "MtCrashCollector",
                "en is ${config.enable}, or " + "${Build.VERSION.SDK_INT} < 29, looper.setObserver ignore"
            )
            MtCIAServiceManager.getSlowMethodService()?.onLaunchCollectFinish()
        }
    }

    /**
     * Non-main loopers get "", so the other callbacks skip them. The order matters: the launch
     * entry goes first, the watchdog is armed and the start time is set, then the idle check may
     * flush and reset the batch before this message opens or joins one.
     */
    override fun messageDispatchStarting(): Any? {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return ""
        }
        observerHealthProbe.onDispatchStarting()
        try {
            MainThreadBlockState.onDispatchStart()
            LooperMonitor.checkAndAddLaunchMsg()
            SystemClock.uptimeMillis().run {
                LooperMonitor.addMonitor(this)
                mHandler.updateMsgFinishState(false)
                mHandler.updateMsgStartTime(this)
                LooperMonitor.checkIfIdle(this)
                if (!mTempMessage.isDirty) {
                    mTempMessage.isDirty = true
                    mTempMessage.startWallTime = this
                    mTempMessage.startCpuTime = SystemClock.currentThreadTimeMillis()
                }
                // preCount counts starts and count counts finishes; a difference means a message
                // is still running.
                mTempMessage.preCount++
            }
        } catch (e: Throwable) {
            // 统计失败不能影响主线程的消息分发
            try {
                MainThreadBlockState.onDispatchTrackingFailed()
                // Marking the dispatch finished keeps the watchdog from dumping stacks for a start
                // that was never fully recorded; the flag is still returned, so messageDispatched
                // runs.
                mHandler.updateMsgFinishState(true)
                AppCIALog.e(
                    "MtCrashCollector",
                    e,
                    "Looper dispatch start aggregation failed"
                )
            } catch (ignored: Throwable) {
            }
        }
        return MAIN_THREAD_FLAG
    }

    /**
     * Both paths mark the dispatch finished, so a pending timeout stops monitoring instead of
     * dumping stacks.
     */
    override fun messageDispatched(token: Any?, msg: Message) {
        if (token == MAIN_THREAD_FLAG) {
            MainThreadBlockState.onDispatchEnd()
            SystemClock.uptimeMillis().run {
                mLastMessageEndTime = this
                if (checkIfSystemMessage(msg, this)) {
                    mHandler.updateMsgFinishState(true)
                    return
                }
                LooperMonitor.checkAndAddMsg(this, msg)
                mHandler.updateMsgFinishState(true)
            }
        }
    }

    /**
     * Records the init time for the ANR fallback, resolves launch timing through
     * LooperStartupTimingPolicy, and opens a watchdog span from the resolved message start. If the
     * resolved app init time is not positive, checkAndAddLaunchMsg never adds the launch entry.
     */
    fun onApplicationInit(appInitElapsedTime: Long?) {
        val appInitElapsedTimeMs = appInitElapsedTime
        val nowElapsedMs = SystemClock.elapsedRealtime()
        val nowUptimeMs = SystemClock.uptimeMillis()
        val processStartElapsedMs = ProcessStartElapsedRealtimeProvider.read(nowElapsedMs)
        AppInitAnrFallbackRegistry.recordApplicationInit(
            appInitElapsedTimeMs,
            processStartElapsedMs,
            nowElapsedMs
        )
        val startupTiming = LooperStartupTimingPolicy.resolve(
            appInitElapsedTimeMs,
            nowElapsedMs,
            nowUptimeMs
        )
        mAppInitTime = startupTiming.appInitElapsedTimeMs
        mAppInitThreadTime = SystemClock.currentThreadTimeMillis()
        MainThreadBlockState.onStartupBegin(
            startupTiming.messageStartUptimeMs,
            Process.getStartUptimeMillis()
        )
        addMonitor(startupTiming.messageStartUptimeMs)
        mHandler.updateMsgFinishState(false)
        mHandler.updateMsgStartTime(startupTiming.messageStartUptimeMs)
    }

    /**
     * Builds the report in the list it is given, with its own eviction and id counter, so the live
     * history and live ids are not changed.
     */
    class HistoryCopyCollector(
        private val tempMsg: TempMsg,
        private val historyMsgList: LinkedList<LooperMessage>,
        private val lastMessageEndTime: Long,
        private var currentMsgId: Int
    ) {
        /**
         * Pending queue entries are gathered apart from history, capped at max_msg, and appended
         * last.
         */
        private var mPendingMsgList = LinkedList<LooperMessage>()

        // The leading entries are shared with the live history, so they are never recycled here.
        private var mSharedMsgCount = historyMsgList.size

        /**
         * A clean batch means nothing ran since the last reset, so only idle time is reported:
         * last end at 5000 and now at 5200 give a CURRENT_MSG_IDLE of 200.
         */
        fun collectCurrentMsg() {
            val msg = tempMsg
            SystemClock.uptimeMillis().run {
                if (!msg.isDirty) {
                    val idle = (this - lastMessageEndTime).toInt()
                    addCurrentMsgIdle(idle)
                } else {
                    // With batch start 1000, last finish 1400 and now 1900, the result is 500;
                    // with no finished message it is 900.
                    val timeOutCost = this - (if (msg.count == 0) msg.startWallTime else msg.endWallTime)
                    // A dirty batch with nothing running means the main thread is idle after the
                    // batch. Otherwise a message is still in progress, reported as CURRENT_MSG
                    // with the time since the last finished one, or since the batch start when
                    // none has finished.
                    if (msg.isAllMsgFinished()) {
                        // The finished batch takes no stacks, so any dumps go to the idle entry
                        // added next.
                        obtainMsg(msg.lastMessage).run {
                            count = msg.count
                            wallTime = (msg.endWallTime - msg.startWallTime).toInt()
                            addMsg(this, false)
                        }
                        addCurrentMsgIdle(timeOutCost.toInt())
                    } else {
                        obtainMsg(msg.lastMessage).run {
                            count = msg.count
                            wallTime = (msg.endWallTime - msg.startWallTime).toInt()
                            // With count 0 nothing finished, so the blank pooled entry is returned
                            // instead of being added.
                            if (msg.count > 0) addMsg(this, false) else recycleUnchecked()

                            LooperMessage.obtain().run {
                                wallTime = timeOutCost.toInt()
                                count = 1
                                type = LooperMessage.Type.CURRENT_MSG
                                // If the watchdog has not dumped anything yet, one dump is taken
                                // now so the CURRENT_MSG entry has a stack.
                                if (mHandler.getStackList().isEmpty()) {
                                    mHandler.dumpStack(wallTime)
                                }
                                addMsg(this)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Walks the main queue from its head through each next link, read by reflection; clearing
         * first keeps a second call from duplicating entries. A missing field throws
         * NoSuchFieldException to the caller.
         */
        fun collectPendingMsg() {
            if (mPendingMsgList.isNotEmpty()) {
                mPendingMsgList.clear()
            }
            val queue = getMainLooperQueue() ?: return
            val messageField =
                queue.javaClass.getDeclaredField("mMessages").apply { this?.isAccessible = true }
            var msg = messageField?.get(queue) as Message?
            val nextMessage = getMessageNextField()
            while (msg != null) {
                // Read per message, so each block time uses the moment that message was visited.
                val time = SystemClock.uptimeMillis()
                addPendingMsg(assemblePendingMsg(msg, time))
                msg = getMessageNext(nextMessage, msg)
            }
            safeAddAll(historyMsgList, mPendingMsgList)
        }

        private fun addCurrentMsgIdle(currentWallTime: Int) {
            LooperMessage.obtain().run {
                wallTime = currentWallTime
                count = 1
                type = LooperMessage.Type.CURRENT_MSG_IDLE
                val list = mHandler.getStackList()
                if (list.isEmpty()) {
                    mHandler.dumpStack(wallTime)
                }
                addMsg(this)
            }
        }

        /**
         * Mirrors the outer addMsg, but counts evictions against mSharedMsgCount so only entries
         * this collector created go back to the pool; with 60 shared entries and max_msg 60, the
         * first add evicts a shared one and leaves the count at 59.
         */
        private fun addMsg(msg: LooperMessage, isCollectStack: Boolean = true) {
            if (historyMsgList.size == max_msg) {
                val oldMsg = historyMsgList.poll()
                if (mSharedMsgCount > 0) {
                    mSharedMsgCount--
                } else {
                    oldMsg?.recycleUnchecked()
                }
            }
            msg.id = getMsgId()
            if (isCollectStack) {
                msg.stack = stack2String(mHandler.cloneStackList())
                mHandler.clearStackList()
            }
            historyMsgList.add(msg)
        }

        /**
         * Entries beyond max_msg are dropped, and only kept entries take an id.
         */
        private fun addPendingMsg(msg: LooperMessage) {
            if (mPendingMsgList.size == max_msg) {
                return
            }
            msg.id = getMsgId()
            mPendingMsgList.add(msg)
        }

        private fun assemblePendingMsg(msg: Message, time: Long): LooperMessage {
            return obtainMsg(msg).apply {
                type = LooperMessage.Type.PENDDING_MSG
                // Time since the message was due: due at 1000 and visited at 1300 gives 300; a
                // message due at 1500 gives -200.
                blockTime = (time - msg.getWhen()).toInt()
            }
        }

        private fun getMsgId(): Int {
            if (currentMsgId == Int.MAX_VALUE) {
                currentMsgId = 0
            }
            return ++currentMsgId
        }
    }

    /**
     * Holds the open batch: start times, the count of finished messages, the count of started
     * ones, and the identity of the last finished message as strings.
     */
    class TempMsg {
        private var lastMsg: LastMessage = LastMessage()

        var startWallTime = 0L
        var endWallTime = 0L
        var startCpuTime = 0L
        var count = 0
        var isDirty = false
        var preCount = 0

        /**
         * Deep copy, including LastMessage, so the report does not change while the live batch
         * goes on.
         */
        fun copy(): TempMsg {
            return TempMsg().also {
                it.preCount = preCount
                it.count = count
                it.endWallTime = endWallTime
                it.lastMsg = lastMsg.copy()
                it.isDirty = isDirty
                it.startCpuTime = startCpuTime
                it.startWallTime = startWallTime
            }
        }

        /**
         * Null until a message has finished since the last reset.
         */
        val lastMessage: LastMessage?
            get() = if (lastMsg.isInvalid) null else lastMsg

        /**
         * preCount 3 with count 2 means one message is still running.
         */
        fun isAllMsgFinished(): Boolean = preCount == count

        fun reset() {
            isDirty = false
            startWallTime = 0L
            endWallTime = 0L
            startCpuTime = 0L
            count = 0
            lastMsg.reset()
            preCount = 0
        }

        /**
         * Called for each finished message that stays in the batch, so the batch entry carries the
         * identity of its last message.
         */
        fun updateLastMessage(msg: Message) {
            lastMsg.what = msg.what
            lastMsg.obj = getMessageObj(msg)
            lastMsg.target = msg.target?.toString() ?: ""
            lastMsg.callback = msg.callback?.toString() ?: ""
            lastMsg.mCallback = getHandleCallback(msg).toString()
            lastMsg.isInvalid = false
        }

        /**
         * Sentinel values plus isInvalid mark a slot that holds no message yet.
         */
        class LastMessage {
            companion object {
                const val INT_INVALID_VALUE = -1
                const val STR_INVALID_VALUE = "invalid value"
            }

            var callback = STR_INVALID_VALUE
            var mCallback = STR_INVALID_VALUE
            var target = STR_INVALID_VALUE
            var what = INT_INVALID_VALUE
            var obj = STR_INVALID_VALUE
            var isInvalid = true

            fun copy(): LastMessage {
                return LastMessage().let {
                    it.callback = callback
                    it.mCallback = mCallback
                    it.target = target
                    it.what = what
                    it.obj = obj
                    it.isInvalid = isInvalid
                    it
                }
            }

            fun reset() {
                callback = STR_INVALID_VALUE
                mCallback = STR_INVALID_VALUE
                target = STR_INVALID_VALUE
                what = INT_INVALID_VALUE
                obj = STR_INVALID_VALUE
                isInvalid = true
            }
        }
    }

    /**
     * Watchdog on the monitor thread: the main thread arms a timeout and flags start and finish,
     * and the timeout dumps main-thread stacks while a dispatch runs too long.
     */
    class MonitorHandler(looper: Looper) : Handler(looper) {
        companion object {
            private const val TIMEOUT_MSG_CODE = 100
        }

        /**
         * True from sendTimeOutMsg until a timeout fires and finds the dispatch finished.
         */
        private var mIsInMonitor = AtomicBoolean(false)
        /**
         * Written on the main thread at each dispatch start and read by handleMessage on the
         * monitor thread.
         */
        private var mMsgStartTime = 0L
        /**
         * Keeps at most stackMaxNum recent dumps and is guarded by its own lock in clear, clone
         * and dump.
         */
        private val mStackList = LinkedList<String>()
        private val mIsMsgFinish = AtomicBoolean(false)

        @Volatile
        private var mNextTimeoutInDelayMsg = -1

        var stackMaxNum = 3

        private fun updateMonitorState(isInMonitor: Boolean) {
            mIsInMonitor.set(isInMonitor)
        }

        fun clearStackList() {
            synchronized(mStackList) {
                mStackList.clear()
            }
        }

        fun cloneStackList(): List<String> {
            synchronized(mStackList) {
                // Shallow copy under the lock, so callers can read it while dumps keep arriving.
                return mStackList.clone() as List<String>
            }
        }

        /**
         * Builds one dump with the time since dispatch start, wall-clock time, the cost of
         * collecting traces, and the traces, and drops the oldest so the list holds at most
         * stackMaxNum; with stackMaxNum 3 and 3 stored, one is removed before the add.
         */
        fun dumpStack(msgAfter: Int) {
            val builder = StringBuilder(1024).apply {
                append("\n>>>>> Thread Stack Traces Records Start >>>>>\n")
            }
            val startTime = SystemClock.elapsedRealtime()
            val stackTraces = MtDumpStack.getStackTrace("looper")
            val endTime = SystemClock.elapsedRealtime()
            with(builder.append("Current Msg After: ").append("$msgAfter ms, ").apply {
                append("currentTime:")
                append(MtFormatUtil.formatTime(System.currentTimeMillis())).append(", ")
                append("cost:").append(endTime - startTime).append("ms").append("\n")
            }) {
                append(stackTraces)
                synchronized(mStackList) {
                    while (mStackList.size >= stackMaxNum) {
                        mStackList.poll()
                    }
                    // Inside with(builder), toString() is the builder's text, not the handler's.
                    mStackList.add(toString())
                }
            }
        }

        /**
         * Returns the live list without taking the lock; callers here only test whether it is
         * empty.
         */
        fun getStackList(): MutableList<String> {
            return mStackList
        }

        /**
         * If the dispatch finished, monitoring ends. Otherwise, when it started more than
         * msg_threshold ago and stacks may be collected, stacks are dumped and the next check is
         * pushed out with doubling delays: with 2000, checks come after 4000, then 8000. Otherwise
         * backoff resets and LooperMonitorDelayPolicy picks the retry time.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                TIMEOUT_MSG_CODE -> {
                    if (mIsMsgFinish.get()) {
                        updateMonitorState(false)
                    } else {
                        val uptime = SystemClock.uptimeMillis()
                        val startTimeout = uptime - msg_threshold
                        if (MtDumpStack.canCollectStack() && mMsgStartTime < startTimeout) {
                            dumpStack((uptime - mMsgStartTime).toInt())
                            AppCIALog.d1("MtCrashCollector", "Looper Monitor dumpStack")
                            mNextTimeoutInDelayMsg = mNextTimeoutInDelayMsg.let {
                                if (it == -1) msg_threshold else it
                            } * 2
                            sendEmptyMessageAtTime(
                                TIMEOUT_MSG_CODE,
                                (SystemClock.uptimeMillis() + mNextTimeoutInDelayMsg)
                            )
                        } else {
                            mNextTimeoutInDelayMsg = -1
                            sendEmptyMessageAtTime(
                                TIMEOUT_MSG_CODE,
                                LooperMonitorDelayPolicy.nextRetryTime(uptime, mMsgStartTime, msg_threshold)
                            )
                        }
                    }
                }
            }
        }

        /**
         * Reports monitoring only outside backoff, so addMonitor rearms the watchdog for a new
         * dispatch during backoff.
         */
        val isInMonitor: Boolean
            get() = mIsInMonitor.get() && mNextTimeoutInDelayMsg == -1

        /**
         * Arms a check msg_threshold after uptime; a pending backoff check is removed first, so
         * only one timeout is queued.
         */
        fun sendTimeOutMsg(uptime: Long) {
            updateMonitorState(true)
            if (mNextTimeoutInDelayMsg != -1) {
                removeMessages(TIMEOUT_MSG_CODE)
            }
            sendEmptyMessageAtTime(TIMEOUT_MSG_CODE, (uptime + msg_threshold))
        }

        fun updateMsgFinishState(isFinish: Boolean) {
            mIsMsgFinish.set(isFinish)
        }

        fun updateMsgStartTime(time: Long) {
            mMsgStartTime = time
        }
    }
}
