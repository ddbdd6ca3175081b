/*
 * Applies an XPU list response. On success it replaces the in-memory and persisted XPU items keyed
 * by dirname. Then, through the kit's doIOWork, it deletes stale folders under destRootPath,
 * downloads each item's missing libraries and records their paths in xpuFilePathMap. A result
 * Consumer then rebuilds xpuPathMap from key to dirname for the valid items, starts the XPU check,
 * sets the install priority to PRELOAD and answers every request in xpuRequestQueue with the first
 * failure message or an empty one. When the response fails, has no data, or the stored list reads
 * back as null, queued requests are answered at once with an empty message. Progress is shared on
 * the kit through XPUTotalDownloadCount, XPUCurrentDownloadCount and XPUDownloadProgress.
 */
package com.renvozo.mtaimodelsdk

import android.util.Log
import androidx.core.util.Consumer
import androidx.core.util.Pair
import cn.com.chinatelecom.account.api.e.m
import com.renvozo.mtaimodelsdk.model.http.MTXPUItem
import com.renvozo.mtaimodelsdk.model.http.MTXPUResponse
import com.renvozo.mtaimodelsdk.model.manager.PriorityDownloadScheduler
import com.renvozo.mtaimodelsdk.utils.DebugUtil
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.Callable
import app.storage2.FileUtils
import app.storage2.LogUtil

