/*
 * Samples the app's memory on two schedules and batches the samples for upload. A fixed-rate loop
 * task collects a full memory record each cycle and appends it to loop storage. A faster peak task
 * reads only RSS in pages; it takes a full sample only when RSS clears a threshold and beats the
 * smallest stored peak, keeping up to mMemoryPeakCacheNum records in a bounded list that is saved
 * to a separate store. init must run first, because it assigns the lateinit config and storages
 * that the other methods read, decides by sample rate whether monitoring is on, and starts both
 * schedules on a background thread. Stored data is uploaded on the first loop tick, from the loop
 * storage append callback, and on each updateAppState call.
 */
package com.renvozo.library.appcia.memory.core

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Parcelable
import com.lingwen.memory.collector.LWMemoryCollector
import com.renvozo.library.appcia.memory.bean.MRComparator
import com.lingwen.memory.utils.MtMemoryUtil
import com.renvozo.library.appcia.base.collect.PreStorageMgr
import com.renvozo.library.appcia.base.coroutine.safeCallAppCIABackgroundThread
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.service.IMemoryMonitorService
import com.renvozo.library.appcia.base.service.MtCIAServiceManager
import com.renvozo.library.appcia.base.utils.BoundedPriorityListWrap
import com.renvozo.library.appcia.base.utils.DeviceLevelUtil
import com.renvozo.library.appcia.base.utils.getMemoryInfo
import com.renvozo.library.appcia.base.utils.MtTrackUtil
import com.renvozo.library.appcia.memory.MtMemoryInitConfig
import com.renvozo.library.appcia.memory.MtMemoryLoopListener
import com.renvozo.library.appcia.memory.MtMemoryPeakListener
import com.renvozo.library.appcia.memory.bean.MtMemoryBean
import com.renvozo.library.appcia.memory.bean.MtMemoryBean.MemoryRecord
import com.renvozo.library.appcia.memory.bean.MtMemoryRecordPool
import com.renvozo.library.appcia.memory.utils.MtMemoryScheduleUtil
import com.renvozo.library.appcia.memory.utils.MtUploadUtil
import java.util.LinkedList
import java.util.concurrent.TimeUnit

/**
 * The suppression covers mContext, a Context held in a singleton field for the life of the
 * process.
 */
@SuppressLint("StaticFieldLeak")
object MtMemoryProcessor : IMemoryMonitorService {

    /**
     * Each runnable is a single reused instance, so forceCollect reschedules the same loop task
     * and its listener stays set.
     */
    private val mLoopScheduleRunnable = LoopScheduleRunnable()
    private val mPeakScheduleRunnable = PeakScheduleRunnable()

    /**
     * These are assigned only in init, so calling a method that reads them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    private lateinit var mInitConfig: MtMemoryInitConfig
    private lateinit var mMemoryLoopStorage: MtMemoryStorage
    private lateinit var mMemoryPeakStorage: MtMemoryStorage

    /**
     * The peak bean and the bounded list share one LinkedList as memory_info, so adding to the
     * list changes what is saved with the bean. Both stay null when peak monitoring is off or
     * sampling rejects the session.
     */
    private var mMemoryPeakBean: MtMemoryBean? = null
    private var mMemoryPeakBoundedPriorityList: BoundedPriorityListWrap<MemoryRecord>? = null
    private var mIsOpenMemoryMonitor = false
    /**
     * Starts as background, so the peak task returns at once until updateAppState(false) is
     * called. It also becomes each record's _background value: 1 for background, 0 for foreground.
     */
    private var mIsBackground = true
    private var mLaunchTime: Long = System.currentTimeMillis()
    /**
     * Cleared by the first tryUploadOldData call, so leftover data from a previous run is uploaded
     * only once per process.
     */
    private var mIsFirstCollect = true

    private const val DEFAULT_PEAK_MEMORY_LIST_SIZE = 3

