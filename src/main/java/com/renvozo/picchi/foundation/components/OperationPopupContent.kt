/*
 * Popup card sized from the available width, holding a rounded-corner horizontal pager of items
 * with a close button beyond its top-right corner. Touches on the pager are reported into
 * pressedState through isUserTouchingPager. The close button calls onDismiss.
 */
package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.business.common.operationpopup.ImageClickAction
import com.renvozo.picchi.foundation.components.OperationPopupPagerContent

@Composable
fun BoxWithConstraintsScope.OperationPopupContent(
    onDismiss: () -> Unit,
    items: ArrayList<ImageClickAction>,
    pagerState: PagerState,
    pressedState: MutableState<Boolean>,
    popupItem: ImageClickAction?,
    visibleState: MutableState<Boolean>,
    selectedState: MutableState<Boolean>,
) {
    // For example, maxWidth 360dp gives 264dp by 396dp, and 600dp gives 400dp by 600dp. Anything
    // under 96dp gives a zero-size card.
    val contentWidth = (maxWidth - 96.dp).coerceIn(0.dp, 400.dp)
    val contentHeight = contentWidth * 1.5f

    Box(modifier = Modifier.size(contentWidth, contentHeight)) {
        // Clipping is done on this inner Box, so the pages get rounded corners while the close
        // button in the outer Box stays unclipped.
        Box(modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(24.dp))) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize().pointerInput(Unit, remember { isUserTouchingPager(pressedState) }),
                beyondViewportPageCount = if (items.size > 1) 1 else 0,
            ) {
                // Every page receives the full items list and popupItem.
                OperationPopupPagerContent(items, popupItem)
            }
        }
        // Aligned to TopEnd and shifted 24dp right and 24dp up, the 24dp button lies entirely
        // outside the card, diagonally beyond its top-right corner.
        Box(
            modifier = Modifier.align(Alignment.TopEnd).offset(x = 24.dp, y = (-24).dp)
                .size(24.dp)
                .clickable(onClick = { onDismiss() }), contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.drawable.op_dialog_close),
                contentDescription = null,
            )
        }
    }
}
