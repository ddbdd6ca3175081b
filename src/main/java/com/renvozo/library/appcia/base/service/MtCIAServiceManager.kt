/*
 * Process-wide registry that maps service-name constants to service objects. A module registers an
 * implementation with registerService under one of the constants, and callers fetch it through a
 * typed getter. Each typed getter looks up its key and returns null both when nothing is
 * registered and when the stored object does not implement the expected interface. getService
 * skips that type check and casts directly.
 */
package com.renvozo.library.appcia.base.service

import java.util.HashMap

object MtCIAServiceManager {
    const val IO_SERVICE = "IO_SERVICE"
    const val NET_SERVICE = "NET_SERVICE"
    const val CPU_SERVICE = "CPU_SERVICE"
    const val PAGE_SERVICE = "PAGE_SERVICE"
    const val CRASH_SERVICE = "CRASH_SERVICE"
    const val CLOUD_CONTROL_SERVICE = "CLOUD_CONTROL_SERVICE"
    const val DISK_SPACE_SERVICE = "DISK_SPACE_SERVICE"
    const val MEMORY_MONITOR_SERVICE = "MEMORY_MONITOR_SERVICE"
    const val SLOW_METHOD_SERVICE = "SLOW_METHOD_SERVICE"
    const val MIGHTY_KIT_SERVICE = "MIGHTY_KIT_SERVICE"
    const val DISK_SPACE_SERVICE_V2 = "DISK_SPACE_SERVICE_V2"

    /**
     * Keyed by the string constants above; 8 is only the initial capacity, and registering the
     * same name twice replaces the earlier object.
     */
    private val mServiceMap = HashMap<String, Any>(8)

    /**
     * Every typed getter follows this pattern, so a missing key and a wrong-typed value both give
     * null and the caller cannot tell them apart.
     */
    fun getIOService(): IIOService? {
        mServiceMap[IO_SERVICE]?.let {
            if (it is IIOService) {
                return it
            }
        }
        return null
    }

    fun getNetService(): INetService? {
        mServiceMap[NET_SERVICE]?.let {
            if (it is INetService) {
                return it
            }
        }
        return null
    }

    fun getDiskSpaceService(): IDiskSpaceService? {
        mServiceMap[DISK_SPACE_SERVICE]?.let {
            if (it is IDiskSpaceService) {
                return it
            }
        }
        return null
    }

    fun getCPUService(): ICPUService? {
        mServiceMap[CPU_SERVICE]?.let {
            if (it is ICPUService) {
                return it
            }
        }
        return null
    }

    fun getPageService(): IPageService? {
        mServiceMap[PAGE_SERVICE]?.let {
            if (it is IPageService) {
                return it
            }
        }
        return null
    }

    fun getCrashService(): ICrashService? {
        mServiceMap[CRASH_SERVICE]?.let {
            if (it is ICrashService) {
                return it
            }
        }
        return null
    }

    fun getSlowMethodService(): ISlowMethodService? {
        mServiceMap[SLOW_METHOD_SERVICE]?.let {
            if (it is ISlowMethodService) {
                return it
            }
        }
        return null
    }

    fun getMightyKitService(): IMightyKitService? {
        mServiceMap[MIGHTY_KIT_SERVICE]?.let {
            if (it is IMightyKitService) {
                return it
            }
        }
        return null
    }

    /**
     * Uses its own key but the same IDiskSpaceService interface as getDiskSpaceService, so both
     * disk-space versions can be registered side by side and fetched separately.
     */
    fun getDiskSpaceServiceV2(): IDiskSpaceService? {
        mServiceMap[DISK_SPACE_SERVICE_V2]?.let {
            if (it is IDiskSpaceService) {
                return it
            }
        }
        return null
    }

    /**
     * Any name is accepted, not only the constants; names without a typed getter, such as
     * MEMORY_MONITOR_SERVICE or CLOUD_CONTROL_SERVICE, are read back only through getService.
     */
    fun registerService(serviceName: String, obj: Any) {
        mServiceMap[serviceName] = obj
    }

    /**
     * T is erased, so the cast is not checked here, and a wrong T surfaces as ClassCastException
     * where the caller uses the result; a missing key returns null.
     */
    fun <T> getService(serviceName: String): T? {
        return mServiceMap[serviceName] as T
    }
}
