/*
 * Each style pairs a header drawable with a flag for the leading success icon. Primary and Success
 * share the same header and differ only in that flag. Failure uses the placeholder header.
 */
package com.renvozo.picchi.business.common.clipboard

import com.renvozo.picchi.R

/**
 * 弹窗主题样式，决定头图以及是否显示前置成功图标。
 */
internal enum class ClipboardRedeemPopupStyle(
    val headerImageRes: Int,
    val showsLeadingSuccessIcon: Boolean,
) {
    Primary(
        headerImageRes = R.drawable.common_redeem_code_graph,
        showsLeadingSuccessIcon = false,
    ),

    Success(
        headerImageRes = R.drawable.common_redeem_code_graph,
        showsLeadingSuccessIcon = true,
    ),

    Failure(
        headerImageRes = R.drawable.common_redeem_code_header_place_holder,
        showsLeadingSuccessIcon = false,
    ),
}
