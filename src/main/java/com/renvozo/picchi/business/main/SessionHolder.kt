package com.renvozo.picchi.business.main

import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import com.renvozo.picchi.foundation.http.helper.RatingConfig
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/** What this app session keeps for the save page's rating prompt. */
class SessionHolder {
    /** Images saved in this session since the rating prompt last showed. */
    private var savedImages = 0

    /**
     * Counts a save of [sizeOfMedias] images and answers whether the rating prompt shows: only while the
     * server's "rating" config enables it, once the images saved reach its save_image threshold (without
     * that config, RatingConfig's defaults: off, 3 images).
     */
    fun shouldShowAppReview(sizeOfMedias: Int): Boolean {
        savedImages += sizeOfMedias.coerceAtLeast(0)
        val defaults = RatingConfig()
        val rating = ConfigConvertHelper.configs["rating"] as? JsonObject
        val enabled = rating?.get("enable")?.jsonPrimitive?.booleanOrNull ?: defaults.enable
        val threshold = rating?.get("save_image")?.jsonPrimitive?.intOrNull ?: defaults.saveImage
        if (!enabled || savedImages < threshold) return false
        savedImages = 0
        return true
    }
}
