/*
 * Returns a new, empty thread-safe map from Socket to a nullable CacheFileAccess each time it is
 * invoked.
 */
package com.renvozo.lib.videocache3.main

import app.videocache.CacheFileAccess
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap

private object SocketDataWritersFactory : () -> ConcurrentHashMap<Socket, CacheFileAccess?> {
    override fun invoke(): ConcurrentHashMap<Socket, CacheFileAccess?> {
        return ConcurrentHashMap()
    }
}
