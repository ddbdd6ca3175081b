/*
 * Per-session state: a random id, a retry checker and lazily built task and upload managers.
 */
package com.renvozo.library.mtaigc

import app.upload2.UploadTaskCache
import com.renvozo.library.mtaigc.aigc.AigcTaskManager
import java.util.UUID

class MtAigcSession {

    var sessionId = UUID.randomUUID().toString()

    val retryChecker = RetryChecker()

    val taskManager = lazy {
        AigcTaskManager()
    }

    val uploadManager = lazy {
        UploadTaskCache()
    }

    /**
     * True on a task-response cache hit; otherwise the upload cache is created if needed and
     * checked under its lock.
     */
    fun isCached(cacheKey: String): Boolean {
        val taskStatus = taskManager.value.responseCache.getCachedResponse(cacheKey)
        if (taskStatus == null) {
            val upload = uploadManager.value
            val containsKey = synchronized(upload.lock) {
                upload.responses.containsKey(cacheKey)
            }
            if (!containsKey) {
                return false
            }
        }
        return true
    }

}
