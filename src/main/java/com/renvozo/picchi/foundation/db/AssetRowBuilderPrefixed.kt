/*
 * Builds a LivePhotoAsset from seventeen column values by handing each argument, unchanged and in
 * the received order, to the constructor. Its only difference from AssetRowBuilder is that the
 * first parameter is named id_.
 */
package com.renvozo.picchi.foundation.db

class AssetRowBuilderPrefixed : Function17<String, String, String, String, Long, String, String, Long, String, String, Long, Long, Long, Long, Boolean, Long, Long, LivePhotoAsset> {
    override fun invoke(
        id_: String,
        asset_id: String,
        cover_relative_path: String,
        cover_url: String,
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
        // id_ goes into the first constructor slot. The order must match LivePhotoAsset's
        // parameter list exactly, because swapped neighbours of the same type would give no
        // compile error.
        return LivePhotoAsset(
            id_,
            asset_id,
            cover_relative_path,
            cover_url,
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