    private var mMemoryPeakCacheNum = DEFAULT_PEAK_MEMORY_LIST_SIZE
    /**
     * Cached total device RAM in bytes. -1 means not yet read, and it stays -1 if ActivityManager
     * is unavailable.
     */
    private var mTotalRam = -1L
    /**
     * Set to false when sampling rejects the session, which turns every trace begin and end call
     * into a no-op.
     */
    private var mEnableTracePage = true

    // 暂存已存峰值中最低的 Rss 页数
    private var mMemoryPeakRssStorageMiniPage: Long = 0
    /**
     * Computed lazily on the first peak tick as the configured MB value times pages per MB. 0
     * means not computed, so a configured 0 is recomputed on every tick.
     */
    private var mMemoryPeakThresholdRssInPage: Long = 0

    fun init(initConfig: MtMemoryInitConfig) {
        AppCIALog.d1("MtMemory", "init m-monitor config")

        mContext = initConfig.context
        mInitConfig = initConfig
        // A configured size of zero or less falls back to 3 entries.
        mMemoryPeakCacheNum =
            if (initConfig.memoryPeakCacheNum > 0) mInitConfig.memoryPeakCacheNum else DEFAULT_PEAK_MEMORY_LIST_SIZE
        mMemoryLoopStorage = MtMemoryStorage(initConfig.context)
        // Peak records use a second store named lw_mpr, apart from the default loop store, and are
        // read and reset on their own.
        mMemoryPeakStorage = MtMemoryStorage(initConfig.context, "lw_mpr")

        // The service is registered before the sampling check, so it can be found even when
        // monitoring ends up off; its collect methods then return early.
        MtCIAServiceManager.registerService("MEMORY_MONITOR_SERVICE", this)

        initMemoryMonitor()
    }

    fun setEnableTracePage(enable: Boolean) {
        mEnableTracePage = enable
    }

    private fun initMemoryMonitor() {
        MtUploadUtil.trackEvent("appcia_memory_footprint_init")
        // When the sample check fails, data from the previous run is still uploaded, page tracing
        // is disabled, and no schedule starts.
        if (!onPreCollectVerify()) {
            tryUploadOldData(true)

            mEnableTracePage = false
            return
        }

        mIsOpenMemoryMonitor = true
        MtSceneMemory.armInitMemoryRead(mInitConfig.memorySceneTraceInitDelayInMS)

        AppCIALog.d1("MtMemory", "real run m loop monitor")
        mLoopScheduleRunnable.setListener(mInitConfig.memoryLoopListener)
        // start loop schedule
        safeCallAppCIABackgroundThread {
            // 低端机型把采样周期 * 3
            if (mInitConfig.memoryLowDeviceSw) {
                // pollingCycle is written back into the config, so forceCollect later reuses the
                // scaled cycle. For example, a 60 s cycle becomes 180 s.
                if (DeviceLevelUtil.isLowOrXiaomiMiddleDevice(mContext)) {
                    mInitConfig.pollingCycle = mInitConfig.pollingCycle * 3
                }
            }
            // The loop period is in seconds, while the peak schedule below uses milliseconds.
            MtMemoryScheduleUtil.scheduleLoopAtFixedRate(
                mLoopScheduleRunnable,
                mInitConfig.pollingInitDelay.toLong(),
                mInitConfig.pollingCycle,
                TimeUnit.SECONDS
            )
        }

        if (!mInitConfig.enableMemoryPeakMonitor) {
            AppCIALog.d1("MtMemory", "not m-p monitor")
            return
        }

        AppCIALog.d1("MtMemory", "real run m p monitor")
        // create new peak data
        val linkedList = LinkedList<MemoryRecord>()

        // The bean carries total RAM, launch time and SDK version, and its memory_info is the list
        // that the bounded wrapper fills.
        mMemoryPeakBean = MtMemoryBean().apply {
            fillCommonParams(this)
            memory_info = linkedList
        }

        // Holds at most mMemoryPeakCacheNum records, ordered by MRComparator.
        mMemoryPeakBoundedPriorityList = BoundedPriorityListWrap(
            mMemoryPeakCacheNum,
            linkedList,
            MRComparator()
        )

        mPeakScheduleRunnable.setListener(mInitConfig.memoryPeakListener)
        // start peak schedule
        safeCallAppCIABackgroundThread {
            // This is the same device-level check as the loop schedule; when the low-device switch
            // is off, deviceSw is false.
            var deviceSw = if (mInitConfig.memoryLowDeviceSw) {
                DeviceLevelUtil.isLowOrXiaomiMiddleDevice(mContext)
            } else {
                false
            }
            // 按机型调整峰值采样间隔
            mInitConfig.memoryPeakTimeIntervalInMS =
                MtMemorySchedulePolicy.applyPeakIntervalDeviceScale(
                    mInitConfig.memoryPeakTimeIntervalInMS,
                    deviceSw,
                    MtMemorySchedulePolicy.isHuaweiDevice()
                )
            // Uses the scaled interval that was just written back into the config.
            MtMemoryScheduleUtil.schedulePeakAtFixedRate(
                mPeakScheduleRunnable,
                mInitConfig.memoryPeakInitDelayInMS,
                mInitConfig.memoryPeakTimeIntervalInMS,
                TimeUnit.MILLISECONDS
            )
        }

        // Reached only when peak monitoring is enabled, because both earlier returns skip this
        // write.
        PreStorageMgr.putStr("m_d", if (mIsOpenMemoryMonitor) "1" else "0")
    }

