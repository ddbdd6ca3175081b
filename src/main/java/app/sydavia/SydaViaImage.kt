/*
 * Renders a square thumbnail with rounded corners at the given edge size, using Coil to load the
 * model at that size in pixels. An unchecked icon appears when there is no data or the load fails.
 * The request is memoized on model, pixel size and quality, so it is rebuilt only when those
 * change. onLoadingChange reports true while that placeholder icon is showing, and false while
 * Coil is loading or after it succeeds.
 */
package app.sydavia

import app.foundation.style.LocalPicchiColors
import app.foundation.style.IconFontRes
import com.renvozo.picchi.R

import android.graphics.Bitmap
import android.graphics.ColorSpace

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.times

import coil3.compose.SubcomposeAsyncImage
import coil3.compose.SubcomposeAsyncImageContent
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.request.bitmapConfig
import coil3.request.colorSpace
import coil3.request.crossfade
import coil3.size.Precision
import coil3.size.Size

@Composable
fun SydaViaImage(
    model: Any?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    size: Dp,
    cornerRadius: Dp,
    highQuality: Boolean = false,
    onLoadingChange: ((Boolean) -> Unit)? = null
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val shape = remember(cornerRadius) { androidx.compose.foundation.shape.RoundedCornerShape(cornerRadius) }
    // The icon glyph is 40% of the box edge, converted to sp with the current density. For
    // example, 50.dp gives a 20.dp font.
    val iconFontSize = remember(size, density) { with(density) { (0.4f * size).toSp() } }
    val pixelSize = remember(size, density) {
        // Converts dp to pixels and truncates the result. A NaN, infinite or non-positive value
        // becomes 0. For example, 48.dp at density 2.625 gives 126.
        with(density) { size.toPx() }.takeIf { it.isFinite() && it > 0f }?.toInt() ?: 0
    }
    val request = remember(model, pixelSize, highQuality) {
        // No request is built without data or a usable size, and the composable then shows the
        // placeholder icon.
        if (model == null || pixelSize <= 0) {
            null
        } else {
            // INEXACT lets Coil decode near the target size rather than exactly at it. RGB_565
            // uses 2 bytes per pixel against 4 for ARGB_8888, but it drops alpha and color depth.
            ImageRequest.Builder(context)
                .data(model)
                .size(Size(pixelSize, pixelSize))
                .precision(Precision.INEXACT)
                .bitmapConfig(if (highQuality) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565)
                .allowHardware(true)
                .crossfade(false)
                .apply {
                    // sRGB is requested only for high-quality loads. Otherwise no color space is
                    // set on the request.
                    if (highQuality) {
                        colorSpace(ColorSpace.get(ColorSpace.Named.SRGB))
                    }
                }
                .build()
        }
    }
    Box(
        modifier = modifier
            .size(size)
            .clip(shape)
            .background(LocalPicchiColors.current.backgroundSecondaryGray),
        contentAlignment = Alignment.Center
    ) {
        // With no usable pixel size, the box stays empty and shows only its background.
        if (pixelSize <= 0) {
            return@Box
        }
        if (request == null) {
            // This runs during composition, so it fires on every recomposition of this branch, not
            // just once.
            onLoadingChange?.invoke(true)
            IconFontRes(
                resId = R.string.icon_uncheck,
                color = LocalPicchiColors.current.contentTertiary,
                fontSize = iconFontSize
            )
        } else {
            // Coil picks a slot by request state. Loading reports false and draws nothing over the
            // background. Success reports false and draws the image. Error reports true and shows
            // the same icon as a null request.
            SubcomposeAsyncImage(
                model = request,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(shape),
                contentScale = contentScale,
                loading = {
                    onLoadingChange?.invoke(false)
                },
                success = {
                    onLoadingChange?.invoke(false)
                    SubcomposeAsyncImageContent()
                },
                error = {
                    onLoadingChange?.invoke(true)
                    IconFontRes(
                        resId = R.string.icon_uncheck,
                        color = LocalPicchiColors.current.contentTertiary,
                        fontSize = iconFontSize
                    )
                }
            )
        }
    }
}
