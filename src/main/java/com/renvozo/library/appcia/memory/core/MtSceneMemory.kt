/*
 * Tracks live memory-trace scenes in three buckets keyed by tag: loop-auto, peak-auto and other.
 * beginTraceAsync registers a scene at once and reads its PSS baseline on a background thread.
 * onCollectMemory turns live scenes into SceneRecords carrying the delta from that baseline, and
 * endTrace drops a scene. All of these synchronize on this object, and a startup gate can suppress
 * the baseline read so that the first collection supplies it instead.
 */
package com.renvozo.library.appcia.memory.core

import com.lingwen.memory.utils.MtMemoryUtil
import com.renvozo.library.appcia.base.coroutine.safeCallAppCIABackgroundThread
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.utils.MtThreadUtils
import com.renvozo.library.appcia.memory.bean.MtMemoryBean
import com.renvozo.library.appcia.memory.bean.MtMemoryRecordPool

object MtSceneMemory {
    // 当前存活的场景
    private val mCurrentLoopAutoSceneList: MutableMap<String, MtSceneConfig> = HashMap<String, MtSceneConfig>(INIT_AUTO_SCENE_CONFIG_NUM)
    private val mCurrentPeakAutoSceneList: MutableMap<String, MtSceneConfig> = HashMap<String, MtSceneConfig>(INIT_AUTO_SCENE_CONFIG_NUM)
    private val mCurrentOtherSceneList: MutableMap<String, MtSceneConfig> = HashMap<String, MtSceneConfig>(INIT_EXTERNAL_SCENE_CONFIG_NUM)

    // 启动期间延迟放开初始内存读取，延迟任务投递到公共 Handler
    private val mInitMemoryReadGate = MtStartupBooleanGate { delayInMs, action ->
        MtThreadUtils.commonHandler.postDelayed({ action() }, delayInMs)
    }

    /**
     * Null becomes an empty map. More than 10 entries keeps the first 10 in the map's iteration
     * order. Otherwise a copy is returned, so later changes by the caller do not reach the scene.
     */
    private fun checkParamSize(tag: String, params: MutableMap<String, String>?): MutableMap<String, String>? {
        if (params == null) {
            return HashMap(0)
        } else if (params.size > MAX_PARAM_SIZE) {
            AppCIALog.w1("MtMemory", "scene:" + tag + ", params size > " + MAX_PARAM_SIZE + ", excess will be discarded ")
            val result: MutableMap<String, String> = HashMap<String, String>()
            var count = 0
            for ((key, value) in params) {
                // Because of the post-increment, entries at count 0..9 are kept and the eleventh
                // breaks the loop.
                if (count++ >= MAX_PARAM_SIZE) {
                    break
                }
                result.put(key, value)
            }
            return result
        }
        return params.toMutableMap()
    }

    private fun readSceneInitMemory(tag: String): Long {
        if (!mInitMemoryReadGate.isEnabled()) {
            AppCIALog.d1("MtMemory", "skip scene initMemory read during startup gate, tag:" + tag)
            return 0
        }
        val totalPss: Long = MtMemoryUtil.getTotalPssOnceInByte()
        // A non-positive reading is handled like a closed gate: returning 0 leaves the baseline to
        // calculateSceneDelta.
        if (totalPss <= 0L) {
            AppCIALog.w1("MtMemory", "beginTrace initMemory invalid, totalPss:" + totalPss + " tag:" + tag)
            return 0
        }
        return totalPss
    }

    internal fun armInitMemoryRead(delayInMs: Long) {
        mInitMemoryReadGate.arm(delayInMs)
    }

    /**
     * 开始某个场景的内容记录
     */
    // bundleType: 1->循环自动场景，2->Peak 自动场景，其他->外部场景
    // sceneType: 0->Activity 1->自定义 2->单次点
    // 初始内存取 beginTrace 时刻的 totalPss，作为之后计算 delta 的基线
    fun beginTraceAsync(
        bundleType: Int,
        tag: String,
        sceneType: Int,
        params: MutableMap<String, String>?,
    ) {
        val mTruncateParams: MutableMap<String, String>? = checkParamSize(tag, params)
        // The config starts with initMemory 0, so collections can see the scene before its
        // baseline is known.
        val sceneConfig = MtSceneConfig.Builder(sceneType, 0L).setParams(mTruncateParams).build()
        beginTraceInternal(bundleType, tag, sceneConfig)
        safeCallAppCIABackgroundThread {
            val initMemory = readSceneInitMemory(tag)
            // This locks the same monitor as onCollectMemory. The <= 0 check keeps a baseline that
            // a collection already filled in, and for a scene that has ended meanwhile, only its
            // detached config is updated.
            synchronized(MtSceneMemory) {
                if (initMemory > 0L && sceneConfig.initMemory <= 0L) {
                    sceneConfig.initMemory = initMemory
                }
            }
        }
    }

