/*
 * Keeps a cached device identifier record ("Gid") up to date. It compares the record cached in
 * storage with one built from the current device, and posts both to a list of server URLs when the
 * cache is missing, stale or different. run() is the entry point: it checks the device model once
 * per process, gates on network permission, privacy controls and app visibility, and may repost a
 * fresh task while the Android ID is unavailable. It then calls refreshGid, which loads both
 * records, asks needsRefresh and calls uploadGid. Results go through saveGidInfo, which writes
 * storage and a small file, then notifies the callback, the waiters on sLock and local broadcast
 * receivers. State shared between tasks lives in the companion, GidHelper and GidAutoEnhance. A
 * task not started by a force refresh backs off while GidHelper reports one in progress.
 */
package com.renvozo.library.analytics.gid.core

import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renvozo.library.analytics.base.content.BaseTConfig
import com.renvozo.library.analytics.base.content.PrivacyControl
import com.renvozo.library.analytics.base.contract.Gid
import com.renvozo.library.analytics.base.db.EventDeviceInfoHelper
import com.renvozo.library.analytics.base.db.GidDbEditor
import com.renvozo.library.analytics.base.job.DefaultJobEngine
import com.renvozo.library.analytics.base.lifecycle.ActivityLifecycleFactory
import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.library.analytics.base.network.NetworkClient
import com.renvozo.library.analytics.base.network.NetworkFactory
import com.renvozo.library.analytics.base.permission.AndPermissionClient
import com.renvozo.library.analytics.base.storage.Persistence
import com.renvozo.library.analytics.base.utils.DeviceUtil
import com.renvozo.library.appcia.base.utils.GsonHelper
import com.renvozo.library.analytics.base.utils.IoUtil
import com.renvozo.library.analytics.base.utils.OaIdManagerUtils
import com.renvozo.library.analytics.base.utils.StringUtil
import com.renvozo.library.analytics.gid.GidInfo
import com.renvozo.library.analytics.gid.NotifyConstants
import com.bradalin.dart.DeviceInfo
import com.bradalin.dart.GidResultBean
import com.bradalin.dart.GidSimpleInfo
import com.bradalin.dart.GidToken
import java.io.File

/**
 * gid刷新
 */
internal class GidRefreshTask(private val config: BaseTConfig, private val callback: Gid.GidChangedCallback?, private val fromForceRefresh: Boolean = false) : Runnable {
    /**
     * 本地缓存Gid.
     */
    private var localGidInfo: DeviceInfo? = null

    /**
     * 当前设备Gid.
     */
    private var curGidInfo: DeviceInfo? = null

    override fun run() {
        if (config == null) {
            GidStatics.trackGetGidFail(1004, 2, GidAutoEnhance.getInstance().count, "", false)
            GidAutoEnhance.getInstance().reset()
            return
        }
        // gidReady stays true only while run executes; the finally block clears it even when a
        // step throws.
        GidHelper.gidReady = true
        try {
            checkDeviceModel()
            // A normal task does nothing while a force refresh is running; a task built with
            // fromForceRefresh=true proceeds regardless.
            if (fromForceRefresh || !GidHelper.isForceRefreshing()) {
                // A refused request goes to retryGid, which reposts this runnable only if it is
                // still GidHelper.pendingUpdater.
                if (allowGidRequest(config)) {
                    // When this visibility check returns false the task ends with no refresh and
                    // no retry scheduled.
                    if (ActivityLifecycleFactory.getCurrentAppSupportedVisible()) {
                        // updateAndroidId returns true only after posting a delayed new task, so
                        // this one stops and leaves the refresh to that task.
                        if (!updateAndroidId(config)) {
                            BaseLog.d(TAG, "= uc = $updateCount")
                            refreshGid()
                        }
                    }
                } else {
                    retryGid(config, this)
                }
            } else {
                BaseLog.d(TAG, "G u abort: f-r in progress")
            }
        } finally {
            GidHelper.gidReady = false
        }
    }

