/*
 * Implements GidClient inside the current process: construction resolves the keys, registers event
 * trackers and an app-visibility listener, and binds one GidRequestListener to the same provider
 * method names that RemoteGidClient sends through TBPSManager. After construction, most calls are
 * forwarded to GidHelper together with the shared coreConfig and changeNotifier.
 * registerGidCallback queues callbacks under callbackLock and, only when
 * GidHelper.startForceRefresh returns true, posts a ClearAndRefreshTask to the job scheduler. That
 * task wipes the stored GID data and refreshes through a OnceGidCallback. dispatchGidChanged then
 * drains the queue, calls finishForceRefresh and notifies every queued callback with the result.
 */
package com.bradalin.dart

import android.app.Application
import android.content.Context
import android.content.Intent
import broadcast.LocalBroadcaster
import com.renvozo.library.analytics.base.R
import com.renvozo.library.analytics.base.content.BaseTConfig
import com.renvozo.library.analytics.base.content.PrivacyControl
import com.renvozo.library.analytics.base.content.Switcher
import com.renvozo.library.analytics.base.content.TeemoConfig
import com.renvozo.library.analytics.base.contract.Gid
import com.renvozo.library.analytics.base.contract.Gid.GidModel
import com.renvozo.library.analytics.base.contract.Gid.GidProvider
import com.renvozo.library.analytics.base.db.TBPSManager
import com.renvozo.library.analytics.base.job.DefaultJobEngine
import com.renvozo.library.analytics.base.lifecycle.ActivityLifecycleFactory
import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.library.analytics.base.storage.Persistence
import com.renvozo.library.analytics.base.utils.IoUtil
import com.renvozo.library.analytics.base.utils.StringUtil
import com.renvozo.library.analytics.gid.GidBaseResult
import com.renvozo.library.analytics.gid.GidExtendResult
import com.renvozo.library.analytics.gid.GidInfo
import com.renvozo.library.analytics.gid.GidRelatedInfo
import com.renvozo.library.analytics.gid.GidServerBuilder
import com.renvozo.library.analytics.gid.core.GidApi
import com.renvozo.library.analytics.gid.core.GidFetcher
import com.renvozo.library.analytics.gid.core.GidHelper
import org.json.JSONObject
import java.io.File

internal class GidManager(builder: GidServerBuilder) : GidClient {

    /**
     * Nullable, so every member that needs the config either checks for null or passes it on to
     * GidHelper unchanged.
     */
    private val coreConfig: BaseTConfig? = builder.coreConfig

    /**
     * Shared by every lookup that forwards a notifier, so change detection sees the results of all
     * of them.
     */
    private val changeNotifier = GidChangeNotifier(builder.application, builder.gidChangedCallback)

    /**
     * Holds callbacks waiting for the running clear-and-refresh, and null entries are allowed. It
     * is read and written only while holding callbackLock, and only dispatchGidChanged empties it.
     */
    private val pendingCallbacks = ArrayList<Gid.GidChangedCallback?>()
    private val callbackLock = Any()

    override var appKey: String = ""
    override var rsaKey: String = ""
    override var encryptVersion: Short = 0

    init {
        builder.baseModuleLogConsoleLevel?.level?.let { BaseLog.setLevel(it) }
        appKey = builder.appKey ?: ""
        rsaKey = builder.rsaKey ?: ""
        encryptVersion = builder.encryptVersion
        // If any one of the three values is missing, or the version is 0 or negative, all three
        // are replaced from resources. For example, a builder with appKey "x" and no rsaKey ends
        // up with both keys read from resources, so "x" is discarded.
        if (appKey.isEmpty() || rsaKey.isEmpty() || encryptVersion <= 0) {
            // 从配置中读取
            BaseLog.d(TAG, "auto read")
            try {
                val res = builder.application.resources
                // A null coreConfig takes the production branch, because null == true is false.
                if (builder.coreConfig?.isTestEnvironment == true) {
                    appKey = res.getString(R.string.teemo_test_app_key)
                    rsaKey = res.getString(R.string.teemo_test_rsa_key)
                    encryptVersion =
                        res.getInteger(R.integer.teemo_test_et_version).toShort()
                } else {
                    appKey = res.getString(R.string.teemo_app_key)
                    rsaKey = res.getString(R.string.teemo_rsa_key)
                    encryptVersion = res.getInteger(R.integer.teemo_et_version).toShort()
                }
            } catch (e: Throwable) {
                // When a read fails, values assigned before the failure stay, and the rest keep
                // what the builder gave.
                BaseLog.w(TAG, "read rs fail: $e")
            }
        }

        for (mutableEntry in builder.eventTrackers) {
            GidHelper.registerEventTracker(mutableEntry.key, mutableEntry.value)
        }
        ActivityLifecycleFactory.registerAppVisibleCallback(
            builder.application, TAG, AppVisibleListener(builder.application, this)
        )
        // One listener instance serves all four provider method names.
        GidRequestListener(builder.application, this).also { l ->
            TBPSManager.register("gcpp_get", l)
            TBPSManager.register("gcpp_getst", l)
            TBPSManager.register("gcpp_getto", l)
            TBPSManager.register("gcpp_getgr", l)
        }
        // A TeemoConfig skips this start-up path entirely. A null config only logs, so no GID is
        // built.
        if (coreConfig !is TeemoConfig) {
            BaseLog.d(TAG, "single start")
            // 单进程启动
            if (coreConfig == null) {
                BaseLog.d(TAG, "ss f gc=$coreConfig")
            } else if (coreConfig.isSwitchOn(Switcher.NETWORK) && coreConfig.isPrivacyControlOn(
                    PrivacyControl.C_GID
                )
            ) {
                // Runs only when the network switch and the C_GID privacy control are both on.
                // After setEnabled(false), an asynchronous build is started with no forced refresh
                // and a timeout of 0.
                setEnabled(false)
                buildGid(coreConfig.context, false, false, 0)
            }
        }
    }