    /**
     * 开始场景记录的内部逻辑
     */
    @Synchronized
    internal fun beginTraceInternal(bundleType: Int, tag: String, sceneParamsBean: MtSceneConfig) {
        // Any bundleType other than 1 or 2, including 3, goes to the other bucket.
        when (bundleType) {
            SCENE_BUCKET_TYPE_LOOP_AUTO -> mCurrentLoopAutoSceneList[tag] = sceneParamsBean
            SCENE_BUCKET_TYPE_PEAK_AUTO -> mCurrentPeakAutoSceneList[tag] = sceneParamsBean
            else -> mCurrentOtherSceneList[tag] = sceneParamsBean
        }
    }

    /**
     * 计算场景的内存差值；初始值无效时以当前内存补记为初始值并返回 0
     *
     * @param sceneParams       场景开始时记录的场景信息
     * @param currentMemory     当前内存值
     * @return                  返回当前内存值与初始值的差值
     */
    internal fun calculateSceneDelta(sceneParams: MtSceneConfig, currentMemory: Long): Long {
        // For example, initMemory 0 with current 80 MB stores 80 MB and returns 0, and a later 100
        // MB then returns 20 MB. Memory falling below the baseline gives a negative delta.
        if (sceneParams.initMemory <= 0L) {
            if (currentMemory > 0L) {
                sceneParams.initMemory = currentMemory
            }
            return 0L
        }
        return currentMemory - sceneParams.initMemory
    }

    @Synchronized
    fun endTrace(bundleType: Int, tag: String) {
        // An unknown tag changes nothing. Once a scene is removed, it no longer appears in
        // collections.
        val sceneConfig: MtSceneConfig?
        when (bundleType) {
            SCENE_BUCKET_TYPE_LOOP_AUTO ->
                if (mCurrentLoopAutoSceneList.containsKey(tag)) {
                    sceneConfig = mCurrentLoopAutoSceneList.remove(tag)
                }

            SCENE_BUCKET_TYPE_PEAK_AUTO ->
                if (mCurrentPeakAutoSceneList.containsKey(tag)) {
                    sceneConfig = mCurrentPeakAutoSceneList.remove(tag)
                }

            else ->
                if (mCurrentOtherSceneList.containsKey(tag)) {
                    sceneConfig = mCurrentOtherSceneList.remove(tag)
                }
        }
    }

    @Synchronized
    fun onCollectMemory(currentMemory: Long, activityBucketType: Int, isGetOtherBucket: Boolean = true): List<MtMemoryBean.SceneRecord> {
        // 解析场景信息
        val infoList: MutableList<MtMemoryBean.SceneRecord> = ArrayList()
        // Only 1 selects the loop bucket. Any other value, including 3, reads the peak bucket.
        if (activityBucketType == SCENE_BUCKET_TYPE_LOOP_AUTO) {
            for ((key1, value) in mCurrentLoopAutoSceneList) {
                var info: MtMemoryBean.SceneRecord = MtMemoryRecordPool.obtainSceneRecord()
                info.setType(value.type)
                info.setScene(key1)
                // This may set the scene's baseline as a side effect, so the first collection of a
                // scene that has no baseline reports 0.
                info.setDelta(calculateSceneDelta(value, currentMemory))
                info.setParams(value.params)
                infoList.add(info)
            }
        } else {
            for ((key1, value) in mCurrentPeakAutoSceneList) {
                var info: MtMemoryBean.SceneRecord = MtMemoryRecordPool.obtainSceneRecord()
                info.setType(value.type)
                info.setScene(key1)
                info.setDelta(calculateSceneDelta(value, currentMemory))
                info.setParams(value.params)
                infoList.add(info)
            }
        }

        // 写入外部的场景数据，当 collect 时调用
        if (isGetOtherBucket) {
            for ((key1, value) in mCurrentOtherSceneList) {
                var info: MtMemoryBean.SceneRecord = MtMemoryRecordPool.obtainSceneRecord()
                info.setType(value.type)
                info.setScene(key1)
                info.setDelta(calculateSceneDelta(value, currentMemory))
                info.setParams(value.params)
                infoList.add(info)
            }
        }

        // 返回
        return infoList
    }

    /**
     * Touches no bucket and takes no lock. The delta is never set here, and params are passed on
     * without the 10-entry cap.
     */
    fun onSingleMemory(name: String, type: Int, params: MutableMap<String, String>?): MtMemoryBean.SceneRecord {
        var info: MtMemoryBean.SceneRecord = MtMemoryRecordPool.obtainSceneRecord()
        info.setType(type)
        info.setScene(name)
        info.setParams(params)

        return info
    }

    private const val INIT_AUTO_SCENE_CONFIG_NUM = 2
    private const val INIT_EXTERNAL_SCENE_CONFIG_NUM = 4
    private const val MAX_PARAM_SIZE = 10

    /**
     * Bucket ids used by beginTraceAsync, endTrace and onCollectMemory.
     */
    const val SCENE_BUCKET_TYPE_LOOP_AUTO: Int = 1
    const val SCENE_BUCKET_TYPE_PEAK_AUTO: Int = 2
    const val SCENE_BUCKET_TYPE_OTHER: Int = 3
}