    private fun onPreCollectVerify(): Boolean {
        // Math.random() * 100 falls in [0,100), so memorySampleRate works as a percentage. A rate
        // of 30 passes about 30% of launches, 0 never passes, and 100 or more always passes.
        // Whitelisted configs always pass.
        return if (mInitConfig.isInGidWhiteList) {
            true
        } else {
            mInitConfig.memorySampleRate > Math.random() * 100
        }
    }

    /**
     * from is passed to MtSceneMemory to mark the source: the loop uses the default 1 and the peak
     * path passes 2. Records come from a pool, so callers recycle them after use.
     */
    private fun collectMemory(from: Int = 1): MemoryRecord {
        val time = System.currentTimeMillis()

        return MtMemoryRecordPool.obtainRecord().apply {
            this.time = time
            _background = getAppState()

            java_heap = MtMemoryUtil.getJavaHeap()
            val mi = MtMemoryUtil.getLWMemoryInfo()
            mi.let {
                dalvik_pss = it.dalvikPss
                graphics = it.graphics
                code_size = it.codeSize
                native_pss = it.nativePss
                total_pss = it.totalPss
            }

            vm_size = MtMemoryUtil.getVmSize()
            // The rate is derived from the java_heap value read above, so both describe the same
            // sample.
            java_heap_rate = MtMemoryUtil.getJavaHeapRate(java_heap)
            // memory trace collect
            this.scene_info = MtSceneMemory.onCollectMemory(total_pss, from)
        }
    }

    override fun singleTrace(tag: String, params: Map<String, String>?) {
        // Does nothing until init has turned monitoring on. The record is then appended to loop
        // storage like a loop sample and returned to the pool.
        if (!mIsOpenMemoryMonitor) {
            return
        }

        safeCallAppCIABackgroundThread {
            onSingleCollectMemory(tag, params).also {
                appendRecord(it)
                // Recycled only after appendRecord has been handed the record, so it is not reused
                // while it is being appended.
                it.recycle()
            }
        }
    }

    // 追加单条数据
    private fun appendRecord(content: Parcelable) {
        // The callback uploads the stored batch. uploadLoop then resets storage and re-adds the
        // common header bean.
        mMemoryLoopStorage.appendRecord(content) {
            uploadLoop()
        }
    }