    /**
     * 加载本地Gid信息.
     *
     * @return 是否可继续下一步加载.
     */
    private fun loadLocalInfo(): Boolean {
        try {
            // The cached record is parsed once per instance, and retries that repost the same
            // runnable reuse it; the current record is rebuilt from config on every call.
            if (localGidInfo == null) {
                localGidInfo = DeviceInfo(config.storageManager[Persistence.GID], config.isBaseMode, config.isInGDPR)
            }
            BaseLog.d(TAG, "mLocalGidInfo -> $localGidInfo")
            curGidInfo = DeviceInfo(config)
            BaseLog.d(TAG, "mCurGidInfo -> $curGidInfo")
        } catch (t: Throwable) {
            BaseLog.d(TAG, "p f $t")
            return false
        }
        return true
    }

    private fun checkDeviceModel() {
        // modelChecked is shared by all tasks, so this comparison runs until one check reaches a
        // decision. It stays false when the stored info or its model is empty, or when the context
        // or storage is null.
        if (!modelChecked) {
            BaseLog.d(TAG, "d checked")
            val info = GidHelper.buildGidInfo(config)
            if (info != null && !TextUtils.isEmpty(info.deviceModel)) {
                if (TextUtils.equals(info.deviceModel, Build.MODEL)) {
                    modelChecked = true // 设备型号不变
                } else {
                    // 检查GuuId是否也不一致
                    val storageManager = config.storageManager
                    val context = config.context
                    if (context != null && storageManager != null) {
                        // A stored GuuId that differs from the one in the cached record ends the
                        // check without regenerating anything.
                        if (!TextUtils.equals(info.guuId, storageManager[Persistence.D_G_UUID])) {
                            modelChecked = true
                        } else {
                            // 设备型号变化而GuuId一致时，重新生成该设备的标识
                            modelChecked = true // 所以也不需要再次检查
                            BaseLog.d(TAG, "Guu change!")
                            // The token is cleared, then the Android ID, OAID and ADID are fetched
                            // again synchronously, all before a new GUUID is generated with the
                            // true flag and stored.
                            GidTokenStore.clearToken(context)
                            storageManager.put(Persistence.D_ANDROID_ID, DeviceUtil.IdentifyUtil.getAndroidId(context, "", config))
                            OaIdManagerUtils.resetOaid(config)
                            OaIdManagerUtils.initAndGetOaidSync(config)
                            OaIdManagerUtils.resetADID(config)
                            OaIdManagerUtils.reGetADIDSync(config)
                            storageManager.put(Persistence.D_G_UUID, DeviceUtil.IdentifyUtil.getGUUID(context, null, true, config))
                            // 保存缓存
                            val status = info.status
                            info.id = ""
                            info.status = status
                            info.updateAt = System.currentTimeMillis()
                            info.ver = 1
                            // fromForceRefresh is passed on so the write is dropped if a force
                            // refresh has started elsewhere.
                            saveGidInfo(info, fromForceRefresh)
                        }
                    }
                }
            }
        }
    }

    /**
     * 查询Gid，如果返回为新的，则更新本地缓存.
     */
    private fun refreshGid() { // 准备数据.
        if (!loadLocalInfo()) {
            BaseLog.e(TAG, "G p Failed.")
            GidStatics.trackGetGidFail(1008, 2, GidAutoEnhance.getInstance().count, "prepare fail", false)
            return
        }
        // 判断是否需要更新.
        if (needsRefresh()) {
            // 上传数据
            val uploadResult = uploadGid()
            // 强制刷新进行中时放弃本次结果
            if (!fromForceRefresh && GidHelper.isForceRefreshing()) {
                // The upload outcome, success or failure, is dropped here with no retry and no
                // counter reset, because a force refresh began while the request ran.
                BaseLog.d(TAG, "G u abort: f-r in progress, $uploadResult")
                return
            }
            if (!uploadResult) {
                // 重试
                BaseLog.e(TAG, "G u F! try r.")
                // A false result from uploadGid means a retry is wanted; retryGid increments the
                // GidAutoEnhance counter before deciding whether to repost.
                retryGid(config, this)
                return
            } else {
                // 重置重试代码
                GidAutoEnhance.getInstance().reset()
                BaseLog.i(TAG, "G u completed.")
            }
        } else {
            // The no-update path also resets GidAutoEnhance, so only failed uploads leave retry
            // state behind.
            BaseLog.i(TAG, "G n u on check.")
            // 重置重试代码
            GidAutoEnhance.getInstance().reset()
        }
    }

