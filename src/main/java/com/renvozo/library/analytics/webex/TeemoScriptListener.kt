/*
 * Connects the web view library's A/B-testing and statistics delegates to this SDK. A/B queries go
 * to ABTestingManager, while gid, gid token and events go to Teemo. getABTestingCodes parses the
 * JSON string returned by ABTestingManager.getABCodes and takes the "code" field of each
 * "ab_codes" entry. enterABTestingCodes reads each code's boolean flag and logs which codes were
 * entered. The class keeps no state, so one instance can serve as both delegates, as
 * TeemoWeb.initWebEX does.
 */
package com.renvozo.library.analytics.webex

import app.abtest.ABTestingManager

import android.content.Context
import android.util.Log

import com.renvozo.library.analytics.Teemo
import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.analytics.sdk.utils.TeemoLog
import com.renvozo.webview.listener.ABTestingCodeListener
import com.renvozo.webview.listener.AdvertisingIdHelper

import java.util.LinkedList

import org.json.JSONObject

class TeemoScriptListener : ABTestingCodeListener, AdvertisingIdHelper {

    override suspend fun enterABTestingCodes(
        context: Context,
        codes: IntArray
    ) {
        if (context == null) {
            TeemoLog.e(TAG, "context is $context")
            return
        }
        if (TeemoLog.getLevel() == Log.DEBUG) {
            TeemoLog.e(TAG, "enter ab")
        }
        // Collects the codes whose flag is true. The agent is looked up again for every code, and
        // a missing agent counts as not entered and logs a warning.
        val filtrate = LinkedList<Int>()
        codes?.forEach {
            val agent = ABTestingManager.getAgent()
            val entered = if (agent == null) {
                BaseLog.w("ABTestingManager", "null agent!")
                false
            } else {
                agent.getBooleanFlag(context, it, false)
            }
            if (entered) {
                filtrate.add(it)
            }
        }
        TeemoLog.d(
            TAG,
            "return enter= ${filtrate.joinToString(",")}," +
                " all=${codes.contentToString()}"
        )
    }

    override suspend fun getABTestingCodes(
        context: Context,
        excludePublishedCodes: Boolean
    ): IntArray {
        if (context == null) {
            TeemoLog.e(TAG, "context is $context")
            return intArrayOf()
        }
        if (TeemoLog.getLevel() == Log.DEBUG) {
            TeemoLog.d(TAG, "enter get ab")
        }
        val codes =
            ABTestingManager.getABCodes(context, excludePublishedCodes, false, DEFAULT_ENTER_CODE)
        if (codes == null || codes.isEmpty()) {
            return intArrayOf()
        }
        if (TeemoLog.getLevel() == Log.DEBUG) {
            TeemoLog.d(TAG, "codes=$codes")
        }
        // If codes is not valid JSON, JSONObject throws JSONException, which is not caught here
        // and reaches the caller.
        val data = JSONObject(codes)
        TeemoLog.d(TAG, "data=$data")
        if (!data.isNull("ab_codes")) {
            val jsonArray = data.optJSONArray("ab_codes") ?: return intArrayOf()
            // The array is sized to the full entry count, and an entry without "code" stays 0, so
            // positions match the JSON. For example, [{"code":12},{}] gives [12, 0].
            val tmp = IntArray(jsonArray.length()) { 0 }
            (0 until jsonArray.length()).forEach {
                val jsonObject = jsonArray.optJSONObject(it)
                if (!jsonObject.isNull("code")) {
                    tmp[it] = jsonObject.optInt("code", 0)
                }
            }
            return tmp
        }
        return intArrayOf()
    }

    override val gid: String get() = Teemo.getGid()

    override val gnumToken: String get() =
        Teemo.getGidToken(true)

    override fun trackEvent(
        type: Int,
        eventSource: Int,
        eventId: String,
        params: Map<String, String>
    ) {
        if (TeemoLog.getLevel() == Log.DEBUG) {
            TeemoLog.e(TAG, "enter track $eventId")
        }
        // An empty map gives an empty array, so the event carries no params. Each entry becomes
        // one Param in the map's iteration order.
        val arr =
            (params.takeIf { it.isNotEmpty() }?.map {
                EventParam.Param(it.key, it.value)
            }?.toTypedArray() ?: emptyArray())
        Teemo.trackEvent(type, eventSource, eventId, *arr)
    }

    companion object {
        private const val DEFAULT_ENTER_CODE = -1
        private const val TAG = "WTS"
    }
}
