/*
 * Holds process-wide shared state: the current RedirectConfig, a concurrent map from URL to
 * UrlCacheLock, and one ReentrantLock named for exo caching.
 */
package com.renvozo.lib.videocache3.main

import app.preload.RedirectConfig
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock

internal object CacheRegistry {

    /** 资源配置项 */
    var config: RedirectConfig? = null

    /** 有缓存 url ->lock[UrlCacheLock]  */
    val urlResCacheLock = ConcurrentHashMap<String, UrlCacheLock>()

    val exoCacheLock = ReentrantLock()

}