    override fun setUserId(userId: String?) {
        GidHelper.gid = userId
    }


    override fun setServerUrl(url: String?) {
        GidHelper.logDebugEvent(url)
    }


    override fun reset() {
        GidHelper.requestGidAsync(coreConfig)
    }

    override fun getStatus(): Int {
        return GidHelper.getGidInfo(coreConfig, changeNotifier, true).status
    }

    override fun refresh() {
        GidHelper.clearGidCache()
    }

    override fun setEnabled(enabled: Boolean) {
        GidHelper.refreshGid(coreConfig, changeNotifier, enabled)
    }

    override fun getGidProvider(): GidProvider {
        return GidHelper.getGidProvider()
    }

    /**
     * While the storage manager reports that it is not initialized, the GID cached for the context
     * is returned if it is non-empty. Otherwise the lookup goes through GidHelper, and a null gid
     * becomes "".
     */
    override val userId: String
        get() {
            if (coreConfig != null && coreConfig.storageManager?.isInitialized == false) {
                val cachedGid = GidHelper.readCachedGid(coreConfig.context)
                if (!cachedGid.isNullOrEmpty()) {
                    return cachedGid
                }
            }
            return GidHelper.getGidInfo(coreConfig, changeNotifier, true).gid
                    ?: ""
        }

    override fun buildGid(
        context: Context?, forceRefresh: Boolean, sync: Boolean, timeout: Long
    ): String {
        // A null context returns "" without making any request.
        return GidHelper.requestGid(
            context ?: return "", coreConfig, changeNotifier, forceRefresh, sync, timeout
        )
    }

    override fun reportEvent(
        type: String?, extraInfo: JSONObject?
    ) {
        // A null type or a null extraInfo returns before anything is posted.
        GidHelper.postGidExtendRequest(coreConfig, type ?: return, extraInfo ?: return)
    }

    override fun requestGid(
        key: String?,
        body: JSONObject?
    ): GidBaseResult {
        return GidHelper.requestGidExtend(coreConfig, key, body)
    }

    override fun generateGid(
        sync: Boolean,
        refresh: Boolean,
        timeout: Long
    ): String {
        return GidHelper.fetchGid(coreConfig, sync, refresh, changeNotifier, timeout)
    }

    override fun extendGid(
        refresh: Boolean, flag: Int, vararg types: String?
    ): GidExtendResult {
        // Null entries are dropped before forwarding; for example, ("a", null, "b") is sent as
        // ["a", "b"].
        return GidHelper.getGidExtend(coreConfig, refresh, flag, *types.filterNotNull().toTypedArray())
    }

    override fun getRelatedInfo(): GidRelatedInfo {
        if (coreConfig == null) return GidRelatedInfo()
        return GidApi.getGidRelatedInfo(coreConfig)
    }

    override fun registerGidCallback(callback: Gid.GidChangedCallback?, forceRefresh: Boolean) {
        // Without a config, the callback is answered at once with null and no task is queued.
        if (coreConfig == null) {
            BaseLog.w(TAG, "fr f: gc is null")
            callback?.onGidChanged(null)
            return
        }

        // The add and the start check share the lock with dispatchGidChanged. So a new callback
        // either lands in the list before a dispatch takes it, or is added after that dispatch has
        // called finishForceRefresh.
        val needStart =
            synchronized(callbackLock) {
                pendingCallbacks.add(callback)
                GidHelper.startForceRefresh()
            }

        // When startForceRefresh returns false, the callback simply stays queued and no second
        // task is posted.
        if (!needStart) {
            BaseLog.d(TAG, "fr: a in progress, c q")
            return
        }

        DefaultJobEngine.scheduler().post(ClearAndRefreshTask(this, forceRefresh))
    }

