/*
 * Wraps a caller's listener so that a finished upload is moved out of the cache's in-flight tasks
 * and its response is recorded under the same resource key, before the caller is notified.
 */
package app.upload2

import aigc.MtAigcLog
import com.renvozo.library.mtaigc.aigc.UploadProgressListener
import com.renvozo.library.mtaigc.resource.UploadAigcResource

/**
 * 包装了一层缓存功能用于通知回调
 */
class CacheUploadListener(
    private val resource: UploadAigcResource,
    private val cache: UploadTaskCache,
    private val listener: UploadProgressListener
) : UploadCallback {

    override fun onComplete(uploadResponse: UploadResponse) {
        if (MtAigcLog.enabled) MtAigcLog.debugWithTag(
            "AigcUploadManager",
            "onUploadComplete : " + resource.resolveCacheKey() + " " + uploadResponse
        )
        // The removal and the insertion happen under one lock, so any reader that holds the lock
        // sees the key in exactly one of the two maps.
        synchronized(cache.lock) {
            cache.tasks.remove(resource.resolveCacheKey())
            //已完成的，放到新列表
            cache.responses[resource.resolveCacheKey()] = uploadResponse
        }
        listener.onComplete(uploadResponse)
    }

    override fun onProgress(progress: Double) {
        listener.onProgress(progress)
    }

}
