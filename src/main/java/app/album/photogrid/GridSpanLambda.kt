/*
 * Selects one of four small lambdas by id: a full-row grid span, a call into Savers_androidKt.h, a
 * vertical slide-and-fade content transition, or a lookup of a config entry's parent. Each branch
 * casts its input first, so a wrong input type throws ClassCastException.
 */
package app.album.photogrid

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.ui.text.Savers_androidKt
import com.renvozo.picchi.business.solratro.views.bottom.IntOrContextMapper
import com.renvozo.picchi.business.lora.view.settinglist.EaseInOut
import com.renvozo.picchi.business.lora.view.settinglist.NegateOrEmitMessage
import config.ConfigEntry

class GridSpanLambda(val id: Int) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        return when (id) {
            0 -> {
                val span = input as LazyGridItemSpanScope
                // maxLineSpan makes the cell fill the whole row whatever the column count is.
                return GridItemSpan(span.maxLineSpan)
            }

            1 -> {
                Savers_androidKt.h(input)
            }

            2 -> {
                input as AnimatedContentTransitionScope<*>
                // Additive operators bind tighter than infix calls, so the two enter effects are
                // summed, then the two exit effects, and togetherWith pairs them; all four run for
                // 250 ms with EaseInOut.
                slideInVertically(
                    animationSpec = tween(250, easing = EaseInOut), initialOffsetY = IntOrContextMapper(0)
                ) + fadeIn(
                    animationSpec = tween(250, easing = EaseInOut)
                ) togetherWith slideOutVertically(
                    animationSpec = tween(250, easing = EaseInOut),
                    targetOffsetY = NegateOrEmitMessage(0)
                ) + fadeOut(animationSpec = tween(250, easing = EaseInOut))
            }

            else -> {
                val entry = input as ConfigEntry
                // Yields null when the parent is absent or is not a ConfigEntry.
                entry.parent as? ConfigEntry
            }


        }
    }

}
