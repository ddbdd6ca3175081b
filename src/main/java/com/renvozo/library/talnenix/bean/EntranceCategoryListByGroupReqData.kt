/*
 * A Gson request body that asks for the category list of a group. The body fields carry fixed
 * defaults, which callers may override after they build the object and before it is serialized.
 */
package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName
import com.renvozo.library.talnenix.core.utils.TalneNixUUID

data class EntranceCategoryListByGroupReqData(
    @SerializedName("category_group_code")
    var category_group_code: String,
    @SerializedName("app_id")
    var app_id: Long,
    @SerializedName("trace_id")
    var trace_id: String = TalneNixUUID.getUUID()
) {

    /**
     * The body fields are left out of equals, copy and toString but are still serialized.
     */
    @SerializedName("business_flag")
    var business_flag = 0

    @SerializedName("platform")
    var platform = 1

    @SerializedName("default_selected_list")
    var default_selected_list = ""

    @SerializedName("default_selected_tab_code")
    var default_selected_tab_code = ""

    @SerializedName("default_selected_product_id")
    var default_selected_product_id = ""

    /**
     * This starts at -1 and is sent as -1 unless it is reassigned.
     */
    @SerializedName("select_index")
    var select_index = -1

}
