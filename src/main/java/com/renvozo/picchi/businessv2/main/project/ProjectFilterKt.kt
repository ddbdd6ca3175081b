/*
 * Checks whether each live photo media part has a usable source, and maps an asset's cover URLs by
 * id-based keys.
 */
package com.renvozo.picchi.businessv2.main.project

import app.editmessage.LivePhotoAsset
import com.renvozo.picchi.businessv2.model.CommonMessageDataSerializer
import com.renvozo.picchi.foundation.db.LivePhotoAsset as DbLivePhotoAsset

fun hasSearchText(
    messageUrl: String,
    imageUrl: String?,
    relativePath: String?
): Boolean {
    // Null or whitespace-only values count as absent; one non-blank source suffices.
    return messageUrl.isNotBlank() ||
            imageUrl?.isNotBlank() == true ||
            relativePath?.isNotBlank() == true
}

fun LivePhotoAsset.toCoverMap(): Map<String, String> {
    // Id 7 gives keys "7-cover" and "7-first-frame".
    return mapOf(
        "$id-cover" to url,
        "$id-first-frame" to firstFrameUrl
    )
}

// Cover, first frame and video must each be available from the message or the stored asset.
fun CommonMessageDataSerializer.matchesFilter(
    asset: DbLivePhotoAsset?
): Boolean {
    // A blank coverUrl falls back to url; with a null asset only message URLs count.
    return hasSearchText(
        coverUrl.ifBlank { url },
        asset?.coverUrl,
        asset?.coverRelativePath
    ) && hasSearchText(
        firstFrameUrl,
        asset?.firstFrameUrl,
        asset?.firstFrameRelativePath
    ) && hasSearchText(
        videoUrl,
        asset?.videoUrl,
        asset?.videoRelativePath
    )
}
