/*
 * Measures how long each activity takes from creation to its first resume and samples those
 * measurements. Each sample is stored as a "time|name|duration" line in a cache file, which is
 * later uploaded as one JSON array event. onActivityCreated stamps a start time keyed by the
 * activity's hash, and onActivityResumed consumes it. All file access runs on the serial
 * PageInfoStorageQueue under the shared fileLock, and at 100 stored lines batchUploadAndClear
 * sends and resets the file. The static uploadCachedPageInfoIfExist sends whatever an earlier run
 * left behind.
 */
package com.renvozo.library.appcia.page

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.utils.FileChannelUtils
import com.renvozo.library.appcia.base.utils.MTTrackEventHelper
import com.renvozo.library.appcia.base.utils.MtTrackUtil
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class PageInfoCollector(private val context: Context,private val config: PageInitConfig) : Application.ActivityLifecycleCallbacks {

    /**
     * One sampled record: pageTime is the wall-clock time of the resume, and pageDuration is the
     * milliseconds since onActivityCreated.
     */
    data class PageInfo(
        val pageTime: Long,        // 页面加载时间
        val pageName: String,      // 页面名称
        val pageDuration: Long,    // 页面加载耗时
    )

    companion object {
        private const val TAG = "PageInfoCollector"
        private const val FILE_NAME = "page_info_cache"
        private const val MMAP_SIZE = 16 * 1024
        private val fileLock = Any() // 文件锁对象
        /**
         * Set once by shouldSamplePage; because it lives in the companion, the decision is shared
         * by every collector instance in the process.
         */
        private var sampleFlag: Boolean? = null

        @JvmStatic
        fun uploadCachedPageInfoIfExist(context: Context) {
            // Uses the same serial queue as savePageLoadInfo, so it runs before any record
            // submitted later.
            PageInfoStorageQueue.execute {
                synchronized(fileLock) {
                    val file = File(context.externalCacheDir, FILE_NAME)
                    val content = FileChannelUtils.mmapGetFileString(file, MMAP_SIZE)
                    if(content.isBlank()) return@execute
                    val data : JSONArray = JSONArray().apply {
                        content.lines().forEach { line ->
                            if(line.isBlank()) return@forEach
                            val parts = line.split("|")
                            // Lines with fewer than three fields are dropped; lines with more use
                            // only the first three.
                            if (parts.size >= 3) {
                                AppCIALog.d1(TAG, "准备批量上报页面性能数据：page_time=${parts[0]}, page_name=${parts[1]}, page_duration=${parts[2]}")
                                val jsonObj = JSONObject().apply {
                                    put("page_time", parts[0])
                                    put("page_name", parts[1])
                                    put("page_duration", parts[2])
                                }
                                this.put(jsonObj)
                            }
                        }
                    }
                    if(data.length() > 0) {
                        // Unlike batchUploadAndClear, the tracking call is passed as a lambda to
                        // preInitActionToDF instead of being made directly.
                        MtTrackUtil.preInitActionToDF {
                            MTTrackEventHelper.trackEvent(
                                2,
                                1,
                                "appcia_page_info",
                                103,
                                EventParam.Param(
                                    "page_infos", data.toString()
                                )
                            )
                            AppCIALog.d1(TAG, "批量上传页面信息成功，条数=${data.length()}")
                        }
                    }
                    // The reset runs even when no line parsed, so a file holding only malformed
                    // lines is cleared too.
                    FileChannelUtils.reset(file, MMAP_SIZE)
                    AppCIALog.d1(TAG, "清空本地页面信息成功")
                }
            }
        }
    }

    /**
     * Number of lines taken to be in the file; reaching 100 starts a batch upload. It is changed
     * only under fileLock on the storage queue.
     */
    private var pageInfoLineCount = 0 // 维护mmap内容条数
    /**
     * Set by savePageLoadInfo just before batchUploadAndClear and cleared on each exit from it;
     * while it is true, new records go to cacheList instead of the file.
     */
    private var uploading = false
    private val activityCreateTimeMap = ConcurrentHashMap<Int, Long>()
    private val cacheList = mutableListOf<PageInfo>()

    /**
     * Expects fileLock held and uploading set. It parses every line into one event, resets the
     * file, writes the cacheList records back, then recounts the lines so pageInfoLineCount
     * matches the file.
     */
    private fun batchUploadAndClear() {
        synchronized(fileLock) {
            val file = File(context.externalCacheDir, FILE_NAME)
            val content = FileChannelUtils.mmapGetFileString(file, MMAP_SIZE)
            // With a blank file nothing is sent: cached records are appended and the count drops
            // to 0.
            if (content.isBlank()) {
                // 直接批量写回缓存数据
                if (cacheList.isNotEmpty()) {
                    cacheList.forEach { info ->
                        val line = "${info.pageTime}|${info.pageName}|${info.pageDuration}\n"
                        FileChannelUtils.appendContent(file, line, MMAP_SIZE)
                    }
                    AppCIALog.d1(TAG, "无mmap内容，上传后写回缓存数据，条数=${cacheList.size}")
                    cacheList.clear()
                }
                pageInfoLineCount = 0
                uploading = false
                return
            }
            val array = JSONArray()
            var count = 0
            for (line in content.lines()) {
                if(line.isBlank()) continue
                val parts = line.split("|")
                if (parts.size >= 3) {
                    val jsonObj = JSONObject().apply {
                        put("page_time", parts[0])
                        put("page_name", parts[1])
                        put("page_duration", parts[2])
                    }
                    array.put(jsonObj)
                    count++
                }
            }
            // If trackEvent throws, the reset is skipped, so the lines stay in the file and
            // cacheList keeps its records.
            try {
                MTTrackEventHelper.trackEvent(
                    2,
                    1,
                    "appcia_page_info",
                    0,
                    EventParam.Param("page_infos", array.toString())
                )
                AppCIALog.d1(TAG, "批量上报${count}条页面性能数据")
                FileChannelUtils.reset(file, MMAP_SIZE)
                pageInfoLineCount = 0
                // 上传后，写回缓存数据
                if (cacheList.isNotEmpty()) {
                    cacheList.forEach { info ->
                        val line = "${info.pageTime}|${info.pageName}|${info.pageDuration}\n"
                        FileChannelUtils.appendContent(file, line, MMAP_SIZE)
                        pageInfoLineCount++
                    }
                    AppCIALog.d1(TAG, "上传后写回缓存数据，条数=${cacheList.size}")
                    cacheList.clear()
                }
            } catch (e: Exception) {
                AppCIALog.w1(TAG, "批量上报页面性能数据失败：${e.message}")
            } finally {
                try {
                    // 重新统计条数，防止异常
                    pageInfoLineCount = try {
                        val afterContent = FileChannelUtils.mmapGetFileString(file, MMAP_SIZE)
                        afterContent.lines().count { it.isNotBlank() }
                    } catch (e: Exception) {
                        AppCIALog.w1(TAG, "刷新pageInfoLineCount失败: ${e.message}")
                        0
                    }
                } finally {
                    // The nested finally means a failure while recounting cannot leave uploading
                    // stuck at true.
                    uploading = false
                }
            }
        }
    }


    private fun savePageLoadInfo(info: PageInfo) {
        // 提交IO任务到串行线程池
        PageInfoStorageQueue.execute {
            synchronized(fileLock) {
                if (uploading) {
                    cacheList.add(info)
                    AppCIALog.d1(TAG, "上传中，数据暂存内存缓存，缓存大小=${cacheList.size}")
                    return@execute
                }
                val file = File(context.externalCacheDir, FILE_NAME)
                val content = buildString {
                    append(info.pageTime)
                    append("|")
                    append(info.pageName)
                    append("|")
                    append(info.pageDuration)
                    append("\n")
                }
                FileChannelUtils.appendContent(file, content, MMAP_SIZE)
                pageInfoLineCount++
                AppCIALog.d1(TAG, "页面性能采集写入文件: file=${file.absolutePath}, content=$content 当前mmap条数=${pageInfoLineCount}")
                // The 100th line starts the upload synchronously on this thread while fileLock is
                // still held.
                if (pageInfoLineCount >= 100) {
                    uploading = true
                    batchUploadAndClear()
                }
            }
        }
    }

    /**
     * Draws once. With threshold 30, a random 0..99 below 30 enables sampling, so about 30% of
     * processes sample; 100 or more always samples, and 0 or less never does.
     */
    private fun shouldSamplePage(): Boolean {
        if (sampleFlag == null) {
            val threshold = config.pageSampThreshold
            sampleFlag = (threshold > 0
                    && (0..99).random() < threshold)
            AppCIALog.d1(TAG, "全局页面采样开关：$sampleFlag")
        }
        return sampleFlag ?: false
    }

    override fun onActivityResumed(activity: Activity) {
        val activityHash = activity.hashCode()

        // 获取 Activity 的创建时间
        val createTime = activityCreateTimeMap.remove(activityHash)

        if (createTime != null) {
            // 记录页面可交互时间
            val currentTimeMillis = System.currentTimeMillis()
            // Example: created at 1000 ms and resumed at 1350 ms gives a pageDuration of 350.
            val loadDuration = currentTimeMillis - createTime

            // The entry was already removed, so activities that are not sampled also leave nothing
            // in the map.
            if(shouldSamplePage()) {
                // 保存页面加载信息
                val pageInfo = PageInfo(
                    pageTime = currentTimeMillis,
                    pageName = activity.javaClass.canonicalName ?: "unknown",
                    pageDuration = loadDuration
                )
                savePageLoadInfo(pageInfo)
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // A later put with the same hash overwrites the earlier start time.
        activityCreateTimeMap[activity.hashCode()] = System.currentTimeMillis()
    }
}
