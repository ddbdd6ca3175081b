package com.renvozo.library.eva

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build

/**
 * Stand-in for the maker's Eva SDK (not available here), which reads the channel and CI build
 * info that the release pipeline stamps into the APK. This build carries no stamp: the channel is
 * null (callers fall back to their default) and the build number is the app's version code ("" when unknown).
 */
object Eva {

    class ChannelConfig(val channel: String?)

    class BuildInfo(val buildNumber: String)

    @JvmStatic
    fun getChannelConfig(context: Context): ChannelConfig = ChannelConfig(null)

    @JvmStatic
    fun getChannel(context: Context): String? = getChannelConfig(context).channel

    @JvmStatic
    fun getBuildInfo(context: Context): BuildInfo {
        val info: PackageInfo? = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0)
        }.getOrNull()
        val code = info?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) it.longVersionCode else @Suppress("DEPRECATION") it.versionCode.toLong()
        }
        return BuildInfo(code?.toString() ?: "")
    }
}
