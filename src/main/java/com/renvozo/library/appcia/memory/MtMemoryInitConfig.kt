/*
 * Collects memory-monitoring settings in a mutable Builder and turns them into an
 * MtMemoryInitConfig whose constructor copies the builder's values into its own fields. Setters
 * return the same builder, so calls chain and end in build(). Each build() reads the builder's
 * state at that moment, so one builder can yield several configs. Some delays are stored as Int in
 * the builder and widened to Long by the constructor.
 */
package com.renvozo.library.appcia.memory

import android.content.Context

/**
 * 内存监控相关配置项
 */
class MtMemoryInitConfig(builder: Builder) {
    /**
     * The initializers on these fields are always replaced in init by the builder's values, so the
     * effective defaults are the Builder's: memoryPeakInitDelayInMS ends up 113, not 201, and the
     * threshold 400, not 300, unless a setter changed them.
     */
    var pollingCycle: Long = 0

    var pollingInitDelay = 0

    var memorySampleRate = 0

    var context: Context

    var isInGidWhiteList = false

    var enableMemoryPeakMonitor = false

    var memorySceneTraceInitDelayInMS: Long = 0

    /**
     * Lets a reader tell an explicit scene-trace delay of 0 from the untouched default of 0, since
     * both leave memorySceneTraceInitDelayInMS at 0.
     */
    var isMemorySceneTraceInitDelayConfigured = false

    var memoryPeakCacheNum = 3

    /**
     * Holds the builder's memoryPeakThresholdInMB value, 400 by default.
     */
    var memoryPeakThresholdRssInMS = 300

    var memoryLoopListener: MtMemoryLoopListener? = null

    var memoryPeakListener: MtMemoryPeakListener? = null

    var memoryLowDeviceSw = true

    var memoryPeakTimeIntervalInMS: Long = 500

    var memoryPeakInitDelayInMS: Long = 201

    init {
        pollingCycle = builder.pollingCycle
        pollingInitDelay = builder.pollInitDelayInSecond
        memorySampleRate = builder.memorySampleRate
        context = builder.context
        isInGidWhiteList = builder.isInGidWhiteList
        enableMemoryPeakMonitor = builder.enableMemoryPeakMonitor
        // Widening Int to Long keeps every value, so a builder value of 500 stays 500.
        memoryPeakTimeIntervalInMS = builder.memoryPeakTimeIntervalInMS.toLong()
        memoryPeakInitDelayInMS = builder.memoryPeakInitDelayInMS.toLong()
        memorySceneTraceInitDelayInMS = builder.memorySceneTraceInitDelayInMS.toLong()
        isMemorySceneTraceInitDelayConfigured =
            builder.isMemorySceneTraceInitDelayConfigured
        memoryPeakCacheNum = builder.memoryPeakCacheNum
        memoryPeakThresholdRssInMS = builder.memoryPeakThresholdInMB
        memoryLoopListener = builder.memoryLoopListener
        memoryPeakListener = builder.memoryPeakListener
        memoryLowDeviceSw = builder.memoryLowDeviceSw
    }

    /**
     * 内存监控相关配置项
     */
    class Builder {
        /**
         * Not copied into MtMemoryInitConfig, so it has effect only where the builder itself is
         * read.
         */
        internal var enableMemoryMonitor = true

        internal var isInGidWhiteList = false

        internal var enableMemoryPeakMonitor = false

        internal lateinit var context: Context

        internal var memoryLowDeviceSw = true

        internal var pollingCycle: Long = 5

        internal var pollInitDelayInSecond = 1

        internal var memorySampleRate = 100

        internal var memoryPeakTimeIntervalInMS = 500

        internal var memoryPeakCacheNum = 3

        internal var memoryPeakThresholdInMB = 400

        internal var memorySceneTraceInitDelayInMS = 0

        internal var isMemorySceneTraceInitDelayConfigured = false

        internal var memoryPeakInitDelayInMS = 113

        internal var memoryLoopListener: MtMemoryLoopListener? = null

