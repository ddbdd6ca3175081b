package com.renvozo.library.analytics.base.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.renvozo.library.analytics.base.content.PrivacyControl
import com.renvozo.library.analytics.base.content.TeemoConfig
import android.os.Environment
import android.os.StatFs
import java.io.File

/**
 * Device facts that the SDK reports.
 */
object DeviceUtil {
    object NetworkUtil {
        @Volatile
        private var checkActiveNetwork = false

        /** Whether the network state is read from the active network only. */
        @JvmStatic
        fun setCheckActiveNetwork(isCheck: Boolean) {
            checkActiveNetwork = isCheck
        }

        @JvmStatic
        fun isCheckActiveNetwork(): Boolean = checkActiveNetwork
    }

    object CpuUtil {
        /** The processor's name from /proc/cpuinfo ("Hardware", else "Processor"/"model name"); null if unknown. */
        @JvmStatic
        fun getProcessor(context: Context?): String? {
            val lines = runCatching { File("/proc/cpuinfo").readLines() }.getOrNull() ?: return null
            for (key in arrayOf("Hardware", "Processor", "model name")) {
                lines.firstOrNull { it.substringBefore(':').trim() == key }
                    ?.substringAfter(':')?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }
            }
            return null
        }
    }

    object StorageUtil {
        /** RAM in KB: [total, available], as strings; "0" when unknown. */
        @JvmStatic
        fun getRamInfo(context: Context): Array<String> {
            val info = ActivityManager.MemoryInfo()
            (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.getMemoryInfo(info)
            return arrayOf((info.totalMem / 1024).toString(), (info.availMem / 1024).toString())
        }

        /** Internal storage (the data partition) in KB: [total, available]. */
        @JvmStatic
        fun getRomInfoLong(context: Context?): LongArray {
            val stat = runCatching { StatFs(Environment.getDataDirectory().path) }.getOrNull() ?: return longArrayOf(0L, 0L)
            return longArrayOf(stat.totalBytes / 1024, stat.availableBytes / 1024)
        }
    }

    object HardwareUtil {
        @JvmStatic
        fun getDeviceBrand(config: TeemoConfig?): String = Build.BRAND.orEmpty()
    }

    object IdentifyUtil {
        /** The device's ANDROID_ID; [default] when unreadable or while its privacy control is off. */
        @JvmStatic
        @JvmOverloads
        fun getAndroidId(context: Context?, default: String?, config: TeemoConfig? = null): String? {
            if (context == null || config?.isPrivacyControlOn(PrivacyControl.C_ANDROID_ID) == false) return default
            return runCatching { Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) }.getOrNull() ?: default
        }
    }
}