    /**
     * The list is copied and cleared under the lock, but the callbacks run outside it. A callback
     * that registers again therefore goes into the next batch instead of this one.
     */
    private fun dispatchGidChanged(model: GidModel?) {
        val callbacks =
            synchronized(callbackLock) {
                val result = pendingCallbacks.toList()
                pendingCallbacks.clear()
                GidHelper.finishForceRefresh()
                result
            }
        BaseLog.d(TAG, "fr: c, ng=${model?.id?.take(10)}..., cb=${callbacks.size}")
        for (callback in callbacks) {
            callback?.onGidChanged(model)
        }
    }

    /**
     * Forwards a model only when its id or status differs from the last one forwarded. Because it
     * starts from a null id and status 0, a first model with no id and status 0 (including a null
     * model) is dropped.
     */
    class GidChangeNotifier(
        private val appContext: Application,
        private val callback: Gid.GidChangedCallback?
    ) : Gid.GidChangedCallback {
        private var lastGid: String? = null
        private var lastStatus: Int = 0

        override fun onGidChanged(model: GidModel?) {
            val newGid = model?.id
            val newStatus = model?.status ?: 0
            // For example, going from ("abc", 1) to ("abc", 2) counts as a change, but a repeat of
            // ("abc", 2) does nothing.
            if (StringUtil.equal(lastGid, newGid).not() || lastStatus != newStatus) {
                // The forced A/B testing request is broadcast before the builder callback is
                // called.
                LocalBroadcaster.getInstance(appContext).sendBroadcast(
                    Intent("com.renvozo.library.abtesting.ACTION_REQUEST_ABTESTING_CODE")
                        .apply {
                            putExtra("REQUEST_PARAM_FORCE", true)
                        })
                lastGid = newGid
                lastStatus = newStatus
                callback?.onGidChanged(model)
            }
        }
    }

    /**
     * Clears three stores in a fixed order and then refreshes. Any failure while clearing skips
     * the refresh and goes straight to the fallback dispatch.
     */
    private class ClearAndRefreshTask(
        private val manager: GidManager,
        private val forceRefresh: Boolean
    ) : Runnable {

        override fun run() {
            val config = manager.coreConfig
            var error: Throwable? = null
            // config!! throws if coreConfig is null; that throw is caught like any other clearing
            // failure.
            try {
                BaseLog.d(TAG, "fr: start")

                // 1. 清空持久化存储的 GID
                config!!.storageManager?.put(Persistence.GID, "")
                BaseLog.d(TAG, "fr: l p cleared")

                // 2. 清空 GidToken 缓存
                GidFetcher.clearToken(config.context)
                BaseLog.d(TAG, "fr: gt cache cleared")

                // 3. 清空快速缓存
                val cacheFile = File(config.context.filesDir, "mta_g_1735809414")
                // Overwrites the quick cache file with an empty JSON object.
                IoUtil.mmapSetFileString(cacheFile, "{}", 256)
                BaseLog.d(TAG, "fr: quick cache cleared")
            } catch (e: Throwable) {
                error = e
            }

            if (error == null) {
                try {
                    // Without forceRefresh, no notifier is passed, so the broadcast and the
                    // builder callback are skipped. Queued callbacks still receive the model.
                    val notifier = if (forceRefresh) manager.changeNotifier else null
                    val onceCallback =
                        OnceGidCallback(notifier) { model -> manager.dispatchGidChanged(model) }
                    GidHelper.refreshGid(config, onceCallback, true, true)
                    // Returning here skips the fallback, so completion is reported only through
                    // onceCallback.
                    return
                } catch (e: Throwable) {
                    error = e
                }
            }

            BaseLog.e(TAG, "fr failed: $error")
            // A GidInfo updated to id "" and status 0 is dispatched on failure, so queued
            // callbacks are still answered and finishForceRefresh still runs.
            val fallback = GidInfo().apply { update("", 0) }
            manager.dispatchGidChanged(fallback)
        }
    }

    /**
     * Passes on only the first model it receives. The delegate is called before onRefreshComplete,
     * and any later calls are logged and ignored.
     */
    private class OnceGidCallback(
        private val delegate: Gid.GidChangedCallback?,
        private val onRefreshComplete: (GidModel?) -> Unit
    ) : Gid.GidChangedCallback {
        @Volatile
        private var notified = false

        override fun onGidChanged(model: GidModel?) {
            if (notified) {
                BaseLog.d(TAG, "fr: a notified, skip")
                return
            }
            notified = true
            delegate?.onGidChanged(model)
            onRefreshComplete(model)
        }
    }

    companion object {
        internal const val TAG = "GS"
    }
}
