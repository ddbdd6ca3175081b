/*
 * Holds the cancellation state that a download's readers poll and builds the slice objects that
 * receive it; isCancelled is true once cancelled is set or the creating thread is interrupted.
 */
package app.cache.strategy

import android.content.Context
import com.renvozo.lib.videocache3.cache.FileSliceCachePool
import com.renvozo.lib.videocache3.chain.d_2
import com.renvozo.lib.videocache3.main.h_2
import com.renvozo.lib.videocache3.slice.FileSliceImpl

class StateMonitor(
    context: Context,
    sliceCachePool: FileSliceCachePool,
    fileStreamOperation: d_2,
    chain: d_2
) {
    @Volatile
    var cancelled: Boolean = false

    /**
     * fileSlice and sliceLoader receive this before the init block assigns thread, so thread is
     * not yet set while their constructors run.
     */
    val fileSlice = FileSliceImpl(sliceCachePool, this, fileStreamOperation, chain)
    val sliceLoader = com.renvozo.lib.videocache3.slice.b_2(context, fileSlice, this)
    // The thread that created this monitor; its interruption also counts as cancellation
    val thread: Thread
    var httpConnection: com.renvozo.lib.videocache3.http.b_2? = null

    init {
        thread = Thread.currentThread()
    }

    fun isCancelled(): Boolean {
        return (cancelled || thread.isInterrupted)
    }

    /**
     * Only sets the task's flag; nothing is removed from any collection here.
     */
    fun removeDownloadTask(fileRequest: FileDownloadTask) {
        if (h_2.e()) {
            h_2.a("removeDownloadTask " + fileRequest.rangeBegin + " " + fileRequest.rangeEnd)
        }

        fileRequest.cancelled = true
    }
}
