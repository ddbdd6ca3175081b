/*
 * A single callable object whose result depends on kind: a 300 ms slide-out transition, an
 * unchecked cast of its argument to ProjectV2, or a call of its argument as a callback with a
 * fixed string.
 */
package com.renvozo.picchi.business.main.screen


import androidx.compose.animation.core.tween
import androidx.compose.animation.slideOutVertically
import app.editmessage.ProjectV2

/**
 * Shared lambda whose behaviour is selected by [kind].
 */
internal class MainNavLambda(
    private val kind: Int
) : (Any?) -> Any? {
    override operator fun invoke(value: Any?): Any? = when (kind) {
        // The argument is ignored. The slide target offset equals the full height, so the content
        // moves down by its own height.
        0 -> {
            slideOutVertically(
                animationSpec = tween(durationMillis = 300),
                targetOffsetY = { it }
            )
        }

        1 -> {
            // This throws ClassCastException when the value is not a ProjectV2.
            value as ProjectV2
        }

        else -> {
            @Suppress("UNCHECKED_CAST")
            val onPresetClick = value as (String) -> Unit
            // Every kind other than 0 and 1 lands here, and the result is Unit.
            onPresetClick("preset_card")
        }
    }
}
