/*
 * Lambda whose meaning depends on branchId. Branch 0 makes a popUpTo inclusive and returns Unit.
 * Any other branch returns the character length of a ContentTypes item's text.
 */
package com.renvozo.picchi.business.main.screen

import androidx.navigation.PopUpToBuilder
import content.ContentTypes

/**
 * 分支 0：popUpTo 时包含目标页；其他分支：返回文本长度
 */
internal class PopUpToInclusiveLambda(
    private val branchId: Int
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when(branchId){
            0 ->
            {
                val builder = value as PopUpToBuilder
                // Inclusive also removes the popUpTo target itself, not just the entries above it.
                builder.inclusive = true
                return Unit
            }
            else ->
            {
                val contentType = value as ContentTypes
                // For example, text "abc" returns 3, boxed as Any?.
                return contentType.text.length
            }
        }
    }
}
