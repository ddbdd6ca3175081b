/*
 * Ranks the device into one of the DEVICE_LEVEL_* tiers from CPU and GPU grades read through
 * LabDeviceMaker plus a storage figure from DeviceUtil. loadDeviceGrades caches the two grade
 * strings under a lock and uses up retryCount on failures. getDeviceLevel parses the grades and
 * caches the tier it computes. Calls made without a Context never load anything.
 */
package com.renvozo.library.analytics.base.utils

import android.content.Context
import com.renvozo.labdeviceinfo.LabDeviceMaker
import com.renvozo.library.analytics.base.logging.BaseLog

object DeviceLevelCollector {
    const val DEVICE_LEVEL_UNKNOWN = 0  //获取或计算时出现异常
    const val DEVICE_LEVEL_TERRIBLE = 1 //机子配置过低
    const val DEVICE_LEVEL_LOW = 2      //低端机
    const val DEVICE_LEVEL_MIDDLE = 3   //中端机
    const val DEVICE_LEVEL_HIGH = 4     //高端机
    const val DEVICE_LEVEL_EXCELLENT = 5//超高端机

    private var cpuLevel: String = ""

    private var gpuLevel: String = ""


    private fun loadDeviceGrades(context: Context?) {
        // Skips the load once both grades are cached, when no Context is given, or after
        // setEnable(false) or used-up retries. The same check is repeated inside the lock, so
        // concurrent callers load only once.
        if ((cpuLevel.isNotEmpty() && gpuLevel.isNotEmpty()) || context == null || retryCount <= 0) {
            return
        }
        synchronized(this) {
            if (cpuLevel.isNotEmpty() && gpuLevel.isNotEmpty()) {
                return
            }
            try {
                val deviceModel = LabDeviceMaker.getInstance(context).infoMake()
                cpuLevel = deviceModel.cpuGrade.toString()
                gpuLevel = deviceModel.gpuGrade.toString()
                BaseLog.d("d-le", "get $gpuLevel-$cpuLevel")
            } catch (e: ClassNotFoundException) {
                BaseLog.d("d-le", "don't find the c")
                // Missing or incompatible classes will not appear later, so retrying stops at
                // once. Other errors cost one attempt each.
                retryCount = 0
            } catch (e: LinkageError) {
                BaseLog.d("d-le", "don't find the c $e")
                retryCount = 0
            } catch (e: Throwable) {
                BaseLog.w("d-le", "fail!", e)
                retryCount--
            }
        }

    }

    /**
     * Zero (DEVICE_LEVEL_UNKNOWN) means not computed yet, so getDeviceLevel keeps recomputing
     * until a real tier is stored.
     */
    private var cachedDeviceLevel = 0

    // 剩余的获取尝试次数，0 表示不再获取
    private var retryCount = 3

    fun setEnable(enable: Boolean) {
        retryCount = if (enable) 3 else 0
    }

    /**
     * Passes a null Context, so this returns only a grade already loaded by a call that had a
     * Context; otherwise it returns an empty string.
     */
    @get:Deprecated("兼容性考虑保留")
    val cPULevel: String
        get() = getCPULevel(null)

    fun getCPULevel(context: Context?): String {
        loadDeviceGrades(context)
        return cpuLevel
    }

    @get:Deprecated("兼容性考虑保留")
    val gPULevel: String
        get() = getGPULevel(null)

    fun getGPULevel(context: Context?): String {
        loadDeviceGrades(context)
        return gpuLevel
    }

    /**
     * 综合 ROM/CPU/GPU 计算
     */
    fun getDeviceLevel(context: Context?): Int {
        var deviceLevel = cachedDeviceLevel
        try {
            if (deviceLevel == 0) {
                val cpu: String = getCPULevel(context)
                val gpu: String = getGPULevel(context)
                // An empty or non-numeric grade throws here, and the catch returns 0 without
                // caching it.
                val cpuLevel: Int = cpu.toInt()
                val gpuLevel: Int = gpu.toInt()
                val romSize =
                    DeviceUtil.StorageUtil.getRomInfoLong(context)[0] / 1024L / 1024L
                // A non-positive size leaves the level at 0, uncached, so a later call tries
                // again. A romSize of 5 skips the first two checks and is ranked by CPU and GPU.
                if (romSize > 0L) {
                    deviceLevel = if (romSize <= 3L) {
                        DEVICE_LEVEL_TERRIBLE
                    } else if (romSize == 4L) {
                        DEVICE_LEVEL_LOW
                    } else if (cpuLevel >= 14 && gpuLevel >= 7) {
                        // For example, romSize 8, CPU 20 and GPU 10 gives MIDDLE through the 6..8
                        // range. romSize 16, CPU 22 and GPU 14 passes every bound and gives
                        // EXCELLENT. CPU 13 with romSize 16 gives LOW.
                        if ((romSize >= 6L && romSize <= 8L)
                            || cpuLevel <= 17
                            || gpuLevel <= 9
                        ) {
                            DEVICE_LEVEL_MIDDLE
                        } else if (romSize == 12L || cpuLevel <= 21 || gpuLevel <= 13) {
                            DEVICE_LEVEL_HIGH
                        } else {
                            DEVICE_LEVEL_EXCELLENT
                        }
                    } else {
                        DEVICE_LEVEL_LOW
                    }
                    cachedDeviceLevel = deviceLevel
                }
            }
            return deviceLevel
        } catch (ignore: Throwable) {
        }
        return deviceLevel
    }

}
