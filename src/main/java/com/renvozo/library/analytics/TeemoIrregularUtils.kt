/*
 * Gathers static entry points for the analytics SDK. It forwards interceptor and network settings
 * to NetworkFactory, DeviceUtil and NetworkFor5GUtil, and runs event-record commands through
 * EventStoreManager inside a JSON result envelope. It detects a Zhuoyi-installed VM on Huawei
 * devices, with a process-wide cached result, and turns AppsFlyer callbacks into tracked events.
 * Every AppsFlyer callback posts a Runnable to JobEngine, delayed 300 ms when Teemo is not yet
 * initialized. The result job stores campaign and adset values in sAbExt, which
 * getAppsFlyerExtParams copies under the same lock, and broadcasts them locally.
 */
package com.renvozo.library.analytics

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.annotation.Keep
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renvozo.library.analytics.base.job.DefaultJobEngine
import com.renvozo.library.analytics.base.network.INetExternalTool
import com.renvozo.library.analytics.base.network.NetworkFactory
import com.renvozo.library.analytics.base.utils.AppUtil
import com.renvozo.library.analytics.base.utils.DeviceUtil
import com.renvozo.library.analytics.base.utils.IoUtil
import com.renvozo.library.analytics.base.utils.NetworkFor5GUtil
import com.renvozo.library.analytics.gid.GidServer
import com.renvozo.library.analytics.sdk.content.TeemoContext
import com.renvozo.library.analytics.sdk.db.EventStoreManager
import com.renvozo.library.analytics.sdk.job.JobEngine
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.analytics.sdk.utils.TeemoLog
import com.bradalin.monitor.InstallerResolver
import com.bradalin.monitor.StorageSizeReporter
import okhttp3.Interceptor
import java.io.File
import java.util.LinkedList
import org.json.JSONObject

@Keep
object TeemoIrregularUtils {
    /**
     * Parsed form of the JSON envelope from executeEventRecordCommand. Absent fields fall back to
     * false, "", null and 0.
     */
    data class EventRecordCommandResult(
        val success: Boolean,
        val error: String,
        val data: String?,
        val count: Int
    )

    private const val TAG = "TeemoIR"

    /**
     * Sent as the "type" param: 1 for app-open attribution, 2 for conversion data. The failure
     * events use the same numbers as strings.
     */
    private const val APPSFLYER_TYPE_DIRECT_DEEP_LINK = 1
    private const val APPSFLYER_TYPE_DEFERRED_DEEP_LINK = 2

    /**
     * Applied only when Teemo.isInitialized() is false at the moment of posting; otherwise jobs
     * are posted with no delay.
     */
    private const val NORMAL_JOB_DELAY_TIME_MS = 300L

    /**
     * Passed as the event source to every Teemo.trackEvent call in this object.
     */
    private const val EVENT_SOURCE_APPSFLYER = 1026

    private const val APPSFLYER_CAMPAIGN_ID_KEY = "campaign_id"
    private const val APPSFLYER_CAMPAIGN_KEY = "campaign"
    private const val APPSFLYER_ADSET_ID_KEY = "adset_id"
    private const val APPSFLYER_ADSET_KEY = "adset"

    /**
     * Only these four keys from an AppsFlyer result map reach sAbExt and the broadcast bundle.
     * Other keys go only into the tracked event.
     */
    private val sAppsFlyerABExtKeys = setOf(
        APPSFLYER_CAMPAIGN_ID_KEY,
        APPSFLYER_CAMPAIGN_KEY,
        APPSFLYER_ADSET_ID_KEY,
        APPSFLYER_ADSET_KEY
    )
    /**
     * Written by the result job on JobEngine and read by callers of getAppsFlyerExtParams, so
     * every access synchronizes on the map itself.
     */
    private val sAbExt = HashMap<String, Any?>(8)
    private const val ZHUOYI_INSTALLER_PACKAGE = "com.zhuoyi.appstore"
    private const val ZHUOYI_INSTALLER_PACKAGE_LITE = "com.zhuoyi.appstore.lite"

    /**
     * Null means not yet computed. Once set, only resetZhuoyiTongVmOnHarmonyCacheForTest clears
     * it.
     */
    @Volatile
    private var sZhuoyiTongVmOnHarmonyCache: Boolean? = null

    /**
     * When set, it replaces TeemoContext.instance() in executeEventRecordCommand. A null result
     * from it yields the "teemo is not initialized" error.
     */
    @Volatile
    internal var eventRecordTeemoContextProviderForTest: (() -> TeemoContext?)? = null

