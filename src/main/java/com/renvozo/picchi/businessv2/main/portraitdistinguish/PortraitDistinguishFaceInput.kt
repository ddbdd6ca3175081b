/*
 * Describes one image to run face detection on, and derives an aspect ratio and a cache key from
 * it.
 */
package com.renvozo.picchi.businessv2.main.portraitdistinguish

data class PortraitDistinguishFaceInput(
    val conversationId: String,
    val assetId: String,
    val imagePath: String,
    val displayWidth: Int,
    val displayHeight: Int
) {
    /**
     * Falls back to 1 when either dimension is zero or negative, so it never divides by zero; e.g.
     * 1080 by 1920 gives 0.5625.
     */
    val aspectRatio: Float
        get() = if (displayWidth > 0 && displayHeight > 0) {
            displayWidth.toFloat() / displayHeight.toFloat()
        } else {
            1f
        }

    // Length-prefixed key of conversation id, asset id (image path when blank) and image path.
    val cacheKey: String
        get() = buildString {
            val id = assetId.ifBlank { imagePath }
            // E.g. conversation "c1", blank asset id and path "/p.jpg" give
            // "2:c1|6:/p.jpg|6:/p.jpg".
            append(conversationId.length)
            append(":")
            append(conversationId)
            append("|")
            append(id.length)
            append(":")
            append(id)
            append("|")
            append(imagePath.length)
            append(":")
            append(imagePath)
        }
}
