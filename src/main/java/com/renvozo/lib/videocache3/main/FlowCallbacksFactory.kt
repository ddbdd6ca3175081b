/*
 * A function object that returns a new, empty thread-safe map from CacheFileAccess to a nullable
 * FlowCallback on each call.
 */
package com.renvozo.lib.videocache3.main

import app.videocache.CacheFileAccess
import app.videocache.FlowCallback
import java.util.concurrent.ConcurrentHashMap

/**
 * 每个[CacheFileAccess]对应一个[FlowCallback]
 */
private object FlowCallbacksFactory : Function0<ConcurrentHashMap<CacheFileAccess, FlowCallback?>> {
    override fun invoke(): ConcurrentHashMap<CacheFileAccess, FlowCallback?> {
        return ConcurrentHashMap()
    }
}
