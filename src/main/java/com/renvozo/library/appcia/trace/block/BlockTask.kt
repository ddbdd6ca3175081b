/*
 * Runs one task type that loads the ad conversion config list and starts the matching
 * initializers, while types 0 and 1 are rejected by throwing. The list is fetched by postLogCloud,
 * which posts an XOR-and-Base64 encoded JSON request with one retry and returns an empty list on
 * any failure. An empty result makes convertCloudConfig read the list cached in the app files
 * instead, while a non-empty one is persisted on a background thread. The chosen list is published
 * to manager.list under manager.lock and then scanned for the BD and GD entries, whose open flag
 * decides whether each branch starts.
 */
package com.renvozo.library.appcia.trace.block

import android.app.Activity
import android.util.Base64
import android.util.Log
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.analytics.base.db.EventDeviceInfoHelper
import com.renvozo.library.appcia.base.utils.GsonHelper
import com.renvozo.library.analytics.base.utils.HexUtil
import com.renvozo.library.analytics.base.utils.IoUtil
import com.renvozo.library.analytics.base.utils.ThreadUtils
import ad.convert.cache.CcPersistTask
import ad.convert.cache.ConvertConfig
import ad.convert.cache.ConvertManager
import ad.convert.cache.MtdtLog
import ads.BdConvertTask
import reporting.CCBean
import reporting.SscUploader
import java.io.File
import java.nio.charset.StandardCharsets
import org.json.JSONObject

/**
 * Runs the cloud-config fetch of the ad conversion reporting (type 2); target and arg must be the
 * ConvertConfig and ConvertManager, or it throws ClassCastException.
 */
