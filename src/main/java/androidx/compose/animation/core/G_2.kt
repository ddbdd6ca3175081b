/*
 * Two lambdas behind one Function1, chosen by a. Index 0 forwards transitions b and c and the
 * effect scope to TransitionKt.e, and any other index maps a sidebar login trigger. The argument
 * and the stored b and c are cast to each branch's types, so a mismatch throws ClassCastException.
 */
package androidx.compose.animation.core

import androidx.compose.runtime.DisposableEffectScope
import com.renvozo.picchi.business.sidebar.views.SidebarLoginTrigger
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger

class G_2(
    @JvmField val a: Int,
    @JvmField val b: Any,
    @JvmField val c: Any,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = when (this.a) {
        0 -> TransitionKt.e(
            this.b as Transition<*>,
            this.c as Transition<*>,
            value as DisposableEffectScope,
        )

        else -> {
            val onTrigger = this.b as Function1<AppLoginTrigger, Unit>
            val onFinished = this.c as () -> Unit
            val trigger = when (value as SidebarLoginTrigger) {
                SidebarLoginTrigger.TOP -> AppLoginTrigger.SIDEBAR_TOP

                SidebarLoginTrigger.CENTER -> AppLoginTrigger.SIDEBAR_LOGIN
            }
            // The mapped trigger is reported before onFinished runs.
            onTrigger.invoke(trigger)
            onFinished.invoke()
            Unit
        }
    }
}
