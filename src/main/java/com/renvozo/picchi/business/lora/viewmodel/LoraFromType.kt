/*
 * The four places a lora flow can start from. getAlbumEnterFrom maps each one to its own
 * AlbumEnterFrom, and its exhaustive when forces a mapping for any new value.
 */
package com.renvozo.picchi.business.lora.viewmodel

import com.renvozo.picchi.business.album.model.AlbumEnterFrom

enum class LoraFromType {
    HOME,
    EDIT,
    SETTING,
    SAVE;

    fun getAlbumEnterFrom(): AlbumEnterFrom {
        return when (this) {
            HOME -> AlbumEnterFrom.HOME_PAGE_LORA
            EDIT -> AlbumEnterFrom.EDIT_PAGE_LORA
            SETTING -> AlbumEnterFrom.LORA_SHEET_MODEL_MANAGEMENT_ALBUM
            SAVE -> AlbumEnterFrom.SAVE_FEATURE_CARD
        }
    }
}
