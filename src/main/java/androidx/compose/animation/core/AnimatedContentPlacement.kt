/*
 * A Function1 whose kind value picks its behaviour on each call. Each branch casts the argument to
 * the type it expects, so an argument of the wrong type throws ClassCastException. Kinds 0 and 1
 * pass the argument on to helpers. Any other kind builds a vertical slide-and-fade content
 * transform.
 */
package androidx.compose.animation.core

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.text.`CoreTextFieldKt$CoreTextField$8$1$1$2`
import androidx.compose.ui.layout.Placeable
import com.renvozo.picchi.business.lora.view.settinglist.SettingListTransitions

class AnimatedContentPlacement(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> o(p1 as AnimationVector2D)
            1 -> `CoreTextFieldKt$CoreTextField$8$1$1$2`.a(p1 as Placeable.PlacementScope)
            else -> {
                val scope = p1 as AnimatedContentTransitionScope<Boolean>
                // The entry offset comes from RegexGroupMapper(1), which returns its Int argument
                // unchanged, so new content starts one full height below. The exit offset comes
                // from RedEnvelopeLambda(2), which negates it, so old content leaves upward. With
                // a height of 400, content enters from +400 and leaves toward -400. All four
                // animations use a 250 ms tween with the same easing, so they run in step.
                slideInVertically(tween(durationMillis = 250, easing = SettingListTransitions.easing)) { RegexGroupMapper(1).invoke(it) as Int }
                    .plus(fadeIn(tween(250, easing = SettingListTransitions.easing)))
                    .togetherWith(
                        slideOutVertically(tween(250, easing = SettingListTransitions.easing)) { RedEnvelopeLambda(2).invoke(it) as Int }
                            .plus(fadeOut(tween(250, easing = SettingListTransitions.easing)))
                    )
            }
        }
    }
}
