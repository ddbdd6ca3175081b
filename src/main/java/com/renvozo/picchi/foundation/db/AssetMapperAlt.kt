/*
 * Builds a PictureAsset from twelve values exactly as AssetMapper does, forwarding each argument
 * in order with no conversion.
 */
package com.renvozo.picchi.foundation.db

internal class AssetMapperAlt : Function12<String, String, String, String, Long, Boolean, Long, Long, Long, String, Long, Long, PictureAsset> {
    /**
     * format_ is only a parameter name; it still fills the tenth constructor slot. The Long
     * boolValue differs from the Boolean isPrivate.
     */
    override fun invoke(id: String, asset_id: String, relative_path: String, url: String, boolValue: Long, isPrivate: Boolean, creditsBalance: Long, lifetime: Long, fileSize: Long, format_: String, moderationState: Long, breastsTestScore: Long): PictureAsset {
        return PictureAsset(id, asset_id, relative_path, url, boolValue, isPrivate, creditsBalance, lifetime, fileSize, format_, moderationState, breastsTestScore)
    }
}
