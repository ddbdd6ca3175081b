/*
 * Holds save-screen composable lambdas: a save-button label for a RowScope slot, and Coil
 * SubcomposeAsyncImage contents for the loading, success and error states. Being top-level vals,
 * each lambda is created once and shared by every call site.
 */
package com.renvozo.picchi.business.save

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageContent
import coil3.compose.SubcomposeAsyncImageScope
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.style.PicchiTheme

// ─── Named composable lambdas ───────────

@Suppress("UNUSED_PARAMETER")
internal val saveButtonLabel: @Composable (RowScope.() -> Unit) = {
    Text(
        text = stringResource(id = R.string.png_stitcher_main_btn_save),
        color = PicchiTheme.colors.contentBtnWhite,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

/**
 * Same text, colour, size and weight as saveButtonLabel, but the two are separate values, so a
 * change to one does not reach the other.
 */
@Suppress("UNUSED_PARAMETER")
internal val saveButtonLabelVariant: @Composable (RowScope.() -> Unit) = {
    Text(
        text = stringResource(id = R.string.png_stitcher_main_btn_save),
        color = PicchiTheme.colors.contentBtnWhite,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

/**
 * Loading and error draw the same flat fill across the whole slot, so a failed load looks like one
 * still in progress.
 */
@Suppress("UNUSED_PARAMETER")
internal val imageLoadingPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFFF7F8FA)))
}

/**
 * Draws the loaded painter using the parent image's own scaling and alignment settings.
 */
internal val imageSuccessContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit = {
    SubcomposeAsyncImageContent()
}

@Suppress("UNUSED_PARAMETER")
internal val imageErrorPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFFF7F8FA)))
}
