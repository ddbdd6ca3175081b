/*
 * Resolves a no-argument callback by kind. Kind 0 asks QuickBindDialogFragment.supplyValue, and
 * kind 1 toggles the BodyShape page on an AldeDexHolder's session use case. Other kinds defer to
 * ShaderBrushSpan.a.
 */
package com.renvozo.library.account.activity.screen.fragment

import androidx.compose.ui.text.platform.style.ShaderBrushSpan
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexHolder

/**
 * 按 kind 分派的无参回调
 */
class ThunksActionSupplier(@JvmField val target: Any?, @JvmField val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> QuickBindDialogFragment.supplyValue(target as QuickBindDialogFragment)
        1 -> {
            val handle = target as AldeDexHolder
            val useCase = handle.sessionUseCase
            val page = AldeDexPage.BodyShape
            // An active page is deactivated and an inactive one is activated, both with null as
            // the second argument.
            if (useCase.isPageActive(page)) {
                useCase.deactivatePage(page, null)
            } else {
                useCase.activatePage(page, null)
            }
            Unit
        }
        else -> ShaderBrushSpan.a(target as ShaderBrushSpan)
    }

}
