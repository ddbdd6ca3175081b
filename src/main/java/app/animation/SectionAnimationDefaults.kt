/*
 * Shared tuning values: the 250 ms duration and ease-in-out curve used by both section show and
 * hide animations, plus fixed dp sizes.
 */
package app.animation

import androidx.compose.animation.core.EaseInOut
import androidx.compose.ui.unit.dp

object SectionAnimationDefaults {
    const val BASIC_ANIMATION_DURATION_MS = 250

    // 基础缓动曲线
    val easeInOut = EaseInOut
    
    val dp44 = 44.dp
    val dp32 = 32.dp
    val dp36 = 36.dp
    
    val dp16 = 16.dp
    val dp16Start = 16.dp
    val dp12 = 12.dp
    val dp12Start = 12.dp
    val dp32Top = 32.dp
    val dp76 = 76.dp
    
    val dp16Padding = 16.dp
    val dp12Padding = 12.dp
}
