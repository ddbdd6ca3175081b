/*
 * Follows the same kind-based dispatch. Kind 0 passes an AnimationVector2D to i. Any other kind
 * builds a transform that slides and fades new content in from below while old content slides and
 * fades out.
 */
package androidx.compose.animation.core

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import com.renvozo.picchi.business.lora.view.settinglist.ClipboardRedeemInfo
import com.renvozo.picchi.business.lora.view.settinglist.SettingListTransitions

class AnimatedContentTransition(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> i(p1 as AnimationVector2D)
            else -> {
                val scope = p1 as AnimatedContentTransitionScope<Boolean>
                // The entry offset equals the full height: 300 for a 300-pixel-tall child. The
                // exit offset is whatever ClipboardRedeemInfo returns for that height, and it must
                // be an Int or the cast throws. Every part uses the same 250 ms tween and easing,
                // so entry and exit finish together.
                slideInVertically(tween(durationMillis = 250, easing = SettingListTransitions.easing)) { RegexGroupMapper(1).invoke(it) as Int }
                    .plus(fadeIn(tween(250, easing = SettingListTransitions.easing)))
                    .togetherWith(
                        slideOutVertically(tween(250, easing = SettingListTransitions.easing)) { ClipboardRedeemInfo().invoke(it) as Int }
                            .plus(fadeOut(tween(250, easing = SettingListTransitions.easing)))
                    )
            }
        }
    }
}
