/*
 * Passes the seven PhotoInfo columns by position into the PhotoInfo constructor, so the argument
 * order must match both the query's columns and the constructor.
 */
package com.renvozo.picchi.foundation.db

/**
 * Row mapper for PhotoInfo queries.
 */
internal class PhotoInfoRowFactory : (String, Int, Int, Long, String, String, Boolean) -> PhotoInfo {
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