    /**
     * 上传数据到服务器.
     *
     * @return false 表示需要重试.
     */
    private fun uploadGid(): Boolean { // 请求数据.
        // A true result means stop: success, or a local problem a retry would not cure (missing
        // records, empty body, unparseable reply). A false result asks for a retry: every URL
        // failed with a retryable code, or the status was 100, 202 or unrecognised.
        BaseLog.d(TAG, "Post: started.")
        val localGidInfo = localGidInfo
        val curGidInfo = curGidInfo
        if (localGidInfo == null || curGidInfo == null) {
            GidStatics.trackGetGidFail(1008, 2, GidAutoEnhance.getInstance().count, "loc:$localGidInfo, cur:$curGidInfo", false)
            return true // 不需要重试
        }
        // The wrapper builds the request body from the current record, the cached record and the
        // stored token, and later parses the reply.
        val netWrapper: BaseNetWrapper<GidResultBean?> = GidNetWrapper(config, curGidInfo, localGidInfo, GidTokenStore.loadToken(config.context, true))
        val data = netWrapper.buildRequestBody()
        if (data == null || data.isEmpty()) {
            GidStatics.trackGetGidFail(1007, 2, GidAutoEnhance.getInstance().count, "", false)
            BaseLog.e(TAG, "P: f build r data.")
            return true // 不需要重试
        }
        BaseLog.d(TAG, "P: r data len:" + data.size)
        // 开始请求.
        val client = NetworkFactory.createClient(config.isTestEnvironment)
        var response: NetworkClient.HttpResponse? = null
        val startTime = SystemClock.elapsedRealtime()
        var bytes: ByteArray? = ByteArray(0)
        val postUrls = GidApi.instance.getUrls(config)
        var needRetry = true
        // URLs are tried in order. For example, with three URLs, errorCode 5 on the first moves on
        // to the second, and a response with a body and errorCode 0 there ends the loop. If all
        // three fail with code 2, needRetry stays true.
        for (item in postUrls) {
            response = client.post(item, data)
            bytes = response.body
            if (bytes == null
                    || response.errorCode != 0) {
                // 请求服务器失败.
                val temp = response.errorMsg
                val msg: String
                msg = if (TextUtils.isEmpty(temp)) {
                    "P: h r data is null. code: " + response.httpCode + ", " + item
                } else {
                    "$temp, $item"
                }
                BaseLog.e(TAG, msg)
                GidStatics.trackGetGidFail(1008, 1, GidAutoEnhance.getInstance().count, msg, false)
                // Codes 2, 3, 5 and 6 keep needRetry true so the next URL is tried; any other
                // failure code ends the loop without a retry. Every failing attempt is reported.
                when (response.errorCode) {
                    2, 3, 5, 6 -> {
                    }
                    else -> {
                        needRetry = false
                    }
                }
            } else {
                needRetry = false
            }
            if (!needRetry) {
                break
            }
        }
        if (needRetry) {
            // 不能成功
            BaseLog.d(TAG, "c l f size=" + postUrls.size)
            return false
        }
        // response and bytes refer to the last URL tried, which is the one whose result is parsed.
        BaseLog.d(TAG, "P: h r code:" + response?.httpCode)
        // 处理数据.
        var resultGidInfo: DeviceInfo? = null
        var gidToken: GidToken? = null
        try {
            // A parse exception is only logged; it then takes the same path as a null result.
            val ret = netWrapper.parseBody(bytes)
            if (ret != null) {
                resultGidInfo = ret.gidInfoInternal
                gidToken = ret.gidToken
            }
        } catch (e: Throwable) {
            BaseLog.e(TAG, e.toString())
        }
        // An unparseable reply returns true, so no retry is scheduled for it.
        if (resultGidInfo == null) {
            GidStatics.trackGetGidFail(1009, 1, GidAutoEnhance.getInstance().count, "P: h r data parse error, length=" + bytes?.size, false)
            BaseLog.e(TAG, "P: h res data parse error, length=" + bytes?.size)
            return true
        }
        val resultGidValue = resultGidInfo.status.toShort()
        BaseLog.d(TAG, "P: h res gid status:$resultGidValue")
        // Status 1 or 2 stores the result and returns true; 100 and 202 return false; any other
        // value falls through to the generic failure below.
        if (resultGidValue == 1.toShort() || resultGidValue == 2.toShort()) {
            // 更新Gid
            val hasCurGid = (localGidInfo != null && !TextUtils.isEmpty(localGidInfo.id))
            saveGidInfo(resultGidInfo, fromForceRefresh)
            BaseLog.d(TAG, "P: up local info:$resultGidInfo")
            EventDeviceInfoHelper.setCacheGTagToJson(resultGidInfo.id, resultGidInfo.status)
            // When the reply carries no token, the previously stored token is left as it is.
            if (gidToken != null) {
                BaseLog.d(TAG, "P:t-k ex")
                // 缓存Token
                GidTokenStore.saveToken(config.context, gidToken)
            } else {
                BaseLog.d(TAG, "P:t-k null")
            }
            var hadEnabled: Boolean
            // The flag is read and set under the GidHelper class lock, so only a task that finds
            // it false reports success statistics.
            synchronized(GidHelper::class.java) {
                hadEnabled = GidHelper.enabled
                if (!hadEnabled) {
                    GidHelper.enabled = true
                }
            }
            if (!hadEnabled) {
                // 最后统计当前成功
                val endTime = SystemClock.elapsedRealtime()
                // Both durations come from elapsedRealtime in milliseconds: the upload's own time
                // since startTime, and the time since the companion was loaded, each cast to Int.
                GidStatics.trackGetGidSuccess(GidAutoEnhance.getInstance().count, (endTime - startTime).toInt(), (endTime - classLoadTime).toInt(), hasCurGid, GidAutoEnhance.getInstance().retryCount)
            }
            return true
        } else if (resultGidValue == 100.toShort()) {
            GidStatics.trackGetGidFail(100, 1, GidAutoEnhance.getInstance().count, "", false)
            return false
        } else if (resultGidValue == 202.toShort()) { // 无法获取Gid，重置本地缓存
            // Status 202 writes null to storage, so the callback and broadcast receive an empty
            // record, and false then requests a retry.
            saveGidInfo(null, fromForceRefresh)
            BaseLog.d(TAG, "P: c local info and try again.")
            GidStatics.trackGetGidFail(202, 1, GidAutoEnhance.getInstance().count, "", false)
            return false
        }
        // An unrecognised status is reported with the last HTTP code and treated as retryable.
        GidStatics.trackGetGidFail(1008, 1, GidAutoEnhance.getInstance().count, "http code: " + response?.httpCode, false)
        BaseLog.e(TAG, "P: ot error, do self~~")
        return false
    }