class XpuListHandler(
    private val kitCallback: MTAIModelKit.XpuListCallback,
    private val response: MTXPUResponse?
) : Runnable {

    override fun run() {
        // All three conditions must hold; otherwise control falls through to the fallback at the
        // end of run.
        if (response != null && response.getCode() == 0 && response.data != null) {
            val cacheManager = kitCallback.kit.mCacheManager
            // 清空内存中的列表
            synchronized(cacheManager.xpuLock) {
                cacheManager.xpuItemMap!!.clear()
            }
            // 清空SharedPreferences中的缓存
            cacheManager.store.preferences.edit().remove("MTXPUItem").apply()

            // 逐个存储每个XPUItem
            for (i in response.data.indices) {
                val item: MTXPUItem = response.data.get(i)
                kitCallback.kit.mCacheManager.putXpuItem(item.getDirname(), item) //key = dirname
            }
            kitCallback.kit.mCacheManager.saveXpuItems()

            val list = kitCallback.kit.mCacheManager.getXpuItems()
            if (list != null) {
                // 异步检查并下载XPU文件
                kitCallback.kit.doIOWork(
                    Callable {
                        // 1. 获取当前有效的XPU目录名称列表
                        val mCacheManager = kitCallback.kit.mCacheManager
                        // The keep set is read under xpuLock and holds the dirnames of the items
                        // just stored.
                        val keepFolderNames: Set<String>? = synchronized(mCacheManager.xpuLock) {
                            mCacheManager.xpuItemMap?.keys
                        }
                        val rootFile: File? = FileUtils.getFileByPath(kitCallback.kit.destRootPath)
                        var filesToDelete: MutableList<File?>? = null
                        if (rootFile != null && rootFile.exists() && rootFile.isDirectory) {
                            filesToDelete = ArrayList()
                            Collections.addAll<File?>(
                                filesToDelete,
                                *rootFile.listFiles()!!
                            )
                        }
                        // 2. 遍历根文件夹下的所有子文件夹
                        if (filesToDelete != null) {
                            // A child of destRootPath is deleted only when it is a directory, its
                            // name is not exactly 32 hex characters, its name does not contain
                            // reservedFolderName and it is not a current dirname. For example, a
                            // folder left from a dirname no longer in the list is deleted, while
                            // plain files are never touched.
                            for (j in filesToDelete.indices) {
                                // 如果不是保留文件夹，则删除
                                if (filesToDelete.get(j)!!
                                        .isDirectory() && !filesToDelete.get(j)!!
                                        .getName()
                                        .matches("^[a-fA-F0-9]{32}$".toRegex()) && !filesToDelete.get(j)!!
                                        .getName()
                                        .contains(kitCallback.kit.reservedFolderName) && !keepFolderNames!!.contains(
                                        filesToDelete.get(j)!!.getName()
                                    )
                                ) {
                                    FileUtils.deleteFile(filesToDelete.get(j))
                                    DebugUtil.getInstance().i("xpu: 文件夹" + filesToDelete.get(j)!!.getName() + "已删除")
                                }
                            }
                        }
                        // 统计需要下载的文件数量
                        for (i in list.indices) {
                            // This first pass only counts, so progress has its total before any
                            // download starts. A library counts when its md5 name has no recorded
                            // path under the item's dirname or the path fails m.a.
                            // XPUTotalDownloadCount is added to here, not reset.
                            val item = list[i]
                            if (item.getLibraries() != null) {
                                for (j in 0 until item.getLibraries().size) {
                                    val download =
                                        item.getLibraries()
                                            .get(j)
                                    val fileName =
                                        kitCallback.kit.getLibraryMd5(download)
                                    val filePath =
                                        kitCallback.kit.mCacheManager.xpuFilePathMap?.get(item.getDirname())?.get(fileName)
                                    if (filePath == null || !m.a(filePath)) {
                                        ++kitCallback.kit.XPUTotalDownloadCount
                                    }
                                }
                            }
                        }

                        for (i in list.indices) {
                            val item: MTXPUItem = list.get(i)
                            if (item.getLibraries() != null) {
                                // externalFileNames collects every library name of the item,
                                // whether already present or downloaded now, and later decides
                                // which recorded paths are kept.
                                val externalFileNames: MutableSet<String?> =
                                    HashSet<String?>()
                                for (k in 0 until item.getLibraries().size) {
                                    val download =
                                        item.getLibraries()
                                            .get(k)
                                    val externalFileName = kitCallback.kit.getLibraryMd5(download)
                                    externalFileNames.add(externalFileName)
                                    val filepath =
                                        kitCallback.kit.mCacheManager.xpuFilePathMap?.get(item.getDirname())
                                            ?.get(externalFileName)
                                    if (filepath == null || !m.a(filepath)) {
                                        // downloadXpuLibrary is given the kit's max retry count.
                                        // It returns a pair whose first element is the saved path,
                                        // or null on failure; the second element is a message
                                        // stored on the item either way.
                                        val download_res: Pair<*, *> =
                                            kitCallback.kit.downloadXpuLibrary(
                                                download,
                                                item.getDirname(),
                                                externalFileName,
                                                kitCallback.kit.getXPUMaxRetryCount()
                                            )
                                        val downloadpath = download_res.first as String?
                                        if (downloadpath == null) {
                                            // A failed library marks the item invalid and stops
                                            // its remaining libraries, so getValid stays null only
                                            // when every needed library was found or downloaded.
                                            item.setValid(false)
                                            item.setMsg(download_res.second as String?)
                                            DebugUtil.getInstance()
                                                .e("xpu: 文件 $externalFileName 下载失败")
                                            break
                                        } else {
                                            item.setMsg(download_res.second as String?)
                                            DebugUtil.getInstance()
                                                .i("xpu: 文件 $externalFileName 下载成功")
                                            val mCache = kitCallback.kit.mCacheManager
                                            val xpuFilePaths = mCache.xpuFilePathMap
                                            // The new path is stored under dirname, then file
                                            // name; the inner map is created on the first download
                                            // for that dirname.
                                            if (xpuFilePaths?.get(item.getDirname()) != null) {
                                                (xpuFilePaths?.get(item.getDirname()) as HashMap<String, String>)
                                                    .put(externalFileName, downloadpath)
                                            } else {
                                                val xpuPaths: HashMap<String, String> =
                                                    HashMap<String, String>()
                                                xpuPaths.put(externalFileName, downloadpath)
                                                xpuFilePaths?.put(item.getDirname(), xpuPaths)
                                            }
                                            if (kitCallback.kit.XPUTotalDownloadCount > 0) {
                                                ++kitCallback.kit.XPUCurrentDownloadCount
                                                // Progress is an integer percent of the counted
                                                // downloads, e.g. 3 done of 8 counted gives 300 / 8
                                                // = 37. The guard avoids dividing by zero.
                                                kitCallback.kit.XPUDownloadProgress =
                                                    (kitCallback.kit.XPUCurrentDownloadCount * 100) / kitCallback.kit.XPUTotalDownloadCount
                                            }
                                        }
                                    }
                                }

                                // Only an item whose libraries all resolved is marked valid, has
                                // its names logged by XpuMd5Logger on xpuExecutor, and has its
                                // recorded paths pruned.
                                if (item.getValid() == null) {
                                    item.setValid(true)
                                    kitCallback.kit.xpuExecutor
                                        .submit(XpuMd5Logger(externalFileNames))
                                    val mCache = kitCallback.kit.mCacheManager
                                    // With no recorded map for the dirname, a fresh empty map is
                                    // used, so the pruning loop does nothing.
                                    val pathMap =
                                        (mCache.xpuFilePathMap?.get(item.getDirname()) ?: HashMap<String, String>()) as HashMap<String, String>
                                    // Entries are removed through the iterator so they can be
                                    // dropped while walking the map. An entry whose name is no
                                    // longer a library of the item is removed. Its file on disk is
                                    // deleted only when no other entry that is still a library
                                    // points at the same path, e.g. old name "x" and current name
                                    // "y" mapping to one file keep that file.
                                    val it = pathMap.entries.iterator()
                                    while (it.hasNext()) {
                                        val entry = it.next()

                                        // 检查当前条目的键是否在externalFileNames集合中
                                        if (!externalFileNames.contains(entry.key)) {
                                            // 如果不在，则检查pathMap中是否存在其他条目，其值等于当前条目的值，并且在externalFileNames列表中
                                            val value = entry.value
                                            // 添加一个标志来判断是否找到了匹配项
                                            var foundMatch: Boolean = false
                                            if (!pathMap.isEmpty()) {
                                                for (otherEntry in pathMap.entries) {
                                                    // 排除当前条目自身，并检查其他条目的值是否匹配且在列表中
                                                    if (otherEntry.key != entry.key && otherEntry.value == value && externalFileNames.contains(
                                                            otherEntry.key
                                                        )
                                                    ) {
                                                        foundMatch = true
                                                        break // 找到匹配项，跳出循环
                                                    }
                                                }
                                            }
                                            // 只有当未找到匹配项时，才删除文件
                                            if (!foundMatch) {
                                                FileUtils.deleteFilePath(value)
                                                val message = "xpu: 文件 " + value + " 是旧文件，进行删除"
                                                if (LogUtil.isLoggable(4)) {
                                                    Log.i(LogUtil.TAG, message)
                                                }
                                            }
                                            // 从当前map中移除条目
                                            it.remove()
                                        }
                                    }
                                }
                            } else {
                                // An item with no libraries is marked invalid with a "libraries为空"
                                // message and gets no downloads.
                                item.setValid(false)
                                item.setMsg("libraries为空")
                            }
                            // Each item is put back so its validity and message reach the cache
                            // manager before the items are saved below.
                            kitCallback.kit.mCacheManager.putXpuItem(item.getDirname(), item)
                        }
                        // 单独存储最终结果，便于外部调用查询
                        kitCallback.kit.mCacheManager.store
                            .save(
                                kitCallback.kit.mCacheManager.xpuFilePathMap,
                                "XPUFilePathMap"
                            )
                        // After all downloads, the path map is persisted under "XPUFilePathMap"
                        // and the items are saved again. The Callable's true result is passed to
                        // the Consumer, which does not read it.
                        kitCallback.kit.mCacheManager.saveXpuItems()
                        true
                    },
                    Consumer<Boolean> {
                        DebugUtil.getInstance().i("xpu: fetchXPUList 下载结束")
                        val mCache = kitCallback.kit.mCacheManager
                        // xpuPathMap is emptied, both in memory and in the "xpuPathMap"
                        // preference, before it is rebuilt from key to dirname.
                        val pathMap = mCache.xpuPathMap
                        if (pathMap == null) {
                            mCache.xpuPathMap = HashMap<String, String>()
                        } else {
                            pathMap.clear()
                        }
                        mCache.store.preferences.edit().remove("xpuPathMap").apply()
                        val access = kitCallback.kit
                        val list = access.mCacheManager.getXpuItems()

                        val items: List<MTXPUItem>
                        if (list != null) {
                            items = list
                        } else {
                            items = ArrayList<MTXPUItem>()
                        }
                        var errorMsg = ""
                        // errorMsg keeps the first invalid item's key and message in the form "xpu
                        // error: <key>下载失败:<msg>". The loop stops at that item, so valid items
                        // after it are not added to xpuPathMap.
                        for (i in items.indices) {
                            val item = items.get(i)
                            if (item.getValid() == null || !item.getValid()) {
                                errorMsg = "xpu error: " + item.getKey() + "下载失败:" + item.getMsg()
                                DebugUtil.getInstance()
                                    .d("xpu: " + item.getKey() + "下载失败，原因:" + item.getMsg())
                                break
                            } else {
                                DebugUtil.getInstance()
                                    .d("xpu: " + item.getKey() + "下载成功，路径为:" + item.getDirname())
                                access.mCacheManager.xpuPathMap!!.put(item.getKey(), item.getDirname())
                            }
                        }

                        access.mCacheManager.store.save(access.mCacheManager.xpuPathMap, "xpuPathMap")

                        kitCallback.kit.startXPUCheck()
                        kitCallback.kit.installPriority =
                            PriorityDownloadScheduler.Priority.PRELOAD
                        // Progress is recomputed with the same integer formula once the IO work
                        // has ended.
                        if (kitCallback.kit.XPUTotalDownloadCount > 0) {
                            kitCallback.kit.XPUDownloadProgress =
                                (kitCallback.kit.XPUCurrentDownloadCount * 100) / kitCallback.kit.XPUTotalDownloadCount
                        }
                        // Every waiting request receives errorMsg, which is empty when no item was
                        // invalid. The queue is then cleared so each request is answered once.
                        for (i in 0 until kitCallback.kit.xpuRequestQueue.size) {
                            kitCallback.kit.xpuRequestQueue.get(i)
                                .onResult(errorMsg)
                        }
                        kitCallback.kit.xpuRequestQueue.clear()
                        // Model preload is refreshed only when the callback marks a version
                        // change, after the queued requests have been answered.
                        if (kitCallback.versionChanged) {
                            DebugUtil.getInstance()
                                .i("检测到版本更新，开始更新模型预加载")
                            kitCallback.kit.updateModelPreload()
                        }
                    }
                )
                // Returning here skips the fallback, so queued requests are answered only by the
                // Consumer after the IO work ends.
                return
            }
        }
        // In the fallback, the XPU check and the PRELOAD priority start, and progress is set to
        // 100, only while XPUTotalDownloadCount is still 0.
        if (kitCallback.kit.XPUTotalDownloadCount == 0) {
            kitCallback.kit.startXPUCheck()
            kitCallback.kit.installPriority =
                PriorityDownloadScheduler.Priority.PRELOAD
            kitCallback.kit.XPUDownloadProgress = 100
        }
        // Queued requests get an empty message here even when the response failed or carried no
        // data.
        for (i in 0 until kitCallback.kit.xpuRequestQueue.size) {
            val item = kitCallback.kit.xpuRequestQueue.get(i)
            item.onResult("")
        }
        kitCallback.kit.xpuRequestQueue.clear()
    }
}
