/*
 * Supplies a fresh ConcurrentHashMap from RandomAccessFile to MappedByteBuffer, with initial
 * capacity 10, on each invocation.
 */
package com.renvozo.lib.videocache3.cache.policy

import java.io.RandomAccessFile
import java.nio.MappedByteBuffer
import java.util.concurrent.ConcurrentHashMap

private object BufferMapInitializer : () -> java.util.concurrent.ConcurrentHashMap<java.io.RandomAccessFile, MappedByteBuffer>{
    override fun invoke(): ConcurrentHashMap<RandomAccessFile, MappedByteBuffer> {
        return ConcurrentHashMap(10)
    }
}
