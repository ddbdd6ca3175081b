/*
 * Keeps a cloud-control configuration string, applies it to the shared MTControlState, and stores
 * it in a memory-mapped file under the app's files directory. init stores the InitConfig and
 * applies the cached file at once. It then fetches a fresh config on a background thread, or waits
 * for the first app-visible event if delay-on-visible was set before init. A fetch runs only in
 * the main process and waits up to three times for a gid before sending the query anyway. A
 * response counted as successful is saved and applied, and the refresh callback then receives the
 * outcome.
 */
package com.renvozo.library.appcia.control

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper

import com.renvozo.library.analytics.base.utils.AppUtil
import com.renvozo.library.analytics.base.utils.DeviceLevelCollector
import com.renvozo.library.appcia.base.activitytask.ActivityTaskDetective
import com.renvozo.library.appcia.base.cc.MTControlBean
import com.renvozo.library.appcia.base.cc.MTControlState
import com.renvozo.library.appcia.base.coroutine.safeCallAppCIABackgroundThread
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.service.ICloudControlService
import com.renvozo.library.appcia.base.utils.BasicConfig
import com.renvozo.library.appcia.base.utils.FileChannelUtils
import com.renvozo.library.appcia.base.utils.GsonHelper
import com.renvozo.library.datafinder.ICloudControlCallback
import com.renvozo.library.datafinder.MTDataFinder
import com.renvozo.library.eva.Eva

import java.io.File
import java.nio.charset.StandardCharsets
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * appcia 云控能力入口
 */
public object MTCloudControl : ICloudControlService {
    /**
     * 获取控制状态
     */
    public val controlState: MTControlState

    /**
     * 云控初始化配置
     */
    /** Told when a cloud-control fetch has ended, successfully or not. */
    public fun interface CloudControlCallback {
        /**
         * isSuccess is true whenever the response errorType is 1 or 2, even if saving that body
         * then threw.
         */
        public fun onCloudControl(isSuccess: Boolean)
    }

    /**
     * The setters return the same instance so calls can be chained. While mContext is null,
     * fetching, saving, dumpCloudConfig and getLocalConfig all return early.
     */
    public class InitConfig {
        /**
         * application
         */
        public var mContext: Application? = null

        /**
         * 是否是 debug 状态
         */
        public var mIsDebug: Boolean = false

        /**
         * 云控拉取结束后的回调
         */
        public var mRefreshCallback: CloudControlCallback? = null

        /**
         * 设置 application
         */
        public fun setApplication(context: Application): InitConfig  {
            mContext = context
            return this
        }

        /**
         * 控制 debug 状态
         */
        public fun setDebug(isDebug: Boolean): InitConfig {
            mIsDebug = isDebug
            return this
        }

        /**
         * 设置刷新回调
         */
        public fun setRefreshCallBack(refreshCallback: CloudControlCallback?): InitConfig {
            mRefreshCallback = refreshCallback
            return this
        }
    }

    // 初始化的配置
    internal var mInitConfig: InitConfig? = null

    // 当前的配置
    private var mCurrentConfig: String = ""

    private const val TAG: String = "MTCloudControl"

    // 本地缓存的云控配置文件名
    private const val KEY_CLOUD_CONTROL = "mtac_cc_config"

    // 重试 gid 获取等待时间
    private val GID_RETRY_DELAY_IN_MS = longArrayOf(1 * 1000L, 3 * 1000L, 5 * 1000L)

    /**
     * Indexes GID_RETRY_DELAY_IN_MS and is never reset, so the gid wait happens at most three
     * times over this object's life.
     */
    private var mGidNullRetryTimes = 0
    private var mGidRetryHandler: Handler? = null
    /**
     * Makes the app-visible trigger start a fetch only once, even if the app becomes visible again
     * later.
     */
    private val isDelayFetched = AtomicBoolean(false)

    // 是否在应用可见时再加载云控
    private var delayCcOnVisible = false

    init {
        controlState = MTControlState()
    }

    /**
     * 设置是否延迟到应用可见时拉取云控
     */
    public fun setDelayCcOnVisible(delayCcOnVisible: Boolean) {
        this.delayCcOnVisible = delayCcOnVisible
    }

