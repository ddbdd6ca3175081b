/*
 * Lets several tasks with the same key share one upload: the group is the callback given to the
 * upload provider. Each invoke stores its arguments, marks the group finished and forwards them to
 * every attached TaskCallback.
 */
package com.renvozo.webview.protocol.network

import kotlin.collections.arrayListOf

class UploadTaskGroup(val key: String, taskCallback: TaskCallback) : Function4<Int, Long, Int, String?, Unit> {

    val callbacks: ArrayList<TaskCallback> = arrayListOf<TaskCallback>(taskCallback)
    val taskIds: ArrayList<String> = arrayListOf<String>(taskCallback.taskId)
    var data: String? = null
    var status: Int = 0
    var bytesSent: Long = 0
    var progressValue: Int = 200
    private var finished: Boolean = false

    /**
     * A callback joining a finished group gets the stored result at once and is still added, so
     * later invocations reach it too.
     */
    @Synchronized
    fun addCallback(uploadCallback: TaskCallback) {
        if (finished) {
            uploadCallback.onComplete(bytesSent, status, progressValue, data)
        }
        if (!callbacks.contains(uploadCallback)) {
            callbacks.add(uploadCallback)
            taskIds.add(uploadCallback.taskId)
        }
    }

    override operator fun invoke(status: Int, totalBytesSent: Long, bytesLength: Int, data: String?) {
        // 失败或成功返回数据时结束该分组
        if (status == 0) {
            if (data != null) {
                UploadTaskManager.cancelUpload(key)
            }
        } else {
            UploadTaskManager.cancelUpload(key)
        }
        // cancelUpload runs first, outside this lock; the loop holds the lock so addCallback
        // cannot change callbacks during it.
        synchronized(this) {
            this.status = status
            bytesSent = totalBytesSent
            progressValue = bytesLength
            this.data = data
            finished = true
            for (callback in callbacks) {
                callback.onComplete(totalBytesSent, status, bytesLength, data)
            }
        }
    }

}
