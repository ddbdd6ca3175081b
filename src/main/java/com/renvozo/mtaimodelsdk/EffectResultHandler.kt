/*
 * Applies a policy-sync response on a Runnable. A full pull (names is null) refreshes the version
 * string and cache-cleanup settings, replaces the effect cache and reports a sync event, while a
 * pull for specific names merges its effects into the existing cache. Each effect is stored in
 * effectMap under effectLock, its model keys are mapped to md5 values in md5Map, and its scene ids
 * are indexed to effect names in sceneIndexMap. A copy of effectMap is then handed to
 * writeExecutor to be persisted. Every outcome, success or failure, ends in callPolicySyncSuccess
 * on the network handler when a callback is present, with an empty message only on success.
 */
package com.renvozo.mtaimodelsdk

import app.aimodel.CacheWriteTask
import app.aimodel.EffectModelCache
import android.text.TextUtils
import com.renvozo.mtaimodelsdk.constant.ErrorType
import com.renvozo.mtaimodelsdk.model.apm.EventAIErrorInfo
import com.renvozo.mtaimodelsdk.model.apm.EventPolicySync
import com.renvozo.mtaimodelsdk.model.http.MTAIEffectResultItem
import com.renvozo.mtaimodelsdk.model.http.MTAIEffectResultResponse
import com.renvozo.mtaimodelsdk.utils.DebugUtil
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.jvm.internal.Ref
import app.lrucache.DurationUpdateTask
import app.lrucache.LruCacheManager
import app.lrucache.WhitelistAssignTask

/**
 * A null names on the callback holder marks a full policy pull. A non-null list marks a pull
 * limited to those effect names, which skips the cache reset and the version and cleanup
 * bookkeeping.
 */
