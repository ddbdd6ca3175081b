/*
 * Shared state keyed by resource cache key: in-flight tasks with their fan-out callbacks, and
 * finished responses. Access goes through lock, as getTask and CacheUploadListener do.
 */
package app.upload2

import java.util.LinkedHashMap

/**
 * 上传任务缓存
 */
class UploadTaskCache {
    /**
     * LinkedHashMap keeps entries in insertion order.
     */
    val tasks: MutableMap<String, Pair<AigcUploadTask, MultiUploadCallback>> = LinkedHashMap()
    val responses: MutableMap<String, UploadResponse?> = LinkedHashMap()
    val lock = Any()

    fun getTask(key: String): AigcUploadTask? {
        synchronized(lock) {
            val pair: Pair<AigcUploadTask, MultiUploadCallback>? = tasks[key]
            return pair?.first
        }
    }
}
