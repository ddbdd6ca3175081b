/*
 * Each invocation asks VipManager.payWindowHelper to fetch VIP info and routes the outcome through
 * a SuccessCallbackAdapter into a CompletionContinuation.
 */
package androidx.compose.ui.text

import androidx.compose.material3.CompletionContinuation
import com.renvozo.picchi.foundation.service.SuccessCallbackAdapter
import com.renvozo.picchi.foundation.service.VipManager

class BooleanVipEmitter : Function1<Boolean, Unit> {
    val restore: (Any) -> Any? = { value -> q(value) }

    override fun invoke(vipActive: Boolean) {
        // A new continuation is built for every call, so completion state is never shared between
        // invocations.
        val completion = CompletionContinuation(1)
        VipManager.payWindowHelper.fetchVipInfo(SuccessCallbackAdapter(completion))
    }
}