    private fun allowGidRequest(config: BaseTConfig): Boolean {
        // A failed network check, a passed network check and a refused privacy control are each
        // reported with their own code.
        if (!AndPermissionClient.allowRequestWithMainNetwork(config, TAG)) {
            GidStatics.trackGetGidFail(1001, 2, GidAutoEnhance.getInstance().count, "", false)
            return false
        }
        GidStatics.trackGetGidFail(-1001, 2, GidAutoEnhance.getInstance().count, "", false)
        if (!config.isPrivacyControlOn(PrivacyControl.C_GID)) {
            GidStatics.trackGetGidFail(1005, 2, GidAutoEnhance.getInstance().count, "", false)
            return false
        }
        return true
    }

    /**
     * 获取到androidId后更新缓存的androidId，获取不到时延时重试.
     *
     * @return 是否已安排延时重试.
     */
    private fun updateAndroidId(config: BaseTConfig?): Boolean {
        if (config == null) return true
        // 只有C_ANDROID_ID开启时才会尝试重新获取androidId
        if (config.isPrivacyControlOn(PrivacyControl.C_ANDROID_ID)) {
            val androidId = DeviceUtil.IdentifyUtil.getAndroidId(config.context, null, config)
            if (androidId != null && androidId.isNotEmpty()) {
                // Storage is written only when the freshly read Android ID differs from the stored
                // one.
                if (androidId != config.storageManager[Persistence.D_ANDROID_ID] as String?) {
                    config.storageManager.put(Persistence.D_ANDROID_ID, androidId)
                }
                BaseLog.d(TAG, "up A id != null uc = $updateCount")
            } else {
                // With an empty Android ID, up to three new tasks are posted with delays of 1000,
                // 2000 and 3000 ms as updateCount goes 1, 2, 3. Each new task has the default
                // fromForceRefresh=false. After the third attempt the counter returns to 0 and
                // this run goes on to refresh.
                if (updateCount < 3) {
                    updateCount++
                    config.storageManager.put(Persistence.N_ANDROID_UPDATE_COUNT, updateCount.toString())
                    BaseLog.d(TAG, "up A id == null uc = " + updateCount + " delay = " + updateCount * 1000)
                    DefaultJobEngine.scheduler().post(GidRefreshTask(this.config, callback), updateCount * 1000L)
                    return true
                } else {
                    updateCount = 0
                }
            }
        }
        return false
    }

