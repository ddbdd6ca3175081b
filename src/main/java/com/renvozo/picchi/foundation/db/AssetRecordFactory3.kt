/*
 * Builds a PictureAsset from twelve values by passing each argument straight through in the same
 * order. It keeps no state, so one instance can serve any number of rows.
 */
package com.renvozo.picchi.foundation.db

class AssetRecordFactory3 : Function12<String, String, String, String, Long, Boolean, Long, Long, Long, String, Long, Long, PictureAsset> {
    /**
     * The match is by position only. Neighbours such as expiration_time, title and page_size share
     * the Long type, so a swapped parameter still compiles but fills the wrong field.
     */
    override operator fun invoke(
        id: String,
        asset_id_: String,
        relative_path: String,
        url: String,
        session_count: Long,
        has_archived: Boolean,
        expiration_time: Long,
        title: Long,
        page_size: Long,
        format: String,
        cover_offset: Long,
        expand_char_count: Long,
    ): PictureAsset = PictureAsset(
        id,
        asset_id_,
        relative_path,
        url,
        session_count,
        has_archived,
        expiration_time,
        title,
        page_size,
        format,
        cover_offset,
        expand_char_count,
    )
}
