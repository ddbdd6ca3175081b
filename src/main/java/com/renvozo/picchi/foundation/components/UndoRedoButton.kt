/*
 * Draws a 32dp-high row holding an undo button and a redo button 12dp apart, each an UndoRedoItem.
 * The caller's canUndo and canRedo flags are passed into each item, where they go to
 * debouncedClickable and also set the icon's opacity. The caller's tags are attached to each item
 * so tests can find the two buttons.
 */
package com.renvozo.picchi.foundation.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.ext.debouncedClickable

@Composable
fun UndoRedoButton(
    canUndo: Boolean,
    canRedo: Boolean,
    onUndo: () -> Unit,
    onRedo: () -> Unit,
    undoTag: String,
    redoTag: String,
    modifier: Modifier = Modifier,
) {
    // The row height equals the 32dp item size, so both items fill it and are centred vertically.
    Row(
        modifier
            .height(32.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Undo comes first, so it sits on the left in a left-to-right layout.
        UndoRedoItem(
            modifier = Modifier
                .size(32.dp)
                .testTag(undoTag),
            onClick = onUndo,
            enabled = canUndo,
            iconRes = R.drawable.ic_edit_back
        )
        UndoRedoItem(
            modifier = Modifier
                .size(32.dp)
                .testTag(redoTag),
            onClick = onRedo,
            enabled = canRedo,
            iconRes = R.drawable.ic_edit_forward
        )
    }
}

@Composable
fun UndoRedoItem(modifier: Modifier, onClick: () -> Unit, enabled: Boolean, @DrawableRes iconRes: Int) {
    // The 24dp icon is centred in the 32dp box, which leaves (32 - 24) / 2 = 4dp around it inside
    // the clickable area.
    Box(
        modifier = modifier.debouncedClickable(
            onClick = onClick,
            enabled = enabled,
        ),
        contentAlignment = Alignment.Center,
    ) {
        // Disabled icons are drawn half transparent
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp).alpha(if (enabled) 1f else 0.5f),
        )
    }
}
