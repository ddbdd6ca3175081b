/*
 * Sets global device parameters in one of two ways: directly when running in the main process, or
 * from other processes by sending them to MTBProvider's content URI. It also keeps a registry of
 * plugins that MTBProvider.call looks up by method name. callContentProviderMethod is the sending
 * side of that call path. register must run in the process that hosts the provider before a call
 * can find its plugin.
 */
package com.renvozo.library.analytics.base.db

import app.abtest.ABTestingLog
import com.renvozo.library.analytics.base.utils.AppUtil

public object TBPSManager {
    private val lock = kotlin.Any()

    /**
     * Guarded by its own monitor rather than by lock; registering the same method again replaces
     * the earlier plugin.
     */
    private val plugins = kotlin.collections.HashMap<kotlin.String, IContentProviderPlugin>(8)

    private fun getProviderUri(context: android.content.Context): android.net.Uri {
        return android.net.Uri.parse("content://" + context.packageName + MTBProvider.AUTHORITY_SUFFIX + "/" + MTBProvider.PATH_TEEMO_GLOBAL_PARAMS)
    }

    @kotlin.jvm.Synchronized
    public fun addTeemoGlobalParams(context: android.content.Context, key: kotlin.String?, value: kotlin.String?) {
        if (key.isNullOrEmpty()) {
            return
        } else if (AppUtil.isMainProcess(context)) {
            synchronized(lock) {
                EventDeviceInfoHelper.addDeviceGlobalParam(key, value)
            }
        } else {
            // Outside the main process the pair travels through ContentResolver.update, where a
            // null value becomes "". Any failure is dropped silently.
            try {
                //跨进程更新
                val values = android.content.ContentValues(1)
                values.put(key, value ?: "")
                context.contentResolver.update(getProviderUri(context), values, null, null)
            } catch (_: Throwable) {
            }
        }
    }

    public fun callContentProviderMethod(context: android.content.Context, method: kotlin.String, extras: android.os.Bundle?): android.os.Bundle? {
        return try {
            // The ContentResolver.call overload that takes an authority string exists only from
            // API 29, so older versions pass a content URI for the same authority.
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                context.contentResolver.call(context.packageName + MTBProvider.AUTHORITY_SUFFIX, method, null, extras)
            } else {
                context.contentResolver.call(android.net.Uri.parse("content://${context.packageName}${MTBProvider.AUTHORITY_SUFFIX}"), method, null, extras)
            }
        } catch (t: Throwable) {
            ABTestingLog.logError("", MTBProvider.TAG, t)
            null
        }
    }

    internal fun callContentProviderPlugin(context: android.content.Context?, method: kotlin.String, arg: kotlin.String?, extras: android.os.Bundle?): android.os.Bundle? {
        val plugin = synchronized(plugins) { plugins.get(method) }
        return plugin?.call(context, method, arg, extras)
    }

    public fun register(method: kotlin.String, plugin: IContentProviderPlugin) {
        synchronized(plugins) { plugins[method] = plugin }
    }
}