class EffectResultHandler(
    private val callbackHolder: MTAIModelKit.EffectPolicyCallback,
    private val response: MTAIEffectResultResponse?
) : Runnable {
    override fun run() {
        // The sync event is reported before the response is checked, so a full pull is counted
        // even when the response is null or fails.
        if (callbackHolder.names == null) {
            //上报全量策略拉取同步 <Policy拉取阶段>
            val apmSync = EventPolicySync()
            callbackHolder.kit.apmReporter.reportPolicySync(apmSync)
        }
        if (response != null) {
            // Only code 0 changes any cache. The dispatch switch and the effects below are applied
            // for both full and named pulls.
            if (response.getCode() == 0) {
                //这里需要区分是Callback_Policy还是BathPolicy
                //全量更新Policy 需要缓存 当单独拉取Policy的时候 不需要缓存这里面的内容
                if (callbackHolder.names == null) {
                    val cacheManager = callbackHolder.kit.mCacheManager
                    // The version key joins the engine and app versions with a dash, e.g. engine
                    // "1.2" and app "3.4" give "1.2-3.4". It is kept in memory and persisted under
                    // "mVersionStr".
                    val versionStr =
                        callbackHolder.kit.modelConfig.getAienginVersion() + "-" + callbackHolder.kit.modelConfig.getAppVersion()
                    cacheManager.versionStr = versionStr
                    cacheManager.store.save(versionStr, "mVersionStr")
                    if (response.clean_policy != null) {
                        // Each flag is set only when the server sends exactly 1; any other value,
                        // including 0 or 2, turns it off.
                        LruCacheManager.getInstance(
                            callbackHolder.kit.context,
                            callbackHolder.kit.cacheRootDir
                        ).enabled = response.clean_policy.main_switch == 1
                        LruCacheManager.getInstance(
                            callbackHolder.kit.context,
                            callbackHolder.kit.cacheRootDir
                        ).autoDelete = response.clean_policy.auto_release == 1
                        val durationManager =
                            LruCacheManager.getInstance(
                                callbackHolder.kit.context,
                                callbackHolder.kit.cacheRootDir
                            )
                        // Expiry seconds and the whitelist are applied as tasks on the cache
                        // manager's executor rather than on this thread.
                        durationManager.executor.submit(
                            DurationUpdateTask(durationManager, response.clean_policy.expire_seconds)
                        )
                        val whitelistManager =
                            LruCacheManager.getInstance(
                                callbackHolder.kit.context,
                                callbackHolder.kit.cacheRootDir
                            )
                        whitelistManager.executor.submit(
                            WhitelistAssignTask(whitelistManager, response.clean_policy.white_list)
                        )
                        val lruCacheManager =
                            LruCacheManager.getInstance(
                                callbackHolder.kit.context,
                                callbackHolder.kit.cacheRootDir
                            )
                        lruCacheManager.maybeEvict(false)
                    }
                }
                // The switch value is held in memory, persisted under "switchStr" and set as the
                // APM reporter's flags.
                if (response.aidispatch_switch != null) {
                    val cacheManager = callbackHolder.kit.mCacheManager
                    cacheManager.switchStr = response.aidispatch_switch
                    cacheManager.store.save(response.aidispatch_switch, "switchStr")
                    callbackHolder.kit.apmReporter.flags = response.aidispatch_switch
                }
                if (response.effect != null) {
                    // Only a full pull clears the cache first, so effects the server no longer
                    // lists disappear. A named pull overwrites matching names and keeps the rest.
                    if (callbackHolder.names == null) {
                        callbackHolder.kit.mCacheManager.clear()
                    }
                    for (i in 0 until response.effect.size) {
                        val effect = response.effect.get(i)
                        val cacheManager = callbackHolder.kit.mCacheManager
                        val name = effect.getName()
                        // effectMap is only touched under effectLock. An effect whose name repeats
                        // in the response replaces the earlier one.
                        synchronized(cacheManager.effectLock) {
                            cacheManager.effectMap!!.put(name, effect)
                        }
                        //做缓存
                        if (effect.clusters != null) {
                            effect.clusters.forEach { clusterModel ->
                                if (clusterModel.getModels() != null) {
                                    // Each model key may expand into several keys through
                                    // splitKeys, and every one maps to the model md5. When the
                                    // first strategy entry has a non-empty url, key + "_strategy"
                                    // also maps to that strategy's md5, e.g. key "seg" gets both
                                    // "seg" and "seg_strategy".
                                    clusterModel.getModels().forEach { modelItem: MTAIEffectResultItem.ParameterModel ->
                                        EffectModelCache.splitKeys(modelItem.getKey()).forEach { key ->
                                            // 正常模型缓存
                                            cacheManager.md5Map.put(key, modelItem.getMd5())
                                            // 策略模型缓存（如果存在）
                                            if (modelItem.strategy != null && modelItem.strategy.size > 0 && !TextUtils.isEmpty(modelItem.strategy[0].url)) {
                                                cacheManager.md5Map.put(key + "_strategy", modelItem.strategy[0].getMd5())
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        //做索引
                        if (effect.sceneIds != null) {
                            // Builds a reverse index from scene id to effect names. The
                            // CopyOnWriteArraySet drops repeated names, and the set is put back so
                            // a newly created one is stored.
                            effect.sceneIds.forEach { sceneId: Int? ->
                                var names = cacheManager.sceneIndexMap.get(sceneId)
                                if (names == null) {
                                    names = CopyOnWriteArraySet()
                                }
                                names.add(name)
                                cacheManager.sceneIndexMap.put(sceneId, names)
                            }
                        }
                    }
                    // 在锁内复制一份快照，再交给线程池写入
                    val cacheManager = callbackHolder.kit.mCacheManager
                    // The clone is taken under effectLock so the write task gets a stable copy
                    // while later syncs keep editing effectMap. The copy is passed to
                    // CacheWriteTask through a Ref.ObjectRef holder.
                    val snapshot = Ref.ObjectRef<HashMap<String, MTAIEffectResultItem>>()
                    synchronized(cacheManager.effectLock) {
                        snapshot.element =
                            cacheManager.effectMap?.clone() as HashMap<String, MTAIEffectResultItem>
                    }
                    cacheManager.writeExecutor.submit(CacheWriteTask(0, cacheManager, snapshot))
                    callbackHolder.callback?.let {
                        val syncEffect = callbackHolder.kit.mHttpManager.networkHandler
                        syncEffect.callPolicySyncSuccess(it, "", "", 3)
                    }
                } else {
                    // With code 0 but no effect list, the existing cache is left as is and the
                    // callback gets "effect为null". A STRATEGY_NO_FOUND_ERROR is also reported; its
                    // name is the requested names joined by commas, e.g. "a,b", or a fixed
                    // full-policy label for a full pull.
                    callbackHolder.callback?.let {
                        val syncEffect = callbackHolder.kit.mHttpManager.networkHandler
                        syncEffect.callPolicySyncSuccess(it, "effect为null", "", 3)
                    }
                    val e = EventAIErrorInfo()
                    e.error_code = ErrorType.STRATEGY_NO_FOUND_ERROR.getCode()
                    e.error_message = ErrorType.STRATEGY_NO_FOUND_ERROR.getMsg()
                    if (callbackHolder.names != null) {
                        e.name = java.lang.String.join(",", callbackHolder.names)
                    } else {
                        e.name = "全量策略"
                    }
                    callbackHolder.kit.apmReporter.reportAiError(e)
                }
            } else {
                // A non-zero code is logged with the holder's TAG, and the server message goes to
                // the callback; nothing is logged or sent without a callback.
                callbackHolder.callback?.let {
                    DebugUtil.getInstance().e(callbackHolder.TAG + ", " + response.getMessage())
                    val syncEffect = callbackHolder.kit.mHttpManager.networkHandler
                    syncEffect.callPolicySyncSuccess(it, response.getMessage(), "", 3)
                }
            }
        } else {
            // A null response sends a fixed unknown-error message, again only when a callback is
            // set.
            callbackHolder.callback?.let {
                DebugUtil.getInstance().e(callbackHolder.TAG + ", 未知错误")
                val syncEffect = callbackHolder.kit.mHttpManager.networkHandler
                syncEffect.callPolicySyncSuccess(it, "未知错误，返回的response为null", "", 3)
            }
        }
    }

}
