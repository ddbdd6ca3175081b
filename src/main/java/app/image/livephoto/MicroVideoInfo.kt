/*
 * Mutable record of an embedded micro video: mime, byte offset, length, realLength, and the
 * nullable videoStartUs and videoEndUs, all printed by toString.
 */
package app.image.livephoto

/**
 * 微视频信息
 */
data class MicroVideoInfo(
    var mime: String? = null,
    var offset: Long = 0,
    var length: Long = 0,
    var realLength: Long = 0,
    var videoStartUs: Long? = null,
    var videoEndUs: Long? = null,
) {
    override fun toString(): String =
        "MicroVideo(\n            mime=$mime, offset=$offset, length=$length, realLength=$realLength" +
            ", videoStartUs=$videoStartUs, videoEndUs=$videoEndUs\n            )"
}
