/*
 * Finds the package that installed this app on the first call and returns the same answer, null
 * included, on every later call. Double-checked locking on the object lets one caller do the
 * lookup while concurrent callers wait and then read the cache.
 */
package com.bradalin.monitor

import android.content.Context
import android.os.Build
import com.renvozo.library.analytics.sdk.utils.TeemoLog

/**
 * 解析安装来源，并缓存结果。
 */
object InstallerResolver {

    /**
     * Written after cachedInstaller, so a reader that sees true through this volatile read also
     * sees the stored value.
     */
    @Volatile private var resolved = false
    @Volatile private var cachedInstaller: String? = null

    fun getInstallerPackage(ctx: Context?): String? {
        return if (resolved) cachedInstaller
        else synchronized(this) {
            if (!resolved) {
                val r = try {
                    // A null ctx resolves to null, which is cached like any other result.
                    if (ctx == null) null else {
                        val pm = ctx.packageManager
                        val packageName = ctx.packageName
                        // From Android R the install source info is used, falling back from
                        // installing to initiating to originating package name; earlier releases
                        // use the deprecated single lookup.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            val installSourceInfo = pm.getInstallSourceInfo(packageName)
                            TeemoLog.d("",
                                "" + "${installSourceInfo.installingPackageName} ini=${installSourceInfo.initiatingPackageName}"
                                        + ""
                                        + installSourceInfo.originatingPackageName
                            )
                            (installSourceInfo.installingPackageName
                                ?: installSourceInfo.initiatingPackageName
                                ?: installSourceInfo.originatingPackageName)
                        } else {
                            @Suppress("DEPRECATION")
                            pm.getInstallerPackageName(packageName)
                        }
                    }
                } catch (e: Throwable) {
                    TeemoLog.d("", "" + e)
                    null
                }
                cachedInstaller = r
                resolved = true
                r
            } else cachedInstaller
        }
    }
}