    /**
     * 存储Gid.
     *
     * @param gidInfo   新Gid.
     */
    private fun saveGidInfo(gidInfo: DeviceInfo?, fromForceRefresh: Boolean) { // 强制刷新中就不要写入了
        // The same guard as in run applies to every write path, including the reset from
        // checkDeviceModel and the 202 reset.
        if (!fromForceRefresh && GidHelper.isForceRefreshing()) {
            BaseLog.d(TAG, "GID write blocked: force refresh in progress")
            return
        }
        // 开始存储.
        var pre: String? = null
        // The fields are gathered as JSON by GidDbEditor, encoded as UTF-8 and stored as Base64
        // with DEFAULT flags. A null gidInfo stores null instead.
        if (gidInfo != null) {
            pre = GidDbEditor.getInstance()
                    .put("Id", gidInfo.id)
                    .put("Status", gidInfo.status)
                    .put("UpdateAt", gidInfo.updateAt)
                    .put("Imei", gidInfo.imei)
                    .put("IccId", gidInfo.iccId)
                    .put("Mac", gidInfo.mac)
                    .put("AndroidId", gidInfo.androidId)
                    .put("DeviceModel", gidInfo.deviceModel)
                    .put("AdsId", gidInfo.adsId)
                    .put("GuuId", gidInfo.guuId)
                    .put("Ver", gidInfo.ver)
                    .put("VAID", gidInfo.vaid)
                    .put("OAID", gidInfo.oaid)
                    .put("AAID", gidInfo.aaid)
                    .put("d_i_time", gidInfo.diTime)
                    .get().toString()
            val gidData = pre.toByteArray(Charsets.UTF_8)
            pre = Base64.encodeToString(gidData, Base64.DEFAULT)
        }
        config.storageManager.put(Persistence.GID, pre)
        // GidHelper's in-memory copy is cleared right after storage changes, for both a new record
        // and a null one.
        GidHelper.clearGidCache()
        val gidId = gidInfo?.id
        if (gidInfo != null && gidId != null && gidId.isNotEmpty()) {
            val context = config.context
            // The file is written only with a context and outside the test environment. The model
            // falls back to Build.MODEL, then to an empty string, and 256 is passed as the size
            // argument.
            if (context != null && !config.isTestEnvironment) {
                var deviceModel = gidInfo.deviceModel
                if (TextUtils.isEmpty(deviceModel)) {
                    deviceModel = android.os.Build.MODEL
                }
                if (deviceModel == null) {
                    deviceModel = ""
                }
                val simpleInfo = GidSimpleInfo(gidId, deviceModel)
                // /data/data/packageName/files/mta_g_1735809414
                IoUtil.mmapSetFileString(File(context.filesDir, "mta_g_1735809414"), GsonHelper.toString(simpleInfo), 256)
            }
            // Threads blocked in waitForGid wake only when a non-empty id was saved; otherwise
            // they wait out their timeout.
            synchronized(sLock) {
                sLock.notifyAll()
            }
        }
        // On the scheduler thread the callback runs at once; from any other thread it is posted to
        // the scheduler.
        if (DefaultJobEngine.scheduler().schedulerThread === Thread.currentThread()) {
            callback?.onGidChanged(gidInfo)
        } else {
            DefaultJobEngine.scheduler().post { callback?.onGidChanged(gidInfo) }
        }
        // The broadcast is sent for a null record too, carrying an empty GidInfo.
        broadcastGidInfo(gidInfo)
    }

