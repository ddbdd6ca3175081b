/*
 * Declares the contract for a client that supplies a gid. The contract covers a provider and
 * related info, a gid string built synchronously under a timeout, server requests and extended
 * results, and change callbacks. It also covers enabling, resetting and refreshing, plus the user,
 * key and encryption values the client reports.
 */
package com.bradalin.dart

import android.content.Context
import com.renvozo.library.analytics.base.contract.Gid
import com.renvozo.library.analytics.gid.GidBaseResult
import com.renvozo.library.analytics.gid.GidExtendResult
import com.renvozo.library.analytics.gid.GidRelatedInfo
import org.json.JSONObject

interface GidClient {
    fun getGidProvider(): Gid.GidProvider
    fun getRelatedInfo(): GidRelatedInfo
    fun setServerUrl(url: String?)
    fun requestGid(event: String?, params: JSONObject?): GidBaseResult?
    fun generateGid(allowPermission: Boolean, notCvv: Boolean, timeoutMills: Long): String
    /**
     * Takes the same flags as generateGid plus a caller-supplied Context, which may be null.
     */
    fun buildGid(ctx: Context?, allowPermission: Boolean, notCvv: Boolean, timeoutMills: Long): String
    fun registerGidCallback(callback: Gid.GidChangedCallback?, refreshGdi: Boolean)
    fun refresh()
    fun getStatus(): Int
    fun reset()
    fun reportEvent(event: String?, params: JSONObject?)
    fun setEnabled(enable: Boolean)
    fun extendGid(isForceUpdate: Boolean, size: Int, vararg extendParams: String?): GidExtendResult?
    val userId: String?
    fun setUserId(userId: String?)
    val encryptVersion: Short
    val rsaKey: String?
    val appKey: String?
}
