/*
 * Runs a no-argument action chosen by mode. With 0 it passes the captured queue and callback to
 * NextFrameEndCallbackQueue.a. With any other value it either applies the Slim page directly or
 * opens the subscription entry. The page is applied when the user is VIP, VIP-restricted, or uses
 * no feature that needs VIP.
 */
package androidx.compose.runtime

import androidx.fragment.app.FragmentActivity
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.aldedex.viewmodel.SlimEditViewModel
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.foundation.service.VipManager

class DebugLambdaO(
    val mode: Int,
    val first: Any,
    val second: Any,
) : Function0<Any?> {
    override operator fun invoke(): Any? {
        when (mode) {
            0 -> return NextFrameEndCallbackQueue.a(first as NextFrameEndCallbackQueue, second as () -> Unit)
            else -> {
                val vm = first as SlimEditViewModel
                val activity = second as FragmentActivity
                val su = vm.sessionUseCase
                val isVip = SubscriptionRepo.isVipEffective()
                val isRestricted = SubscriptionRepo.isVipRestricted()
                // needVip is true when background protection is on or when a render use case
                // exists whose state has hasAiProRes; a null renderUseCase counts as false.
                val needVip = vm.mutableState.value.backgroundProtectionEnabled ||
                    AldeDexSessionUseCase.renderUseCase.let { it != null && it.state.value.hasAiProRes }
                if (isVip || isRestricted || !needVip) {
                    su.applyPageQuietly(AldeDexPage.Slim)
                } else {
                    // Lists the features in use, so with both flags set the value is
                    // "face-body-background,face-body-quick".
                    val funcList = mutableListOf<String>()
                    if (vm.state.value.backgroundProtectionEnabled) funcList.add("face-body-background")
                    if (AldeDexSessionUseCase.renderUseCase.let { it != null && it.state.value.hasAiProRes }) {
                        funcList.add("face-body-quick")
                    }
                    VipManager.showSubscriptionEntry(
                        activity = activity,
                        trigger = 7,
                        dataMap = mapOf("func" to funcList.joinToString(","))
                    )
                }
                return Unit
            }
        }
    }
}
