package com.renvozo.library.appcia.base.service

/**
 * The memory monitor (MtMemoryProcessor), registered as MEMORY_MONITOR_SERVICE.
 */
interface IMemoryMonitorService {
    fun singleTrace(tag: String, params: Map<String, String>?)

    fun beginTrace(tag: String, params: Map<String, String>?)

    fun endTrace(tag: String)

    fun forceCollect()

    fun isOpenMemoryMonitor(): Boolean
}
