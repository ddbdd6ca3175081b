/*
 * Builds cover lookup keys for Live Photo assets and checks that each media part of a message has
 * a source, either remote or stored.
 */
package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.businessv2.model.CommonMessageDataSerializer
import com.renvozo.picchi.foundation.db.LivePhotoAsset

/** The remote cover and first-frame urls of a Live Photo, keyed "<assetId>-cover" / "<assetId>-first-frame". */
fun app.editmessage.LivePhotoAsset.buildCoverMap(): Map<String, String?> {
    return mapOf(
        "${this.assetId}-cover" to this.url,
        "${this.assetId}-first-frame" to this.firstFrameUrl,
    )
}

/**
 * True only if the cover, first frame and video each have a source. With a null asset, only the
 * message's own urls count.
 */
fun CommonMessageDataSerializer.matchesRecord(
    asset: LivePhotoAsset?
): Boolean {
    // A blank coverUrl falls back to url, so either one satisfies the cover check.
    val mainUrl = this.coverUrl.ifBlank {
        this.url
    }
    return matchesUrlAndPath(
        url = mainUrl,
        legacyUrl = asset?.coverUrl,
        legacyPath = asset?.coverRelativePath
    ) && matchesUrlAndPath(
        url = this.firstFrameUrl,
        legacyUrl = asset?.firstFrameUrl,
        legacyPath = asset?.firstFrameRelativePath
    ) && matchesUrlAndPath(
        url = this.videoUrl,
        legacyUrl = asset?.videoUrl,
        legacyPath = asset?.videoRelativePath
    )
}

private fun matchesUrlAndPath(
    url: String,
    legacyUrl: String?,
    legacyPath: String?
): Boolean {
    // For example, a blank url, a null legacyUrl and a legacyPath of "a.jpg" still give true.
    return url.isNotBlank() || !legacyUrl.isNullOrBlank() || !legacyPath.isNullOrBlank()
}
