/*
 * Represents one training photo, addressed either by media store id or by file path; the secondary
 * constructor builds an error item that has only a path and a message.
 */
package app.album.mode

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * Lora图片对象
 * @param path 图片的地址
 * @param mediaId 系统图片的id
 */
data class LoraPhotoItem(
    val path: String,
    val mediaId: Long?,
    val creationTime: Long?,
    val featureVector: List<Float>?,
    val errMsg: String?,

    ) {
    /**
     * 初始化参数中的message有值时赋值
     */
    constructor(path: String,errMsg: String): this(
        path = path,
        mediaId = null,
        creationTime = null,
        featureVector=null,
        errMsg = errMsg
    )

    fun toUri(): Uri {
        return if (mediaId!= null) {
            ContentUris.withAppendedId(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                mediaId
            )
        } else {
            // Without an id, as in error items, the path is wrapped as a file URI.
            return Uri.fromFile(File(path))
        }
    }
}
