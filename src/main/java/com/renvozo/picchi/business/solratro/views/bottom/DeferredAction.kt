/*
 * Packs one of two deferred UI actions into a zero-argument callback, picked by kind and run with
 * untyped target and argument values. Kind 0 passes the selected conversation's id from a
 * multi-image view state to a handler. Any other kind either opens the subscription entry or moves
 * the retouch session to the Erase page.
 */
package com.renvozo.picchi.business.solratro.views.bottom

import androidx.fragment.app.FragmentActivity
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.aldedex.viewmodel.RetouchEditVM
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.foundation.service.VipManager
import agent.display.ConversationViewState

class DeferredAction(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : Function0<Unit> {
    /**
     * The casts are not checked against kind, so a target or argument of the wrong type throws
     * ClassCastException only when this runs.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val handler = target as (Any?) -> Unit
                val singleViewState = argument as ConversationViewState.MultiImageSingleView
                // selectedIndex must fall inside conversations, or this throws
                // IndexOutOfBoundsException.
                handler(singleViewState.conversations[singleViewState.selectedIndex].id)
            }
            else -> {
                val retouchViewModel = target as RetouchEditVM
                val activity = argument as FragmentActivity

                // 非会员且渲染状态开启 AI 擦除 Pro 时走订阅入口，否则直接打开擦除页
                val vip = VipManager.instance
                val vipEffective = SubscriptionRepo.isVipEffective()
                val vipRestricted = SubscriptionRepo.isVipRestricted()
                val renderHandler = retouchViewModel.session.renderUseCase
                val renderState = renderHandler?.handlerStateFlow?.value
                // A null render use case or null state fails the == true check and goes to the
                // Erase page, and so does any restricted user.
                if (!vipEffective && !vipRestricted && renderState?.hasAiEraserPro == true) {
                    vip.showSubscriptionEntry(activity, 7, extraParams = mapOf("func" to "eraser-ai"))
                } else {
                    AldeDexSessionUseCase.applyPage(AldeDexPage.Erase, null)
                }
            }
        }
    }
}
