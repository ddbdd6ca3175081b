/*
 * Drives the sheet's timed transitions from its current state. Opening runs
 * PicchiBottomSheetOpenAnimation and then sets Shown. Closing runs
 * PicchiBottomSheetCloseAnimation, clears the drag delta and sets Hidden. Measuring, Shown,
 * Dragging and Hidden have no timed animation here and are left alone. The state is read once at
 * the start, so a change made while an animation runs is only seen on a later call.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TweenSpec
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.coroutineScope

internal class PicchiBottomSheetStateAnimation(
    private val sheetState: MutableState<SheetState>,
    private val offsetY: Animatable<Float, AnimationVector1D>,
    private val openTween: TweenSpec<Float>,
    private val overlayOpacity: Animatable<Float, AnimationVector1D>,
    private val backgroundOpacity: Float,
    private val overlayTween: TweenSpec<Float>,
    private val hideOffsetPx: Float,
    private val closeTween: TweenSpec<Float>,
    private val dragOffset: MutableFloatState
) {
    suspend operator fun invoke() {
        when (sheetState.value) {
            SheetState.Opening -> {
                // coroutineScope returns only after both launched children complete. If the
                // animations are cancelled it throws, so the following line is skipped and an
                // interrupted open never reports Shown.
                coroutineScope {
                    PicchiBottomSheetOpenAnimation(
                        offsetY = offsetY,
                        openTween = openTween,
                        overlayOpacity = overlayOpacity,
                        backgroundOpacity = backgroundOpacity,
                        overlayTween = overlayTween
                    ).invoke(this)
                }
                sheetState.value = SheetState.Shown
            }

            SheetState.Closing -> {
                coroutineScope {
                    PicchiBottomSheetCloseAnimation(
                        offsetY = offsetY,
                        hideOffsetPx = hideOffsetPx,
                        closeTween = closeTween,
                        overlayOpacity = overlayOpacity,
                        overlayTween = overlayTween
                    ).invoke(this)
                }
                // Hidden is set last, after the offset has reached hideOffsetPx. This way
                // PicchiBottomSheetVisibilityEffect sees Hidden only once the sheet is fully off
                // screen and the drag delta is cleared.
                dragOffset.floatValue = 0f
                sheetState.value = SheetState.Hidden
            }

            else -> Unit
        }
    }
}