    /**
     * Fills the same fields as collectMemory. Instead of the result of
     * MtSceneMemory.onCollectMemory, scene_info holds one entry for this tag with source 2.
     */
    private fun onSingleCollectMemory(
        tag: String,
        params: Map<String, String>?
    ): MemoryRecord {
        return MtMemoryRecordPool.obtainRecord().apply {
            time = System.currentTimeMillis()
            _background = getAppState()

            java_heap = MtMemoryUtil.getJavaHeap()
            val mi = MtMemoryUtil.getLWMemoryInfo()
            mi.let {
                dalvik_pss = it.dalvikPss
                graphics = it.graphics
                code_size = it.codeSize
                native_pss = it.nativePss
                total_pss = it.totalPss
            }
            vm_size = MtMemoryUtil.getVmSize()
            java_heap_rate = MtMemoryUtil.getJavaHeapRate(java_heap)

            // params is copied into a mutable map; null params stay null.
            this.scene_info = arrayListOf(
                MtSceneMemory.onSingleMemory(
                    tag,
                    2,
                    params?.toMutableMap()
                )
            )
        }
    }

    /**
     * Used for the peak bean at init and for every header bean after a loop reset.
     */
    private fun fillCommonParams(bean: MtMemoryBean) {
        bean.memory_total = getTotalRam(mContext)
        bean.launch_time = mLaunchTime
        bean.cia_sdk_version = "5.6.0"
    }

    private fun getAppState(): Int {
        return if (mIsBackground) {
            1
        } else {
            0
        }
    }

    private fun getTotalRam(context: Context): Long {
        // Returns the cached value once it is positive; a failed lookup leaves -1, and the lookup
        // is retried on the next call.
        if (mTotalRam > 0) {
            return mTotalRam
        }
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val ami = am?.getMemoryInfo()
        mTotalRam = ami?.totalMem ?: mTotalRam
        return mTotalRam
    }

    private fun resetLoopRecord() {
        // Storage is cleared and then at once seeded with a bean that holds only common params, so
        // every new batch starts with them.
        mMemoryLoopStorage.resetRecord()
        saveCommonParams()
    }

    private fun saveCommonParams() {
        MtMemoryBean().apply {
            fillCommonParams(this)
        }.let {
            appendRecord(it)
        }
    }

    class LoopScheduleRunnable : Runnable {
        override fun run() {
            // Any failure in a tick is logged and does not escape run.
            try {
                // 保证第一次收集的时候，处理之前的遗留数据
                tryUploadOldData()
                // 收集数据
                collectMemory().also {
                    // 存储数据
                    appendRecord(it)
                    // The listener sees the record before it is recycled, so it must not keep a
                    // reference to it.
                    mLooperListener?.onCollectLoopMemory(it)
                    it.recycle()
                }
            } catch (th: Throwable) {
                AppCIALog.w1("MtMemory", th.toString())
            }
        }

        private var mLooperListener: MtMemoryLoopListener? = null

        fun setListener(looperListener: MtMemoryLoopListener?) {
            mLooperListener = looperListener
        }
    }

    class PeakScheduleRunnable : Runnable {
        override fun run() {
            // 后台不运行，减少性能消耗
            if (mIsBackground) {
                return
            }

            // Only RSS is read here as a cheap check; a full sample is taken only after the gates
            // below.
            val currentRss = MtMemoryUtil.getVmRssSizeInPage()

            if (mMemoryPeakThresholdRssInPage <= 0) {
                // Example: a threshold of 300 with 4096-byte pages gives 300 × 256 = 76,800 pages.
                mMemoryPeakThresholdRssInPage =
                    mInitConfig.memoryPeakThresholdRssInMS * if (LWMemoryCollector.cacheMBtoPage > 0) {
                        LWMemoryCollector.cacheMBtoPage
                    } else {
                        // 按页大小换算 1MB 对应的页数，无法获取时按 4KB 页计算
                        LWMemoryCollector.LibLoader.load()
                        try {
                            if (LWMemoryCollector.sIsLibLoaded) {
                                // 1048576 bytes per MB divided by the page size. The result is
                                // cached in a shared static, so later ticks skip the load.
                                LWMemoryCollector.cacheMBtoPage = 1048576L / LWMemoryCollector().getPageSize()
                                LWMemoryCollector.cacheMBtoPage
                            } else {
                                256L
                            }
                        } catch (th: Throwable) {
                            AppCIALog.d1("lwn", th.toString())
                            256L
                        }
                    }

                // A negative product is clamped to 0, which makes the next tick compute it again.
                if (mMemoryPeakThresholdRssInPage <= 0) {
                    mMemoryPeakThresholdRssInPage = 0
                }
            }
            // 首先和 mMemoryPeakThresholdRssInPage 对比
            // 如果没超过该阈值，则不获取 pss 等信息
            if (mMemoryPeakThresholdRssInPage > currentRss) {
                return
            }
            // A local copy is used because the overflow callback on the background thread can
            // replace the field.
            val memoryPeakBoundedPriorityList = mMemoryPeakBoundedPriorityList
            if (memoryPeakBoundedPriorityList == null) {
                AppCIALog.e1("MtMemory", "fatal error! m-p array null")
                return
            }

            // 未存满
            if (memoryPeakBoundedPriorityList.origin.size < mMemoryPeakCacheNum) {
                // 触发真实的异步采集峰值内存信息
                toRealCollectPeakMemoryData(memoryPeakBoundedPriorityList, currentRss)
                return
            }

            // 已存满，比较当前内存 Rss
            if (currentRss <= mMemoryPeakRssStorageMiniPage) {
                // Ties do not replace a stored peak.
                return
            }

            // Rss 大于已存峰值中最小的 Rss 值，触发真实的异步采集峰值内存信息
            toRealCollectPeakMemoryData(memoryPeakBoundedPriorityList, currentRss)
        }

