/*
 * Places the operation popup content inside BoxWithConstraints, within an animated visibility
 * scope. The options, pager state, process option and dismiss callback are forwarded as they are,
 * and three mutable states are passed on under other parameter names.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.renvozo.picchi.business.common.operationpopup.ProcessOption

// Popup content laid out against the available constraints
@Composable
private fun AnimatedVisibilityScope.PopupBoxLambda(
    onDismiss: () -> Unit,
    options: ArrayList<String>,
    pagerState: PagerState,
    selectedState: MutableState<Int>,
    operation: ProcessOption,
    visibleState: MutableState<Boolean>,
    offsetState: MutableState<Float>,
) {
    BoxWithConstraints {
        // The mapping is selectedState to visibleState, visibleState to pressedState, and
        // offsetState to selectedState. Keep it in step when renaming either side.
        OperationPopupContent(
            items = options,
            pagerState = pagerState,
            popupItem = operation,
            onDismiss = onDismiss,
            visibleState = selectedState,
            pressedState = visibleState,
            selectedState = offsetState
        )
    }
}
