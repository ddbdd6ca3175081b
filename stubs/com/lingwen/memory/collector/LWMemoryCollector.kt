package com.lingwen.memory.collector

import android.system.Os
import android.system.OsConstants

/**
 * Stand-in for the maker's native memory collector (its library, liblwmemory, isn't in this
 * build). The memory monitor loads it to convert MB to pages; here the library never loads, so
 * the monitor uses its 4 KB-page default. [getPageSize] answers the system page size.
 */
class LWMemoryCollector {
    fun getPageSize(): Long = Os.sysconf(OsConstants._SC_PAGESIZE)

    object LibLoader {
        @JvmStatic
        fun load() {}
    }

    companion object {
        @JvmField
        var cacheMBtoPage: Long = 0L

        @JvmField
        var sIsLibLoaded: Boolean = false
    }
}
