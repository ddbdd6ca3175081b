/*
 * Dispatches a one-argument callback by the kind fixed at construction. Kinds 0 to 2 forward the
 * captured value and the argument to top-level helpers. Any other kind ends a subscription flow on
 * the captured activity.
 */
package androidx.compose.foundation.text.selection

import android.view.View
import androidx.compose.material3.DefaultTwoRowsTopAppBarOverride
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.renvozo.picchi.business.onboarding.CustomSubscriptionActivity
import com.renvozo.picchi.foundation.components.GlobalUiState
import kotlin.jvm.internal.Ref

class N_2(o: Any?, i: Int) : Function1<Any?, Any?> {
    @JvmField val a: Int = i
    @JvmField val b: Any? = o

    override fun invoke(o: Any?): Any? {
        when (a) {
            0 -> return androidx.compose.foundation.text.selection.a(b as Ref.BooleanRef, o as SelectableInfo)
            1 -> return DefaultTwoRowsTopAppBarOverride.g(b as Function0<Nothing>, o as DrawScope)
            2 -> return androidx.media3.ui.compose.e(b as MutableState<*>, o as View)
            else -> {
                val activity = b as CustomSubscriptionActivity
                val result = o as Boolean
                // The shared UI state is cleared before the activity hears the result, on both the
                // success and failure paths.
                GlobalUiState.reset()
                // Both branches pass the same value as the result. An argument that is not a
                // Boolean already fails at the cast above.
                if (result) {
                    activity.onSubscriptionResult(true)
                } else {
                    activity.onSubscriptionResult(false)
                }
                return Unit
            }
        }
    }
}
