/*
 * Interface through which a read task asks for data at a position and later detaches from the
 * slice it used.
 */
package com.renvozo.lib.videocache3.slice

import app.cache.strategy.FileSliceReadTask

interface FileSlice {

    fun readSlice(fileSliceReadTask: FileSliceReadTask, position: Long, requestEnd: Long): Int

    fun detachReadTask(fileSliceReadTask: FileSliceReadTask)
}
