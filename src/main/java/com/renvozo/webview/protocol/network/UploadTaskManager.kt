/*
 * Tracks task callbacks by taskId and keeps one upload group per key; both methods lock the
 * object, so they never interleave. When a group is cancelled, its tasks' callbacks leave
 * callbacksByTaskId for a 100-entry LRU cache.
 */
package com.renvozo.webview.protocol.network

import android.util.LruCache
import com.renvozo.webview.listener.WebViewDelegates
import java.util.HashMap
import java.util.UUID

object UploadTaskManager {

    val callbackCache = LruCache<String, TaskCallback>(100)
    val uploadGroups = HashMap<String, UploadTaskGroup>()
    val callbacksByTaskId = HashMap<String, TaskCallback>()

    @Synchronized
    @Throws(Exception::class)
    fun startUpload(uploadFileParams: UploadFileParams) {
        // A taskId not in the map, including one the page chose, is replaced with a new UUID.
        var uploadCallback = callbacksByTaskId[uploadFileParams.taskId]
        if (uploadCallback == null) {
            uploadFileParams.taskId = UUID.randomUUID().toString()
            uploadCallback = TaskCallback(uploadFileParams)
            callbacksByTaskId[uploadFileParams.taskId] = uploadCallback
        }
        var uploadGroup = uploadGroups[uploadFileParams.key]
        if (uploadGroup == null) {
            uploadGroup = UploadTaskGroup(uploadFileParams.key, uploadCallback)
            // The group is stored only after uploadFile returns; if that call throws, the
            // exception reaches the caller and no group is kept.
            WebViewDelegates.fileUploadProvider.uploadFile(uploadFileParams.appKey, uploadFileParams.filePath ?: "", uploadFileParams.type, uploadFileParams.extension, uploadGroup)
            uploadGroups[uploadFileParams.key] = uploadGroup
        } else {
            uploadGroup.addCallback(uploadCallback)
        }
    }

    @Synchronized
    internal fun cancelUpload(key: String) {
        // A key with no group, such as a repeated cancel, returns without change.
        val group = uploadGroups.remove(key)
        if (group == null) {
            return
        }
        // 将分组内任务的回调移入缓存
        for (taskId in group.taskIds) {
            val uploadCallback = callbacksByTaskId.remove(taskId)
            if (uploadCallback != null) {
                callbackCache.put(taskId, uploadCallback)
            }
        }
    }

}
