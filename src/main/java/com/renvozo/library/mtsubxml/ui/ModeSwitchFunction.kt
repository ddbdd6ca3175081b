/*
 * A value of the wrong type for the mode throws ClassCastException. Other modes change the
 * AnimState in place and return Unit rather than the state.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import anim.AnimState

// mode 0 取分类名；其他值把动画状态的偏移清零
class ModeSwitchFunction(private val mode: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (mode) {
        0 -> (value as EntranceCategoryConfigListByGroupData.CategoryConfigList).category_name
        else -> {
            (value as AnimState).apply {
                x = 0
                y = 0
            }
            Unit
        }
    }
}
