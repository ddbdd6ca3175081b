/*
 * Supplies a new, empty LinkedList of RandomAccessFile objects on each invocation.
 */
package com.renvozo.lib.videocache3.cache.policy

import java.io.RandomAccessFile
import java.util.LinkedList

private object QueueInitializer : () -> LinkedList<RandomAccessFile> {
    override fun invoke(): LinkedList<RandomAccessFile> {
        return LinkedList()
    }
}