    /**
     * A listener is registered only when delay-on-visible is already enabled; otherwise this does
     * nothing.
     */
    internal fun tryRegisterOnAppVisible(activityTaskDetective: ActivityTaskDetective) {
        if (delayCcOnVisible) {
            activityTaskDetective.setOnAppVisibleListener(object : ActivityTaskDetective.OnAppVisibleListener { override fun onAppVisible() {
                // 只在第一次可见时拉取
                if (!isDelayFetched.get()) {
                    safeCallAppCIABackgroundThread { fetchControlConfig() }
                    isDelayFetched.set(true)
                }
            } })
        }
    }

    public fun init(config: InitConfig) {
        mInitConfig = config
        // The cached config is applied synchronously, before any fetch, so controlState reflects
        // the last saved config from the start.
        readCacheControlConfig(config.mContext)
        // 在子线程拉取云控
        if (!delayCcOnVisible) {
            safeCallAppCIABackgroundThread { fetchControlConfig() }
        }
    }

    /**
     * 拉取云控配置
     */
    private fun fetchControlConfig() {
        AppCIALog.d1(TAG, "start fetchControlConfig")
        val context = mInitConfig?.mContext ?: return
        if (!AppUtil.isMainProcess(context)) {
            // 仅在主进程请求云控
            AppCIALog.d1(TAG, "isMainProcess false, ignore fetchControlConfig")
            return
        }
        // The gid comes from BasicConfig.gid, with BasicConfig.getGidEx() as the fallback when
        // that is null or empty.
        var gid = BasicConfig.gid
        if (gid.isNullOrEmpty()) {
            gid = BasicConfig.getGidEx()
        }
        if (gid.isNullOrEmpty()) {
            // 如果重试次数没有耗尽
            if (mGidNullRetryTimes < GID_RETRY_DELAY_IN_MS.size) {
                // Example: the first miss waits 1000 ms, the second 3000 ms and the third 5000 ms.
                // On a fourth miss the counter equals 3, the array size, so the code falls through
                // and requests without a gid.
                val waitTime = GID_RETRY_DELAY_IN_MS[mGidNullRetryTimes]
                if (mGidRetryHandler == null) {
                    // 创建一个新的handler
                    mGidRetryHandler = Handler(Looper.getMainLooper())
                }
                // The handler posts on the main looper, and the delayed task moves the retried
                // fetch back onto a background thread.
                mGidRetryHandler?.postDelayed({
                    safeCallAppCIABackgroundThread { fetchControlConfig() }
                }, waitTime)
                mGidNullRetryTimes += 1
                AppCIALog.d1(TAG, "gid is null, enter retry, now has retry: $mGidNullRetryTimes, wait=$waitTime")
                // 没有耗尽直接退出方法
                return
            }
        }
        // 如果耗尽直接请求接口，不管是不是空
        // 不再使用此 handler
        mGidRetryHandler = null
        val queryParam: String = getQueryParam(gid)
        MTDataFinder.getCloudControl(queryParam, object : ICloudControlCallback {
            override fun onCallback(errorType: Int, errorOrBody: ByteArray, httpCode: Int, errorCode: Int, requestIsSuccess: Boolean) {
                // For other error types the HTTP code, error code and body are only logged, and
                // failure is reported.
                val isSuccess = if (errorType == 1 || errorType == 2) {
                    try {
                        saveControlConfig(String(errorOrBody, StandardCharsets.UTF_8))
                    } catch (e: Throwable) {
                        AppCIALog.w(TAG, e, "")
                    }
                    true
                } else {
                    AppCIALog.d1(TAG, "$httpCode, $errorCode, $requestIsSuccess ${String(errorOrBody, StandardCharsets.UTF_8)}")
                    false
                }
                // 回调接口
                mInitConfig?.mRefreshCallback?.onCloudControl(isSuccess)
            }
        })
    }

