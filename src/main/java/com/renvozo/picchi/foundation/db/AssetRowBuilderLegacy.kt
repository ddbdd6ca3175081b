/*
 * Builds a LivePhotoAsset from seventeen column values by forwarding each argument to the
 * constructor unchanged and in order. It behaves exactly like AssetRowBuilder; the only difference
 * is that the fourth parameter is named cover_url_.
 */
package com.renvozo.picchi.foundation.db

class AssetRowBuilderLegacy : Function17<String, String, String, String, Long, String, String, Long, String, String, Long, Long, Long, Long, Boolean, Long, Long, LivePhotoAsset> {
    override fun invoke(
        id: String,
        asset_id: String,
        cover_relative_path: String,
        cover_url_: String,
        coverSize: Long,
        first_frame_relative_path: String,
        first_frame_url: String,
        firstFrameSize: Long,
        video_relative_path: String,
        video_url: String,
        createdAt: Long,
        updatedAt: Long,
        renderStartTime: Long,
        renderEndTime: Long,
        isHidden: Boolean,
        index: Long,
        version: Long
    ): LivePhotoAsset {
        // cover_url_ lands in the constructor's fourth slot. The mapping is by position, so the
        // parameter name has no effect on which field receives the value.
        return LivePhotoAsset(
            id,
            asset_id,
            cover_relative_path,
            cover_url_,
            coverSize,
            first_frame_relative_path,
            first_frame_url,
            firstFrameSize,
            video_relative_path,
            video_url,
            createdAt,
            updatedAt,
            renderStartTime,
            renderEndTime,
            isHidden,
            index,
            version
        )
    }
}
