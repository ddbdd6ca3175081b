/*
 * Maps the seven columns of a PhotoInfo row, in query order, to a PhotoInfo by passing each value
 * straight to its constructor.
 */
package com.renvozo.picchi.foundation.db

/**
 * Row mapper for PhotoInfo queries.
 */
internal class DownloadItemFactory : (String, Int, Int, Long, String, String, Boolean) -> PhotoInfo {
    override fun invoke(
        id: String,
        width: Int,
        height: Int,
        fileSize: Long,
        url: String,
        relativePath: String,
        isNotSafe: Boolean,
    ) =
        PhotoInfo(
            id,
            width,
            height,
            fileSize,
            url,
            relativePath,
            isNotSafe,
        )
}
