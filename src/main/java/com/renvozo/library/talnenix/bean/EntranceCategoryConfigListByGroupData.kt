/*
 * Gson model for a response that lists category configs by group; "data" may be absent and then
 * stays null. Each entry keeps its scene code in a nullable raw field behind a non-null property.
 */
package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

data class EntranceCategoryConfigListByGroupData(
    @SerializedName("data")
    var data: List<CategoryConfigList>? = null
) {
    data class CategoryConfigList(
        @SerializedName("category_name")
        var category_name: String = "",
        @SerializedName("entrance_biz_code")
        var entrance_biz_code: String = "",
        @SerializedName("default_select")
        var default_select: Int,
        @SerializedName("prompt_text")
        var prompt_text: String = "",
        @SerializedName("category_type")
        var category_type: Int
    ) {
        /**
         * This is the only field Gson maps for the scene code; a JSON null lands here.
         */
        @SerializedName("scene_biz_code")
        private var scene_biz_code_raw: String? = ""

        /**
         * This has no backing field, so Gson skips it. The getter turns a stored null into "", so
         * callers always get a String.
         */
        var scene_biz_code: String
            get() = scene_biz_code_raw ?: ""
            set(value) {
                scene_biz_code_raw = value
            }
    }
}
