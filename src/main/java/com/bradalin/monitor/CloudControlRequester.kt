/*
 * Fetches remote control configuration and stores it, no more often than a set interval. Process
 * start and the app becoming visible both call requestIfDue. It gives up under GDPR, while a
 * request is running, or without permission to use the network; otherwise it starts a
 * RequestThread once enough time has passed since the last success. The thread posts a
 * Base64-encoded JSON body, unmasks and parses the response, stores it, notifies the cloud control
 * center and records the request time. The requestThread field is the shared in-flight guard, set
 * by the thread's init and cleared on each return from run.
 */
package com.bradalin.monitor

import android.util.Base64
import com.renvozo.library.analytics.base.network.NetworkFactory
import com.renvozo.library.analytics.base.observer.AppVisibilityObserver
import com.renvozo.library.analytics.base.observer.ObserverAtom
import com.renvozo.library.analytics.base.observer.ProcessObserver
import com.renvozo.library.analytics.base.permission.AndPermissionClient
import com.renvozo.library.analytics.base.storage.Persistence
import com.renvozo.library.analytics.base.utils.AppUtil
import com.renvozo.library.analytics.base.utils.HexUtil
import com.renvozo.library.analytics.base.utils.JsonUtil
import com.renvozo.library.analytics.gid.GidServer
import com.renvozo.library.analytics.sdk.content.TeemoContext
import com.renvozo.library.analytics.sdk.utils.TeemoInternalTrackUtils
import com.renvozo.library.analytics.sdk.utils.TeemoLog
import org.json.JSONObject
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit

class CloudControlRequester : ProcessObserver, AppVisibilityObserver {

    private fun requestIfDue() {
        val tc = TeemoContext.instance()
        if (tc.isInGDPR) return
        // Skips while a previous RequestThread is still recorded as running.
        if (requestThread != null) return
        if (!AndPermissionClient.allowRequestWithMainNetwork(tc, "CloudControlRequester")) return

        val prefs = tc.storageManager.privatizedPrefs
        val lastTime = prefs.getLong("CloudLastRequestTime", 0L)
        val currentTime = System.currentTimeMillis()
        val elapsed = currentTime - lastTime
        // With no stored time, lastTime is 0, so elapsed is the whole epoch time and the first
        // call is due. After that, a request needs 5 minutes in the test environment or 12 hours
        // otherwise.
        val threshold = if (tc.isTestEnvironment) TimeUnit.MINUTES.toMillis(5L) else TimeUnit.HOURS.toMillis(12L)

        if (elapsed >= threshold) {
            TeemoLog.d("CloudControlRequester", "Request with timeout:[%s, %s]", elapsed, threshold)
            RequestThread().start()
        }
    }

    override fun onProcessStart(param: ObserverAtom<String>) {
        if (!TeemoInternalTrackUtils.checkNotNullAndStatics("CloudControlRequester", "onProcessStart")) return
        requestIfDue()
    }

    override fun onAppVisible() = requestIfDue()
    override fun onAppInvisible() = Unit

    var requestThread: RequestThread? = null

    inner class RequestThread : Thread("Teemo-CloudControlRequester") {

        init {
            // Records itself before start() is called, so a trigger that arrives while this thread
            // runs returns early.
            requestThread = this
            priority = Thread.NORM_PRIORITY
        }

        override fun run() {
            val tc = TeemoContext.instance()
            if (tc == null) {
                // Each return path clears the guard; otherwise no later request could start.
                requestThread = null
                return
            }
            val cloudControlUrl = tc.cloudControlUrl
            val charset = StandardCharsets.UTF_8

            val requestBody = try {
                val json = JsonUtil.with(JSONObject())
                json.put("app_key", tc.appKey)
                json.put("app_version", AppUtil.getVersionName(tc.context))
                json.put("", tc.encryptVersion)
                Base64.encode(json.get().toString().toByteArray(charset), Base64.DEFAULT)
            } catch (e: Throwable) {
                TeemoLog.e("CloudControlRequester", "cloud", e)
                requestThread = null
                return
            }

            val response = NetworkFactory.createClient(tc.isTestEnvironment).post(cloudControlUrl, requestBody)

            val body = response.body
            // An empty or missing body stores nothing and leaves CloudLastRequestTime unchanged,
            // so the next trigger retries.
            if (body != null && body.isNotEmpty()) {
                val json = try {
                    // The body is Base64 text whose decoded bytes go through HexUtil.xorWithKey
                    // with the app password and must then read as UTF-8 JSON; any failure drops
                    // the response.
                    val responseBytes = HexUtil.xorWithKey(Base64.decode(response.body, Base64.DEFAULT), tc.appPassword)
                    val responseStr = String(responseBytes, charset)

                    TeemoLog.d("CloudControlRequester", "HttpCode:[%s] Body:%s", response.httpCode, responseStr)

                    JSONObject(responseStr)
                } catch (e: Throwable) {
                    TeemoLog.e("CloudControlRequester", "", e)
                    requestThread = null
                    return
                }
                // Stores the parsed JSON, not the raw response, as Base64 under
                // Persistence.CLOUD_CONTROL.
                val encoded = Base64.encodeToString(json.toString().toByteArray(), Base64.DEFAULT)
                tc.storageManager.put(Persistence.CLOUD_CONTROL, encoded)

                val cloudControlCenter = tc.cloudControlCenter
                if (cloudControlCenter != null) {
                    cloudControlCenter.notifyDataChange()
                    GidServer.setDebugEvent(cloudControlCenter.allDebugEvent)
                }

                // The time is written only after a response has been parsed and stored, so failed
                // attempts do not delay the next one.
                tc.storageManager.privatizedPrefs.edit()
                    .putLong("CloudLastRequestTime", System.currentTimeMillis()).apply()
                TeemoLog.d("CloudControlRequester", "Refresh cloud control success.")
            }
            requestThread = null
        }
    }
}
