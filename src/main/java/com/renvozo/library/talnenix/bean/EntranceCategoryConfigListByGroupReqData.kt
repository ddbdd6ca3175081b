/*
 * A Gson request body that asks for category configs by group. Each instance gets a new trace id
 * unless one is passed in.
 */
package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.library.talnenix.core.utils.TalneNixUUID

data class EntranceCategoryConfigListByGroupReqData(
    @SerializedName("category_group_code")
    var category_group_code: String,
    @SerializedName("app_id")
    var app_id: String,
    @SerializedName("trace_id")
    var trace_id: String = TalneNixUUID.getUUID()
) {
    /**
     * This is sent as an empty string unless the caller assigns it after construction.
     */
    @SerializedName("default_selected_list")
    var default_selected_list: String = ""
}