    /**
     * 是否需要刷新Gid.
     *
     * @return 是即将执行刷新工作.
     */
    fun needsRefresh(): Boolean {
        // The checks run in order and the first one that matches returns true: no cache, empty id,
        // expiry, no current record, short or missing GUUID, then a field difference.
        val localGidInfo = localGidInfo
        if (localGidInfo == null) {
            BaseLog.d(TAG, "lI:$localGidInfo")
            return true
        }
        if (localGidInfo.id.isNullOrEmpty()) {
            BaseLog.d(TAG, "C: not find!")
            return true
        }
        // 2.配置过期信息
        val timeout = if (config.isTestEnvironment) 300000L else 86400000L
        if (System.currentTimeMillis() - localGidInfo.updateAt > timeout) {
            BaseLog.d(TAG, "C: timed out!")
            return true
        }
        // 3.判断设备是否有更新.
        val curGidInfo = curGidInfo
        if (curGidInfo == null) {
            BaseLog.d(TAG, "cl:$curGidInfo")
            return true
        }
        // A null GUUID, or one of 36 characters or fewer, is regenerated with the true flag onto
        // the current record and forces a refresh.
        val guuid = DeviceUtil.IdentifyUtil.getGUUID(config.context, null, config)
        if (guuid == null || guuid.length <= 36) {
            curGidInfo.guuId = DeviceUtil.IdentifyUtil.getGUUID(config.context, null, true, config)
            BaseLog.d(TAG, "changed g = " + curGidInfo.guuId)
            return true
        }
        if (isGidChanged(curGidInfo, localGidInfo)) {
            BaseLog.i(TAG, "C: device changed!")
            return true
        }
        return false
    }

    private fun broadcastGidInfo(event: DeviceInfo?) {
        // 广播通知事件变更
        val context = if (config != null) config.context else null
        if (null != context) {
            // GsonHelper serialises the record into the intent extra.
            val safeEvent = if (null == event) GidInfo() else GidInfo(event)
            val data = GsonHelper.toString(safeEvent)
            val notif = Intent()
            notif.action = NotifyConstants.ACTION_GID_INFO_CHANGE
            notif.putExtra(NotifyConstants.EXTRA_GID_INFO_CHANGED_EVENT, data)
            LocalBroadcastManager.getInstance(context).sendBroadcast(notif)
        }
    }