    /**
     * Turns on GID pre-linking and active-network checks. Later calls to setGidPreLink or
     * setCheckActiveNetwork can still change them.
     */
    fun preInit() {
        TeemoContext.preInit()
        setGidPreLink(true)
        setCheckActiveNetwork(true)
    }

    fun removeNetworkInterceptor(vararg networkInterceptors: Interceptor) {
        NetworkFactory.removeNetworkInterceptor(*networkInterceptors)
    }

    fun addNetworkInterceptor(vararg networkInterceptors: Interceptor) {
        NetworkFactory.addNetworkInterceptor(*networkInterceptors)
    }

    fun removeInterceptor(vararg interceptors: Interceptor) {
        NetworkFactory.removeInterceptor(*interceptors)
    }

    fun addInterceptor(vararg interceptors: Interceptor) {
        NetworkFactory.addInterceptor(*interceptors)
    }

    fun clearAllInterceptor() {
        NetworkFactory.clearAllInterceptor()
    }

    fun setGidPreLink(isEnable: Boolean) {
        GidServer.setPreLinkGidEnable(isEnable)
    }

    /**
     * JSON that cannot be parsed becomes success=false with the parse error's message.
     */
    fun executeEventRecordCommandResult(command: String): EventRecordCommandResult {
        return eventRecordCommandResultFromJson(executeEventRecordCommand(command))
    }

    /**
     * Always returns a JSON string. A blank command, a missing context or any exception becomes an
     * error envelope instead of being thrown.
     */
    fun executeEventRecordCommand(command: String): String {
        // Because of trim, a whitespace-only command such as "  " counts as empty.
        if (command.trim().isEmpty()) {
            return eventRecordCommandError("empty command")
        }
        return try {
            val provider = eventRecordTeemoContextProviderForTest
            val teemoContext = if (provider != null) {
                // This return exits executeEventRecordCommand directly and skips the store call.
                provider.invoke() ?: return eventRecordCommandError("teemo is not initialized")
            } else {
                TeemoContext.instance()
            }
            val context = teemoContext.getContext()
                ?: return eventRecordCommandError("app context is unavailable")
            EventStoreManager.executeEventRecordCommand(context, command)
        } catch (e: Exception) {
            // Falls back to toString when the exception has no message, so the error text is never
            // null.
            eventRecordCommandError(e.message ?: e.toString())
        }
    }

    fun isExtraReportProcess(context: Context): Boolean {
        val processName = AppUtil.getCurrentProcessName(context)
        return processName.contains(":teemo.ser")
    }

    fun isExtraReportProcess(processName: String): Boolean {
        return processName.contains(":teemo.ser")
    }

    /**
     * 华为设备上安装来源为卓易通应用商店，或存在 /system/app/ZhuoyiBrowser 时返回 true；结果会被缓存
     */
    fun isZhuoyiTongVmOnHarmony(context: Context?): Boolean =
        getZhuoyiTongVmOnHarmonyCached {
            // A null context gives false, and that false is cached like any other result.
            context ?: return@getZhuoyiTongVmOnHarmonyCached false
            // Brands other than Huawei return false before any installer or file lookup. The brand
            // check ignores case.
            if (!Build.BRAND.equals("huawei", ignoreCase = true)) {
                TeemoLog.d(TAG, "zyd c: n-b=${Build.BRAND}")
                return@getZhuoyiTongVmOnHarmonyCached false
            }
            val installer = InstallerResolver.getInstallerPackage(context)
            TeemoLog.d(TAG, "zyd c: in=$installer")
            var h = isZhuoyiTongInstallerPackageName(installer)
            TeemoLog.d(TAG, "zyd c: h=$h")
            // The /system/app/ZhuoyiBrowser check runs only when the installer check fails. A
            // Throwable from that check leaves h false.
            if (!h) {
                try {
                    val browserFile = File("/system/app", "ZhuoyiBrowser")
                    h = browserFile.exists()
                } catch (ignored: Throwable) {
                }
            }
            h
        }

    internal fun eventRecordCommandResultFromJsonForTest(json: String): EventRecordCommandResult {
        return eventRecordCommandResultFromJson(json)
    }

    internal fun isZhuoyiTongVmOnHarmonyCachedForTest(compute: () -> Boolean): Boolean =
        getZhuoyiTongVmOnHarmonyCached(compute)

    internal fun resetZhuoyiTongVmOnHarmonyCacheForTest() {
        sZhuoyiTongVmOnHarmonyCache = null
    }

