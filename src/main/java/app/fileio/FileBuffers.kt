/*
 * Reads size bytes at offset from the wrapped descriptor into a new little-endian buffer with
 * pread, giving null if anything throws.
 */
package app.fileio

import android.system.Os
import io.fd.FileDescriptorWrapper
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ByteBuffer 操作
 */
inline fun FileDescriptorWrapper.readAt(offset: Long, size: Int): ByteBuffer? = kotlin.runCatching {
        ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN).also {
            Os.pread(this.fileDescriptor, it, offset)
        }
    }.getOrNull()
