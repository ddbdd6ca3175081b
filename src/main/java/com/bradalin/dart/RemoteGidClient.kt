/*
 * Implements GidClient by sending named method calls with Bundle extras through
 * TBPSManager.callContentProviderMethod, then reading the answer from the E_K_RES key of the
 * returned Bundle. Only generateGid, userId, getStatus, buildGid and getRelatedInfo make such
 * calls. Every other GidClient member logs a warning and returns an empty or default value, and
 * registerGidCallback answers its callback with null at once. A null Bundle or a missing key maps
 * to "", 0 or an empty GidRelatedInfo.
 */
package com.bradalin.dart

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.renvozo.library.analytics.base.contract.Gid
import com.renvozo.library.analytics.base.db.TBPSManager
import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.library.appcia.base.utils.GsonHelper
import com.renvozo.library.analytics.gid.GidBaseResult
import com.renvozo.library.analytics.gid.GidExtendResult
import com.renvozo.library.analytics.gid.GidRelatedInfo
import com.renvozo.library.analytics.gid.GidServerBuilder
import org.json.JSONObject

class RemoteGidClient(builder: GidServerBuilder) : GidClient {
    private val application: Application = builder.application
    override fun generateGid(sync: Boolean, refresh: Boolean, timeout: Long): String {
        return fetchGidFromProvider(sync, refresh, timeout)
    }

    override val userId: String
        get() {
            // Asks for the GID without sync or refresh, with a 5000 wait value.
            return fetchGidFromProvider(false, false, 5000)
        }

    override fun reset() {
        warnUnsupported()
    }

    override fun getStatus(): Int {
        val result = TBPSManager.callContentProviderMethod(
            application, "gcpp_getst", null
        )
        // A null Bundle, or one without E_K_RES, gives status 0.
        result?.also {
            return it.getInt("E_K_RES", 0)
        }
        return 0
    }

    override fun refresh() {
        warnUnsupported()
    }

    /**
     * Shared by generateGid and userId. Both send "gcpp_get" with the refresh flag under E_K_REFR
     * and return "" when no result comes back.
     */
    private fun fetchGidFromProvider(sync: Boolean, refresh: Boolean, timeout: Long): String {
        val extras = Bundle().apply {
            putBoolean("E_K_S", sync)
            putBoolean("E_K_REFR", refresh)
            putLong("E_K_WAIT", timeout)
        }
        return TBPSManager.callContentProviderMethod(
            application, "gcpp_get", extras
        )?.getString("E_K_RES", "") ?: ""
    }

    override fun extendGid(
        refresh: Boolean, flag: Int, vararg types: String?
    ): GidExtendResult {
        warnUnsupported()
        return GidExtendResult()
    }

    override fun requestGid(
        key: String?,
        body: JSONObject?
    ): GidBaseResult {
        warnUnsupported()
        return GidBaseResult()
    }

    override val appKey: String
        get() {
            warnUnsupported()
            return ""
        }

    override val encryptVersion: Short
        get() {
            warnUnsupported()
            return 0
        }

    override fun getGidProvider(): Gid.GidProvider {
        warnUnsupported()
        return (UnsupportedGidProvider())
    }

    override val rsaKey: String
        get() {
            warnUnsupported()
            return ""
        }

    override fun getRelatedInfo(): GidRelatedInfo {
        val result = TBPSManager.callContentProviderMethod(
            application, "gcpp_getgr", null
        )
        // An empty string skips Gson parsing and falls through to a default GidRelatedInfo.
        result?.getString("E_K_RES", "")?.let {
            if (it.isNotEmpty()) return GsonHelper.toClass(
                it, GidRelatedInfo::class.java
            )
        }
        return GidRelatedInfo()
    }

    override fun setServerUrl(url: String?) {
        warnUnsupported()
    }

    override fun buildGid(
        context: Context?, forceRefresh: Boolean, sync: Boolean, timeout: Long
    ): String {
        // The context argument is not used here. Unlike fetchGidFromProvider, this sends
        // forceRefresh under E_K_FOR to "gcpp_getto".
        val extras = Bundle().apply {
            putBoolean("E_K_S", sync)
            putBoolean("E_K_FOR", forceRefresh)
            putLong("E_K_WAIT", timeout)
        }
        return TBPSManager.callContentProviderMethod(
            application, "gcpp_getto", extras
        )?.getString("E_K_RES", "") ?: ""
    }

    override fun reportEvent(
        type: String?, extraInfo: JSONObject?
    ) {
        warnUnsupported()
    }

    override fun registerGidCallback(callback: Gid.GidChangedCallback?, forceRefresh: Boolean) {
        warnUnsupported()
        // The callback still gets exactly one answer, null, matching what GidManager does when it
        // has no config.
        callback?.onGidChanged(null)
    }

    override fun setEnabled(enabled: Boolean) {
        warnUnsupported()
    }

    override fun setUserId(userId: String?) {
        warnUnsupported()
    }

    private fun warnUnsupported() {
        BaseLog.w(GidManager.TAG, "sub not supported")
    }
}
