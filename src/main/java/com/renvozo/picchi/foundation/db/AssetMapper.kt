/*
 * Builds a PictureAsset from twelve column values by passing each argument, unchanged and in
 * order, to the PictureAsset constructor.
 */
package com.renvozo.picchi.foundation.db

internal class AssetMapper : Function12<String, String, String, String, Long, Boolean, Long, Long, Long, String, Long, Long, PictureAsset> {
    /**
     * The Long named boolValue sits at position five, and only isPrivate is a real Boolean, so
     * position decides each field.
     */
    override fun invoke(id: String, asset_id: String, relative_path: String, url: String, boolValue: Long, isPrivate: Boolean, creditsBalance: Long, lifetime: Long, fileSize: Long, format: String, moderationState: Long, breastsTestScore: Long): PictureAsset {
        return PictureAsset(id, asset_id, relative_path, url, boolValue, isPrivate, creditsBalance, lifetime, fileSize, format, moderationState, breastsTestScore)
    }
}
