/*
 * Builds a PresetCard from twelve column values, passing each argument by position in the order it
 * arrives.
 */
package com.renvozo.picchi.foundation.db

class PresetCardMapper : Function12<String, Int, String, String, String, String, Long, Long, String, String, Boolean, Boolean, PresetCard> {
    /**
     * This order must match PresetCard's constructor because arguments are passed by position; no
     * parameter accepts null.
     */
    public override operator fun invoke(
        preset_id: String,
        type: Int,
        cover: String,
        lang: String,
        title: String,
        prompt: String,
        used_num: Long,
        category_id: Long,
        category_name: String,
        intent_list: String,
        need_face_detection: Boolean,
        is_post_process: Boolean,
    ): PresetCard = PresetCard(
        preset_id,
        type,
        cover,
        lang,
        title,
        prompt,
        used_num,
        category_id,
        category_name,
        intent_list,
        need_face_detection,
        is_post_process
    )
}