    companion object RefreshHelper {

        private const val TAG = "UGR"

        /**
         * The lock pairs waitForGid's wait with the notifyAll in saveGidInfo.
         */
        private val sLock = Object()

        /**
         * The flag is shared by all tasks and set once a model check reaches a decision.
         */
        @Volatile
        private var modelChecked = false
        /**
         * Shared by all tasks; counts consecutive empty Android ID reads up to 3.
         */
        private var updateCount = 0

        /**
         * 类加载时间.
         */
        private val classLoadTime = SystemClock.elapsedRealtime()

        /**
         * 判断两个GidInfo是否变化.
         */
        fun isGidChanged(curInfo: DeviceInfo, localInfo: DeviceInfo): Boolean { // 1、判断IMEI
            // The record counts as changed when any one of these nine fields differs by
            // StringUtil.equal; fields such as vaid, status and updateAt are not compared.
            var res = !StringUtil.equal(curInfo.imei, localInfo.imei)
                    || !StringUtil.equal(curInfo.androidId, localInfo.androidId)
                    || !StringUtil.equal(curInfo.oaid, localInfo.oaid)
                    || !StringUtil.equal(curInfo.iccId, localInfo.iccId)
                    || !StringUtil.equal(curInfo.mac, localInfo.mac)
                    || !StringUtil.equal(curInfo.adsId, localInfo.adsId)
                    || !StringUtil.equal(curInfo.guuId, localInfo.guuId)
                    || !StringUtil.equal(curInfo.aaid, localInfo.aaid)
                    ||
                    !StringUtil.equal(curInfo.deviceModel, localInfo.deviceModel)
            return res
        }

        private fun retryGid(gidConfig: BaseTConfig?, runnable: Runnable?) {
            // The counter is incremented before hasRetry is asked, so the attempt being scheduled
            // is already counted.
            GidAutoEnhance.getInstance().increment()
            if (GidAutoEnhance.getInstance().hasRetry()) {
                BaseLog.d(TAG, "retryGid currentNum:" + GidAutoEnhance.getInstance().count)
                synchronized(GidHelper::class.java) {
                    // Only the runnable registered as GidHelper.pendingUpdater is reposted; any
                    // other returns here, with the increment already made.
                    if (runnable !== GidHelper.pendingUpdater) {
                        BaseLog.d(TAG, "Gid change runnable")
                        return
                    }
                }
                // Removing first leaves at most one pending copy of this runnable before it is
                // posted again with the current retryDelay.
                DefaultJobEngine.scheduler().remove(runnable) // 先移除掉
                // 重新计划任务.
                DefaultJobEngine.scheduler().post(runnable, GidAutoEnhance.getInstance().retryDelay)
                if (GidHelper.preLinkEnabled && GidAutoEnhance.getInstance().shouldPreLink()) {
                    GidAutoEnhance.getInstance().setStatus(1)
                    // The status moves to 1 before the pre-link request, then to 3 if
                    // preLinkGidRequest succeeds or 2 if it fails.
                    GidAutoEnhance.getInstance().setStatus(if (GidApi.preLinkGidRequest(gidConfig)) 3 else 2)
                }
            } else {
                // When retries are exhausted, pendingUpdater is cleared and the counter reset, so
                // no task stays registered.
                synchronized(GidHelper::class.java) { GidHelper.pendingUpdater = null }
                GidAutoEnhance.getInstance().reset()

                BaseLog.d(TAG, "all retry end!")
            }
        }

        /**
         * 等待Gid.
         *
         * @param syncWaitingTimeInMS   超时
         */
        fun waitForGid(syncWaitingTimeInMS: Long) {
            // The wait returns after the timeout or an earlier notifyAll from saveGidInfo, without
            // saying which, so callers must read the Gid afterwards. A timeout of 0 waits until
            // notified, and an interrupt is only logged.
            synchronized(sLock) {
                try {
                    sLock.wait(syncWaitingTimeInMS)
                } catch (t: Throwable) {
                    BaseLog.w(TAG, "$t")
                }

            }
        }
    }
}