        /**
         * Takes a full sample with source 2, stamps it with the RSS that triggered it, and offers
         * it to the bounded list.
         */
        private fun toRealCollectPeakMemoryData(
            boundedPriorityList: BoundedPriorityListWrap<MemoryRecord>,
            currentRss: Long
        ) {
            MtMemoryProcessor.collectMemory(2).also {
                it.lastRssPage = currentRss
            }.also { memoryRecord ->
                val addResult = boundedPriorityList.addEx(memoryRecord)
                // 未加入列表，直接回收
                if (!addResult.first) {
                    memoryRecord.recycle()
                    return
                }
                safeCallAppCIABackgroundThread {
                    // The run gate compares RSS against this value once the list is full. It
                    // becomes 0 when the list is empty.
                    mMemoryPeakRssStorageMiniPage =
                        mMemoryPeakBoundedPriorityList?.origin?.peekLast()?.lastRssPage ?: 0

                    val memoryPeakBean = mMemoryPeakBean
                    if (memoryPeakBean != null) {
                        // Saves the whole bean, whose memory_info is the list's backing list. The
                        // callback gives the bean a fresh empty list and builds a new wrapper on
                        // it, so later peaks go there.
                        mMemoryPeakStorage.saveRecord(memoryPeakBean) {
                            // this should never happened
                            AppCIALog.e1(
                                "MtMemory",
                                "unknown error! peak data over-flow! clear all"
                            )
                            val linkedList = LinkedList<MemoryRecord>()
                            memoryPeakBean.apply {
                                memory_info = linkedList
                            }
                            mMemoryPeakBoundedPriorityList = BoundedPriorityListWrap(
                                mMemoryPeakCacheNum,
                                linkedList,
                                MRComparator()
                            )
                        }
                    }

                    // The listener receives the new record and the list the record was added to.
                    mPeakListener?.onUpdatePeakMemory(memoryRecord, boundedPriorityList.origin)
                }

                // 回收被挤出列表的记录
                val removed = addResult.second
                // The second value of addEx is a record pushed out of the list, and it is recycled
                // here on the calling thread.
                if (removed is MemoryRecord) {
                    removed.recycle()
                }
            }
        }

        private var mPeakListener: MtMemoryPeakListener? = null

        fun setListener(peakListener: MtMemoryPeakListener?) {
            mPeakListener = peakListener
        }
    }

    private fun tryUploadOldData(isAsync: Boolean = true) {
        // The flag is cleared at once, even when the upload is deferred, so a second call never
        // queues another upload.
        if (mIsFirstCollect) {
            if (isAsync) {
                MtTrackUtil.preInitActionToDF {
                    uploadLoop()
                    uploadPeak()
                }
            } else {
                uploadLoop()
                uploadPeak()
            }
            mIsFirstCollect = false
        }
    }

