package com.renvozo.library.analytics.base.db

import org.json.JSONObject

/**
 * The device attributes that go with each analytics event (e.g. "ab_info", the A/B codes the
 * device is in). Readers get a copy, so they never see a half-written object.
 */
object EventDeviceInfoHelper {
    private val deviceInfo = JSONObject()

    @JvmStatic
    fun getCopyJSONObject(): JSONObject = synchronized(deviceInfo) { JSONObject(deviceInfo.toString()) }

    /** Sets one attribute (e.g. "channel"); a null value removes it. */
    @JvmStatic
    fun addDeviceGlobalParam(key: String, value: String?) {
        synchronized(deviceInfo) { deviceInfo.put(key, value) }
    }

    /** The app's distribution channel (Teemo.setChannel), or [default] when none is set. */
    @JvmStatic
    fun getChannelAttr(default: String): String? = synchronized(deviceInfo) { deviceInfo.optString(KEY_CHANNEL, default) }

    const val KEY_CHANNEL = "channel"
}