        internal var memoryPeakListener: MtMemoryPeakListener? = null

        /**
         * Each call constructs a new config from the builder's current state; later setter calls
         * do not change configs already built.
         */
        fun build(): MtMemoryInitConfig {
            return MtMemoryInitConfig(this)
        }

        /**
         * Required before build(): the config constructor reads the lateinit context, which throws
         * UninitializedPropertyAccessException when it was never set.
         */
        fun setContext(context: Context): Builder {
            this.context = context
            return this
        }

        /**
         * 设置是否启用内存监控。（默认启用（true））
         */
        fun setEnableMemoryMonitor(enable: Boolean): Builder {
            enableMemoryMonitor = enable
            return this
        }

        /**
         * 设置是否启用内存突刺监控。（默认禁用（false))
         */
        fun setEnableMemoryPeakMonitor(enable: Boolean): Builder {
            enableMemoryPeakMonitor = enable
            return this
        }

        fun setIsInGidWhiteList(enable: Boolean): Builder {
            isInGidWhiteList = enable
            return this
        }

        /**
         * 设置监控轮询初始化延迟，单位为秒。（默认1秒）
         */
        fun setLoopPollingInitDelay(initDelayInSecond: Int): Builder {
            pollInitDelayInSecond = initDelayInSecond
            return this
        }

        /**
         * 设置内存突刺检测的初始延迟，单位为毫秒。（默认延迟113毫秒）
         */
        fun setMemoryInitDelayInMS(initDelayInMS: Int): Builder {
            this.memoryPeakInitDelayInMS = initDelayInMS
            return this
        }

        /**
         * Both listeners are replaced together, so passing null for one clears any listener set
         * earlier for it.
         */
        fun setMemoryListener(
            loopListener: MtMemoryLoopListener?,
            peakListener: MtMemoryPeakListener?
        ): Builder {
            memoryLoopListener = loopListener
            memoryPeakListener = peakListener
            return this
        }

        fun setMemoryLowDeviceSw(localSw: Boolean): Builder {
            memoryLowDeviceSw = localSw
            return this
        }

        /**
         * 配置需要缓存的内存突刺次数
         */
        fun setMemoryPeakCacheNum(cacheNum: Int): Builder {
            // No range check is made; the value, default 3, goes to the config as given.
            this.memoryPeakCacheNum = cacheNum
            return this
        }

        @Deprecated("")
        fun setMemoryPeakDeviceLevel(deviceLevel: Int): Builder {
            return this
        }

        /**
         * 配置内存突刺的阈值，单位为MB
         */
        fun setMemoryPeakThresholdWithoutGraphicsInMB(memoryInMB: Int): Builder {
            memoryPeakThresholdInMB = memoryInMB
            return this
        }

        /**
         * 配置内存突刺存储轮询时间间隔，单位为毫秒。
         * 该值默认为500ms
         */
        fun setMemoryPeakTimeIntervalInMS(intervalInMilliSeconds: Int): Builder {
            memoryPeakTimeIntervalInMS = intervalInMilliSeconds
            return this
        }

        /**
         * 内存抓取频率
         */
        fun setMemorySampleRate(memorySampleRate: Int): Builder {
            this.memorySampleRate = memorySampleRate
            return this
        }

        /**
         * 配置内存场景监控的启动监听延迟，单位为毫秒
         * 调用该接口后会标记为已配置延迟
         */
        fun setMemorySceneTraceInitDelayInMS(initDelayInMS: Int): Builder {
            // Once raised, the configured flag is never cleared by any setter, so an explicit 0
            // stays distinguishable from the default for every later build() of this builder.
            memorySceneTraceInitDelayInMS = initDelayInMS
            isMemorySceneTraceInitDelayConfigured = true
            return this
        }

        fun setPollingCycle(pollingCycle: Long): Builder {
            // Takes a Long, unlike the other numeric setters, so it maps straight onto the config
            // field with no conversion.
            this.pollingCycle = pollingCycle
            return this
        }
    }
}
