/*
 * Renders the system web screen's button label from a string resource; the RowScope receiver means
 * it can only be called inside a Row.
 */
package com.renvozo.picchi.foundation.service.web

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.foundation.style.PicchiThemeLocals

/**
 * Button label text of the system web screen.
 */
@Composable
fun RowScope.SystemWebButtonText() {
    // The color is read from the theme's palette composition local, so it follows whichever
    // palette the enclosing theme provides.
    Text(
        text = stringResource(R.string.chat_submission_success),
        color = PicchiThemeLocals.localPalette.current.contentWhite
    )
}
