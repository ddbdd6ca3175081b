/*
 * Two lambdas chosen by a, with b taken first in the constructor. Index 0 passes transition b and
 * the effect scope to TransitionKt.f. Any other index hands a LoraPurchaseDisplayMode to the
 * callback in b.
 */
package androidx.compose.animation.core

import androidx.compose.runtime.DisposableEffectScope
import com.renvozo.picchi.foundation.util.VipUtil

class L_2(
    @JvmField val b: Any,

    @JvmField val a: Int,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = when (this.a) {
        0 -> TransitionKt.f(
            this.b as Transition<*>,
            value as DisposableEffectScope,
        )

        else -> {
            (this.b as Function1<VipUtil.LoraPurchaseDisplayMode, Unit>).invoke(
                value as VipUtil.LoraPurchaseDisplayMode
            )
            Unit
        }
    }
}