    @SuppressLint
    private fun getQueryParam(gid: String?): String {
        // Returns an empty JSON object when init has not run or no context was given.
        val initConfig = mInitConfig ?: return "{}"
        val context = initConfig.mContext ?: return "{}"

        val appVersion = AppUtil.getVersionCode(context).toString()
        var channel: String? = ""
        try {
            // A thrown error leaves channel as "". A null result becomes the text "null" through
            // toString below.
            channel = Eva.getChannel(context)
        } catch (e: Throwable) {
        }

        // 系统版本 Build.VERSION.SDK_INT
        val osVersion = Build.VERSION.SDK_INT.toString()
        // 手机品牌
        // MODEL 比如 OP4863
        val model = Build.MODEL
        // BRAND 比如 OnePlus
        val brand = Build.BRAND
        // Holds version, channel, device and SDK fields plus optional device levels and gid, and
        // is serialised to JSON by GsonHelper.
        val data = HashMap<String, Any?>(10)
        data["app_version"] = appVersion
        data["channel"] = channel.toString()
        data["brand"] = brand
        data["device_model"] = model
        data["os_version"] = osVersion
        // sdk 版本
        data["sdk_version"] = 5006000L.toString()
        // gpu 和 cpu 分级
        try {
            // Both levels share one try block, so if the GPU lookup throws, cpu_level is not added
            // either.
            data["gpu_level"] = DeviceLevelCollector.getGPULevel(context)
            data["cpu_level"] = DeviceLevelCollector.getCPULevel(context)
        } catch (e: Throwable) {
        }


        // The gid key is left out entirely when the gid is null or empty.
        if (!gid.isNullOrEmpty()) {
            data["gid"] = gid
        }
        return GsonHelper.toString(data)
    }

    // 读取本地缓存的云控配置
    private fun readCacheControlConfig(context: Context?) {
        // Also reached through preInitGetConfig, before init has stored any InitConfig.
        val mContext = context ?: return

        val config = FileChannelUtils.mmapGetFileString(File(mContext.filesDir, KEY_CLOUD_CONTROL))
        // The raw cached string becomes the applied config that getApplyConfig returns.
        mCurrentConfig = config
        val convertedConfig = MTControlBean.MTControlBeanAdapter.convertJson(config!!)
        controlState.updateControlConfig(convertedConfig)
    }

    /**
     * 保存配置到本地，控制生效
     */
    private fun saveControlConfig(config: String) {
        // Nothing is saved or applied when no context was configured.
        val mContext = mInitConfig?.mContext ?: return
        AppCIALog.d1(TAG, "fetchControlConfig: $config")
        // 保存云控配置到本地
        FileChannelUtils.mmapSetFileString(File(mContext.filesDir, KEY_CLOUD_CONTROL), config)
        mCurrentConfig = config
        val convertedConfig = MTControlBean.MTControlBeanAdapter.convertJson(config)
        controlState.updateControlConfig(convertedConfig)
    }

    /**
     * 输出当前应用的配置
     */
    public fun dumpApplyConfig() {
        AppCIALog.d1(TAG, "dumpApplyConfig:\n" + GsonHelper.toString(controlState.dumpConfig()))
    }

    /**
     * 输出本地缓存的云控配置
     */
    public fun dumpCloudConfig() {
        val context = mInitConfig?.mContext ?: return
        AppCIALog.d1(TAG, "dumpCloudConfig:\n"
                + GsonHelper.toString(FileChannelUtils.mmapGetFileString(File(context.filesDir, KEY_CLOUD_CONTROL))))
    }

    /**
     * 获取当前的应用配置，和 [getLocalConfig] 有区分
     */
    override fun getApplyConfig(): String {
        // Returns the string last applied from cache or fetch, kept in memory rather than reread
        // from the file.
        return mCurrentConfig
    }

    /**
     * 获取当前最新的云控数据, 可能不是当前应用数据
     */
    override fun getLocalConfig(): String {
        val context = mInitConfig?.mContext ?: return ""
        // Rereads the file on each call, so it reflects the newest saved config.
        return FileChannelUtils.mmapGetFileString(File(context.filesDir, KEY_CLOUD_CONTROL))
    }

    /**
     * 在初始化之前读取本地缓存的云控配置
     */
    public fun preInitGetConfig(context: Context?, debug: Boolean): MTControlState {
        // The debug flag is not used here. The returned state object is the same one that init and
        // later fetches update.
        readCacheControlConfig(context)
        return controlState
    }
}
