/*
 * Lays out a push-style sidebar in which the main content slides right while a panel three
 * quarters of the width slides in from the left. Both move with state.progress, from 0 to 1. The
 * returned lambda runs inside a BoxWithConstraints and writes the anchor width back into state. It
 * then places the main surface, with an optional scrim, and puts the panel on top.
 */
package com.renvozo.picchi.business.sidebar.views

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import com.renvozo.picchi.foundation.ext.clickableNoRipple
import kotlin.math.roundToInt

fun PushSidebarContainerContent(
    state: SidebarState,
    density: Density,
    scrimContent: @Composable() (() -> Unit),
    showScrim: Boolean,
    scrimColor: Color,
    panelContent: @Composable() (() -> Unit),
): @Composable() (BoxWithConstraintsScope.() -> Unit) {
    return {
        // The panel takes three quarters of the available width.
        state.anchorSize.floatValue = (constraints.maxWidth) * 0.75f
        // Example: a maxWidth of 1080 px gives an anchorVal of 810, so at progress 0.5 the main
        // content shifts 405 px right and the panel sits at x = -405.
        val anchorVal = state.anchorSize.floatValue
        // Both surfaces share this state, and its lambda reports every delta as consumed without
        // changing progress.
        val versionState = remember { ScrollableState { it } }
        Box(modifier = Modifier
            .fillMaxSize()
            .testTag("sidebar_main_drag_surface")
            .graphicsLayer { translationX = state.progress.floatValue * anchorVal }
            .scrollable(
                state = versionState,
                orientation = Orientation.Horizontal
            ), contentAlignment = Alignment.TopStart) {
            scrimContent()
            if (showScrim) {
                // Alpha follows progress, so the scrim is transparent at 0 and opaque at 1, and
                // tapping it calls state.close().
                Box(modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer { alpha = state.progress.floatValue }
                        .background(scrimColor)
                        .testTag("sidebar_scrim_dismiss")
                        .clickableNoRipple(onClick = { state.close() })
                )
            }
        }
        // This Box is declared after the main Box, so it is drawn above it. Its width is fixed
        // before fillMaxSize, so fillMaxSize only stretches the height.
        Box(modifier = (Modifier
            .width(with(density) { anchorVal.toDp() })
            .fillMaxSize()
            .offset {
                // At progress 0 the panel sits at -anchorVal, fully past the left edge, and at
                // progress 1 it sits at 0.
                return@offset IntOffset(x = (((state.progress.floatValue - 1) * anchorVal)).roundToInt(), y = 0)
            }
            .testTag("sidebar_panel_drag_surface")
            .scrollable(
                state = versionState,
                orientation = Orientation.Horizontal
            )), contentAlignment = Alignment.TopStart) {
            panelContent()
        }
    }
}
