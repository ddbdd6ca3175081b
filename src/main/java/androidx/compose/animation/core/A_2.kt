/*
 * Dispatches invoke on the constructor index: 0 and 1 pick their branches, and every other index
 * formats a usage item.
 */
package androidx.compose.animation.core

import com.renvozo.picchi.business.main.screen.PopUpToInclusiveLambda
import com.renvozo.picchi.business.setting.UsageDetailItem
import app.navigation.AppRoute

class A_2(
    @JvmField val a: Int,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = when (this.a) {
        0 -> SuspendAnimationKt.b(value as AnimationScope<Float, AnimationVector1D>)

        1 -> {
            (value as androidx.navigation.j_2).a(AppRoute.Home.route, PopUpToInclusiveLambda(0))
            Unit
        }

        else -> {
            // Trailing zeros and then a dot are trimmed: a percent printing as 30.0 gives
            // "title：30%", while 12.5 stays 12.5.
            val item = value as UsageDetailItem
            "${item.title}：${item.usedPercent.toString().trimEnd('0').trimEnd('.')}%"
        }
    }
}