class BlockTask(@JvmField val type: Int, @JvmField val target: Any?, @JvmField val arg: Any?) :
    Runnable {
    override fun run() {
        when (type) {
            // The shrinker merged three lambdas into this class (d_2): 0 was BlockMonitor's app-info
            // dump (BlockMonitor is in no source), 1 CountdownDialog's exit animation (now
            // CountdownDialogExitAnimation.kt, with that dialog).
            TYPE_DUMP_APP_INFO, TYPE_DIALOG_ANIMATE -> throw IllegalArgumentException("type $type")
            else -> convertCloudConfig(target as ConvertConfig, arg as ConvertManager)
        }

    }

    private fun convertCloudConfig(config: ConvertConfig, manager: ConvertManager) {
        // A null gid fails the !! and, like any other failure, becomes an empty string.
        val gDeviceInfo = try {
            Teemo.getGid()!!
        } catch (throwable: Throwable) {
            ""
        }
        // The configured channel name wins, and only when it is empty is the helper asked, again
        // with an empty string on failure.
        val gChannelAttr = config.channelName.ifEmpty {
            try {
                EventDeviceInfoHelper.getChannelAttr("")!!
            } catch (throwable: Throwable) {
                ""
            }
        }
        val info = postLogCloud(
            config,
            manager.adKey,
            manager.adName,
            manager.retryCount,
            gChannelAttr,
            gDeviceInfo
        )
        // An empty fetch result, whether failed or really empty, falls back to the cached file,
        // and a cache that does not parse also yields an empty list.
        val convertList = info.ifEmpty {
            MtdtLog.log(Log.INFO, "cc not res")
            val fp = File(config.application.applicationContext.filesDir, CC_CACHE_FILE)
            val ass = IoUtil.mmapGetFileString(fp, SSC_MAX_LL)
            // Nothing cached yet (first run) reads as an empty list.
            GsonHelper.toList(ass, CCBean::class.java).orEmpty().apply {
                if (config.ready) {
                    MtdtLog.log(Log.DEBUG, "cc ca: $ass")
                }
            }
        }.apply {
            // Readers of manager.list elsewhere are meant to hold the same lock, so the list is
            // swapped in whole.
            synchronized(manager.lock) {
                manager.list = this
            }
        }
        // Only freshly fetched lists are persisted, so a cache fallback never rewrites the file
        // with its own contents.
        info.run {
            if (this.isNotEmpty()) {
                ThreadUtils.runOnAsyncBackgroundThread(
                    CcPersistTask(
                        manager,
                        config.application,
                        this
                    )
                )
            }
        }
        if (config.ready) {
            logDebug("on $info, use ${manager.list}")
        }
        val bridge = manager.bridge
        // Prefers the current activity, then the last one, and both may be gone, leaving null for
        // BdConvertTask.
        val activity = manager.listener.currentActivityRef?.get() as Activity?
            ?: manager.listener.lastActivityRef?.get() as Activity?
        val ready = config.ready || MtdtLog.level <= Log.DEBUG
        val enabled = config.enabled
        // Defaults built from bridge values stand in when the list has no entry of that type, and
        // with duplicates the last matching entry wins.
        var bj: CCBean = CCBean(BD, bridge.logLevel)
        var gj: CCBean = CCBean(GD, bridge.channelType)
        manager.list.forEach {
            when (it.type) {
                BD -> {
                    bj = it
                }
                GD -> {
                    gj = it
                }
                else -> {
                    logDebug("not s ${it.type}")
                }
            }
        }
        if (bj.open == SSC_OPEN) {
            val initializer = bridge.bdInitializer
            // Both a closed initializer and a disabled config skip the task, only logging why.
            if (initializer.closed || !enabled) {
                logDebug("bd not i ${initializer.closed}, $enabled")
            } else {
                ThreadUtils.runOnMainUI(
                    BdConvertTask(
                        initializer,
                        ready,
                        activity,
                        config.application
                    )
                )
            }
        }
        // Unlike the BD branch, this runs whatever enabled is, and the flag is passed to init
        // instead.
        if (gj.open == SSC_OPEN) {
            val initializer = bridge.gdtInitializer
            initializer.init(
                config.application,
                enabled,
                bridge.deviceId,
                bridge.token,
                bridge.userAgent
            )
        }
    }

    private fun postLogCloud(
        config: ConvertConfig,
        adKey: String,
        adName: String,
        retryCount: Int,
        channel: String,
        gid: String
    ): List<CCBean> {
        return try {
            // The JSON carries a fixed version of 1 beside the key, retry count, channel and gid.
            val request = JSONObject()
            request.put("ak", adKey)
            request.put("v", 1)
            request.put("p_v", retryCount)
            request.put("cl", channel)
            request.put("g_n", gid)
            val content = request.toString()
            if (config.ready) {
                logDebug("creq:$request")
            }
            // The request body is XOR-ed with the key, then Base64-encoded
            val body = Base64.encode(
                HexUtil.xorWithKey(content.toByteArray(StandardCharsets.UTF_8), adName),
                Base64.DEFAULT
            )!!
            // One retry is made with the same body, the two isResponseOk calls differ only in
            // their second flag, and a second failure returns an empty list.
            var response = SscUploader.post2(adKey, retryCount, config.ready, body)
            if (!SscUploader.isResponseOk(response, false)) {
                MtdtLog.log(Log.WARN, "fail-$response")
                response = SscUploader.post2(adKey, retryCount, config.ready, body)
                if (!SscUploader.isResponseOk(response, true)) {
                    MtdtLog.log(Log.WARN, "fail-$response")
                    return emptyList()
                }
            }
            if (config.ready) {
                logDebug("cres:$response")
            }
            // Undoes the request encoding by Base64-decoding, then XOR-ing with the same adName
            // key.
            val decoded = HexUtil.xorWithKey(Base64.decode(response.body, Base64.DEFAULT), adName)
            // A null parse result fails the !!, and any exception here is caught below, so callers
            // only ever see a list.
            GsonHelper.toList(String(decoded, StandardCharsets.UTF_8), CCBean::class.java)!!
        } catch (throwable: Throwable) {
            logDebug("cloud failure= $throwable")
            emptyList()
        }
    }

    private fun logDebug(message: String) {
        // With MtdtLog.level at INFO (4) messages are dropped, while at DEBUG (3) or lower they
        // print under TAG.
        if (Log.DEBUG >= MtdtLog.level) {
            Log.println(Log.DEBUG, TAG, message)
        }
    }

    companion object {
        private const val TYPE_DUMP_APP_INFO = 0
        private const val TYPE_DIALOG_ANIMATE = 1
        private const val BD = "jrtt"
        private const val GD = "gdt"
        /**
         * Value of CCBean.open that enables a branch, and any other value leaves it off.
         */
        private const val SSC_OPEN = 1
        private const val SSC_MAX_LL = 51200
        private const val CC_CACHE_FILE = "mtdt_cc_1744361979"
        private const val TAG = "MTDT"
    }
}
