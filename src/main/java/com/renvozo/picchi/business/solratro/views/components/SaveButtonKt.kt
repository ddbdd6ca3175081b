/*
 * Shows a save button with an icon and a label when the visibility state is Visible, and draws
 * nothing when it is Hidden.
 */
package com.renvozo.picchi.business.solratro.views.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import agent.display.ButtonVisibility
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.style.getColors
import com.renvozo.picchi.foundation.components.iconTextButton

@Composable
fun SaveButton(
    saveButtonState: ButtonVisibility,
    onClick: () -> Unit,
    modifier: Modifier
) {
    // In the Hidden case the function returns before emitting any UI. Visible supplies the label
    // resource and whether the button is enabled.
    when (saveButtonState) {
        is ButtonVisibility.Hidden -> return
        is ButtonVisibility.Visible -> {
            // The icon tint and the text both use contentPrimary from the current theme colors.
            iconTextButton(
                modifier = modifier,
                onClick = onClick,
                iconResId = R.string.ic_save,
                text = stringResource(saveButtonState.textResId),
                enabled = saveButtonState.enabled,
                contentColor = getColors().contentPrimary,
                iconTint = getColors().contentPrimary,
                textFontWeight = FontWeight.SemiBold
            )
        }
    }
}
