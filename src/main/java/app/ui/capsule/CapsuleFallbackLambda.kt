/*
 * Selects a behaviour by kind and casts the target to match. It selects the Makeup section,
 * delegates to static helpers, or clears focus. The default branch returns the first element of
 * the route's fragment state, or a new empty list when the state holds null.
 */
package app.ui.capsule

import androidx.compose.foundation.gestures.Scrollable2DNode
import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode
import androidx.compose.ui.focus.FocusManager
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection
import deeplink.DeepLinkRoute
import java.util.ArrayList

class CapsuleFallbackLambda(
    private val kind: Int,
    private val target: Any,
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> (target as (EffectSection) -> Unit)
            .invoke(EffectSection.Makeup)

        1 -> Scrollable2DNode.b(target as Scrollable2DNode)
        2 -> TextFieldDecoratorModifierNode.s(target as TextFieldDecoratorModifierNode)
        3 -> (target as FocusManager).clearFocus()
        else -> (target as DeepLinkRoute).fragmentState.value?.first ?: ArrayList<String>()
    }
}
