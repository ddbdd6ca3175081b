/*
 * Describes one ranged download of a video file: its byte range, current position, total size, the
 * FileSliceReadTask it feeds, and a cancelled flag that StateMonitor.removeDownloadTask sets.
 */
package app.cache.strategy

import app.videocache.source.PlaybackUrl

class FileDownloadTask(
    var url: String,
    val videoUrl: PlaybackUrl,
    val sourceUrlFileName: String,
    val rangeBegin: Long,
    val rangeEnd: Long,
    var position: Long,
    val fileSize: Long,
    val fileSliceReadTask: FileSliceReadTask
) {

    /**
     * This flag is left out of equals and hashCode, so cancelling a task does not change how it
     * compares or hashes.
     */
    var cancelled: Boolean = false // Whether cancelled

    /**
     * Compares every constructor value. Because url and position are var, changing either one
     * after the task is stored in a hash-based collection leaves it under the wrong hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true // Compare address, if address is the same, then entity is also the same
        if (other !is FileDownloadTask) return false

        if (url != other.url) return false
        if (videoUrl != other.videoUrl) return false
        if (sourceUrlFileName != other.sourceUrlFileName) return false
        if (rangeBegin != other.rangeBegin) return false
        if (rangeEnd != other.rangeEnd) return false
        if (position != other.position) return false
        if (fileSize != other.fileSize) return false
        if (fileSliceReadTask != other.fileSliceReadTask) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + videoUrl.hashCode()
        result = 31 * result + sourceUrlFileName.hashCode()
        result = 31 * result + rangeBegin.hashCode()
        result = 31 * result + rangeEnd.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + fileSize.hashCode()
        result = 31 * result + fileSliceReadTask.hashCode()
        return result
    }

    override fun toString(): String {
        return "[FileDownloadTask] Range:$rangeBegin-$rangeEnd/$fileSize"
    }
}