    /**
     * Null or empty gives false. Otherwise the match is case-insensitive against either package
     * constant, so "COM.ZHUOYI.APPSTORE" gives true.
     */
    internal fun isZhuoyiTongInstallerPackageName(installerPackageName: String?): Boolean {
        return !installerPackageName.isNullOrEmpty() && (
            installerPackageName.equals(ZHUOYI_INSTALLER_PACKAGE_LITE, ignoreCase = true) ||
                installerPackageName.equals(ZHUOYI_INSTALLER_PACKAGE, ignoreCase = true)
            )
    }

    private fun eventRecordCommandError(error: String): String {
        // JSONObject.quote escapes the message so the envelope stays valid JSON. For example, the
        // message a"b becomes "a\"b".
        return "{\"success\":false,\"error\":" + JSONObject.quote(error) + ",\"data\":null,\"count\":0}"
    }

    private fun eventRecordCommandResultFromJson(json: String): EventRecordCommandResult {
        return try {
            val root = JSONObject(json)
            EventRecordCommandResult(
                success = root.optBoolean("success", false),
                error = root.optString("error", ""),
                data = if (root.isNull("data")) null else root.optString("data", ""),
                count = root.optInt("count", 0)
            )
        } catch (e: Exception) {
            EventRecordCommandResult(
                success = false,
                error = e.message ?: e.toString(),
                data = null,
                count = 0
            )
        }
    }

    /**
     * Returns the cached value when there is one. Otherwise it runs compute and stores the result.
     * A return@ inside compute ends only the lambda, so its value is still cached.
     */
    private fun getZhuoyiTongVmOnHarmonyCached(compute: () -> Boolean): Boolean {
        sZhuoyiTongVmOnHarmonyCache?.let { return it }
        val value = compute()
        sZhuoyiTongVmOnHarmonyCache = value
        return value
    }

    /**
     * Writes the string to a file under filesDir. Returns false without writing when TeemoContext
     * or its app context is missing.
     */
    fun syncSetAppExitExtraInfo(appExtraInfo: String): Boolean {
        val teemoContext = TeemoContext.instance()
        if (teemoContext == null) {
            TeemoLog.d(TAG, "teemo is not ready tctx")
            return false
        }
        val context = teemoContext.getContext()
        if (context == null) {
            TeemoLog.d(TAG, "teemo is not ready ctx")
            return false
        }
        // Locks on the StorageSizeReporter class object, so this write is serialized with any
        // other code that synchronizes on that class.
        synchronized(StorageSizeReporter::class.java) {
            val file = File(context.filesDir, "tm_f_ex_app_i")
            IoUtil.mmapSetFileString(file, appExtraInfo)
        }
        return true
    }

    fun setCheckActiveNetwork(isCheck: Boolean) {
        DeviceUtil.NetworkUtil.setCheckActiveNetwork(isCheck)
    }

    /**
     * 设置自定义的网络质量判定方案
     */
    fun setExternalNetworkTool(iNetExternalTool: INetExternalTool?) {
        // The tool is applied on DefaultJobEngine's scheduler, so it takes effect only after this
        // method has returned.
        DefaultJobEngine.scheduler().post {
            NetworkFor5GUtil.setExternalNetworkTool(iNetExternalTool)
        }
    }

    /**
     * appsflyer 回调中记录下来的 ab 相关字段
     */
    fun getAppsFlyerExtParams(): Map<String, Any?> {
        // This is a copy of the map filled by the AppsFlyer result job. It is empty until a
        // campaign/adset key arrives.
        return synchronized(sAbExt) { HashMap(sAbExt) }
    }

    fun onAppsFlyerConversionDataSuccess(resultMap: Map<String, Any?> = emptyMap()) {
        onAppsFlyerChannelAFResult(resultMap, APPSFLYER_TYPE_DEFERRED_DEEP_LINK)
    }

    fun onAppsFlyerConversionDataFail(errorMessage: String = "") {
        // Logs only when the log level is 3 or lower. It then tracks channel_af_fail with type
        // "2", the same type as conversion data.
        if (TeemoLog.getLevel() <= 3) {
            TeemoLog.d(TAG, "appsflyer channel fail: $errorMessage")
        }
        val job = Runnable {
            Teemo.trackEvent(
                1, EVENT_SOURCE_APPSFLYER, "channel_af_fail",
                EventParam.Param("type", "2"),
                EventParam.Param("message", errorMessage)
            )
        }
        if (!Teemo.isInitialized()) {
            JobEngine.scheduler().post(job, NORMAL_JOB_DELAY_TIME_MS)
        } else {
            JobEngine.scheduler().post(job)
        }
    }