    private fun uploadLoop() {
        // Reads the batch first and resets before any check, so even a null or empty read starts a
        // fresh batch with its header bean.
        val mtMemoryBean = mMemoryLoopStorage.getRecord()

        resetLoopRecord()

        if (mtMemoryBean == null) {
            return
        }

        if (mtMemoryBean.memory_info.isNullOrEmpty()) {
            return
        }

        AppCIALog.d1("MtMemory", "upload memory,size:${mtMemoryBean.memory_info?.size}")

        MtUploadUtil.trackEvent("appcia_mem_info", mtMemoryBean)
    }

    private fun uploadPeak() {
        // The peak store is reset whether or not a record was found.
        mMemoryPeakStorage.getRecord(false).let {
            mMemoryPeakStorage.resetRecord()

            if (it != null && !it.memory_info.isNullOrEmpty()) {
                // order set
                var order = 1
                it.memory_info?.forEach { record ->
                    if (record != null) {
                        record.order = order
                        order++
                    }
                }
                AppCIALog.d1("MtMemory", "upload peak,size: ${it.memory_info?.size}")

                MtUploadUtil.trackPeakMemEvent(it)
            }
        }
    }

    fun activityLoopBeginTrace(activity: Activity) {
        if (!mEnableTracePage) {
            return
        }
        // Type 1 trace keyed by the activity's canonical class name, or "unknown" for classes that
        // have none, such as anonymous or local classes.
        MtSceneMemory.beginTraceAsync(
            1,
            activity.javaClass.canonicalName ?: "unknown",
            0,
            null
        )
    }

    fun activityLoopEndTrace(activity: Activity) {
        if (!mEnableTracePage) {
            return
        }
        MtSceneMemory.endTrace(1, activity.javaClass.canonicalName ?: "unknown")
    }

    fun activityPeakBeginTrace(activity: Activity) {
        if (!mEnableTracePage) {
            return
        }
        // Same as the loop trace, but with type 2.
        MtSceneMemory.beginTraceAsync(
            2,
            activity.javaClass.canonicalName ?: "unknown",
            0,
            null
        )
    }

    fun activityPeakEndTrace(activity: Activity) {
        if (!mEnableTracePage) {
            return
        }
        MtSceneMemory.endTrace(2, activity.javaClass.canonicalName ?: "unknown")
    }

    override fun beginTrace(tag: String, params: Map<String, String>?) {
        if (!mEnableTracePage) {
            return
        }
        // Custom traces use type 3 and pass 1 where activity traces pass 0, with params copied
        // into a mutable map.
        MtSceneMemory.beginTraceAsync(
            3,
            tag,
            1,
            params?.toMutableMap()
        )
    }

    override fun endTrace(tag: String) {
        if (!mEnableTracePage) {
            return
        }
        // Closes the type 3 trace opened by beginTrace with the same tag.
        MtSceneMemory.endTrace(3, tag)
    }

    override fun forceCollect() {
        if (!mIsOpenMemoryMonitor) {
            return
        }
        // Cancels the current loop schedule, then restarts it with zero delay, so a tick runs at
        // once and the cycle counts from now.
        AppCIALog.d1("MtMemory", "forceCollect, cancel schedule task:${MtMemoryScheduleUtil.cancelLoopSchedule()}")
        MtMemoryScheduleUtil.scheduleLoopAtFixedRate(
            mLoopScheduleRunnable,
            0,
            mInitConfig.pollingCycle,
            TimeUnit.SECONDS
        )
    }

    override fun isOpenMemoryMonitor(): Boolean {
        return mIsOpenMemoryMonitor
    }

    fun updateAppState(isBackground: Boolean) {
        // The state is stored even when monitoring is off. When monitoring is on, each call
        // uploads the current loop batch, which also resets it.
        mIsBackground = isBackground
        if (!mIsOpenMemoryMonitor) {
            return
        }
        safeCallAppCIABackgroundThread {
            uploadLoop()
        }
    }

}
