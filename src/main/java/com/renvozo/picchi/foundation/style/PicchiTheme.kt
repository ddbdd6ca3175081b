package com.renvozo.picchi.foundation.style

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import app.foundation.style.LocalPicchiColors
import app.foundation.style.PicchiColors

/**
 * The app's colour tokens as the screens read them: PicchiTheme.colors.contentPrimary and so on,
 * from the palette that app.foundation.style's theme provides.
 */
object PicchiTheme {
    val colors: PicchiColors
        @Composable
        @ReadOnlyComposable
        get() = LocalPicchiColors.current
}

@Composable
@ReadOnlyComposable
fun getColors(): PicchiColors = PicchiTheme.colors