    fun onAppsFlyerAppOpenAttribution(resultMap: Map<String, String> = emptyMap()) {
        onAppsFlyerChannelAFResult(resultMap, APPSFLYER_TYPE_DIRECT_DEEP_LINK)
    }

    fun onAppsFlyerAttributionFailure(errorMessage: String = "") {
        // Same flow as onAppsFlyerConversionDataFail, but with type "1", the app-open attribution
        // type.
        if (TeemoLog.getLevel() <= 3) {
            TeemoLog.d(TAG, "appsflyer channel fail: $errorMessage")
        }
        val job = Runnable {
            Teemo.trackEvent(
                1, EVENT_SOURCE_APPSFLYER, "channel_af_fail",
                EventParam.Param("type", "1"),
                EventParam.Param("message", errorMessage)
            )
        }
        if (!Teemo.isInitialized()) {
            JobEngine.scheduler().post(job, NORMAL_JOB_DELAY_TIME_MS)
        } else {
            JobEngine.scheduler().post(job)
        }
    }

    /**
     * Everything runs inside the posted job. It tracks channel_af_result carrying type, the
     * AppsFlyer ID and every map entry as string params, then broadcasts the A/B keys when any has
     * a non-null value.
     */
    private fun onAppsFlyerChannelAFResult(resultMap: Map<String, Any?> = emptyMap(), type: Int) {
        if (TeemoLog.getLevel() <= 3) {
            TeemoLog.d(TAG, "appsflyer channel result enter type = $type")
        }
        val job = Runnable {
            // Params are ordered type first, then appsflyerid, then map entries in iteration
            // order. A null value is sent as the text "null".
            val dataList = LinkedList<EventParam.Param>()
            dataList.add(EventParam.Param("type", type.toString()))
            dataList.add(EventParam.Param("appsflyerid", hkAppsFlyerID()))
            val bundle = Bundle()
            TeemoLog.d(TAG, "appsflyer channel result map:")
            for ((key, value) in resultMap) {
                TeemoLog.d(TAG, "appsflyer $key: $value")
                dataList.add(EventParam.Param(key, value.toString()))
                if (sAppsFlyerABExtKeys.contains(key)) {
                    // sAbExt keeps the raw value, null included. The bundle skips nulls and
                    // stringifies non-strings, so a campaign_id of 42 becomes "42".
                    synchronized(sAbExt) { sAbExt[key] = value }
                    when (value) {
                        is String -> {
                            bundle.putString(key, value)
                        }
                        null -> {
                        }
                        else -> {
                            bundle.putString(key, value.toString())
                        }
                    }
                }
            }
            Teemo.trackEvent(
                1, EVENT_SOURCE_APPSFLYER, "channel_af_result",
                *dataList.toTypedArray()
            )
            // LocalBroadcastManager delivers the intent only to receivers within this process. No
            // broadcast is sent without an app context.
            if (!bundle.isEmpty) {
                val context = TeemoContext.instance().getContext()
                if (context != null) {
                    val broadcast = Intent("com.renvozo.library.abtesting.ACTION_ABTESTING_SET_EXT")
                    broadcast.putExtras(bundle)
                    LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(broadcast)
                }
            }
        }
        if (!Teemo.isInitialized()) {
            JobEngine.scheduler().post(job, NORMAL_JOB_DELAY_TIME_MS)
        } else {
            JobEngine.scheduler().post(job)
        }
    }

    /**
     * Reads the UID by reflection on com.appsflyer.AppsFlyerLib, calling getInstance() and then
     * getAppsFlyerUID(context). Returns "" when there is no context or when any step throws, such
     * as a missing class or method or a failed String cast.
     */
    private fun hkAppsFlyerID(): String {
        return try {
            val tctx = TeemoContext.instance()
            val context = tctx.getContext()
            if (context != null) {
                val afInstanceClazz = Class.forName("com.appsflyer.AppsFlyerLib")
                val afInstance = afInstanceClazz.getMethod("getInstance").invoke(null)
                val id = afInstanceClazz.getMethod("getAppsFlyerUID", Context::class.java)
                    .invoke(afInstance, context) as String
                if (TeemoLog.getLevel() <= 3) {
                    TeemoLog.d(TAG, "appsflyer hk id = $id")
                }
                id
            } else {
                TeemoLog.d(TAG, "tm not init")
                ""
            }
        } catch (e: Throwable) {
            TeemoLog.d(TAG, "unknown apps flyer id error $e")
            ""
        }
    }
}
