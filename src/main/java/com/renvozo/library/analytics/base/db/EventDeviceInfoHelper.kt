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
}
