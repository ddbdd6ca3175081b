/*
 * Kept record of a video's source and real URL names, its length and its MIME type.
 */
package com.renvozo.lib.videocache3.bean

import androidx.annotation.Keep

@Keep
data class LastVideoInfoBean(
    val sourceUrlName: String,
    var length: Int,
    var mime: String?,
    var realUrlName: String
)
