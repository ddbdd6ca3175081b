/*
 * One function object with two behaviours chosen by mode. Mode 0 maps a product to a level number,
 * and any other mode writes a Boolean flag to preferences and returns Unit. data is cast with as,
 * so input of the wrong type throws ClassCastException.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.ProductListData
import app.prefs.Prefs

/**
 * mode 为 [MODE_VIP_LEVEL] 时将商品映射为会员等级，
 * 否则把传入的布尔值写入调试用的新画布引导标记。
 */
class VipLevelOrFlagMapper(private val mode: Int) : Function1<Any?, Any?> {
    override fun invoke(data: Any?): Any? {
        return when (mode) {
            MODE_VIP_LEVEL -> {
                data as ProductListData.ListData
                // The sub commodity level is used when it is present and at least 0; otherwise
                // member_type is used when positive, and -1 when it is not. For example, level 2
                // gives 2, a null level with member_type 3 gives 3, and neither gives -1.
                if ((data.sub_commodity_bo?.level ?: -1L) >= 0) {
                    data.sub_commodity_bo?.level ?: -1L
                } else {
                    if (data.member_type > 0) data.member_type.toLong() else -1L
                }
            }
            else -> {
                val isShow = data as Boolean
                Prefs.of("debug_runtime_flags")
                    .putBoolean("force_show_new_version_canvas_guide_every_time", isShow)
                Unit
            }
        }
    }

    companion object {
        const val MODE_VIP_LEVEL = 0
    }
}
