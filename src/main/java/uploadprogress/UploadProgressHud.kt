/*
 * Shows a half-transparent black full-screen overlay that fades in and out over 300 ms and holds a
 * dark rounded card with a ring progress indicator, two lines of export text and an optional close
 * button. UploadProgressHUD owns visibility and layout and passes a progress fraction down to
 * RingProgress. RingProgress draws a grey track circle, a clockwise arc from the top and a
 * whole-number percentage in the middle. Progress is a fraction from 0 to 1, and values outside
 * that range are clamped before anything is drawn.
 */
package uploadprogress

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.foundation.style.LocalPicchiColors
import app.foundation.style.IconFontRes
import app.foundation.style.getColors
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.ext.debouncedClickableNoRipple

@Composable
fun RingProgress(progress: Double, modifier: Modifier = Modifier) {

    val density = LocalDensity.current
    // The 2 dp stroke width is converted to pixels once. It is used both to draw the strokes and
    // to shrink the radius so the ring fits inside the canvas.
    val lineWidth = remember { with(density) { 2.dp.toPx() } }
    val colors = LocalPicchiColors.current
    val trackColor = remember(colors) {colors.backgroundBtnOpacity}
    val progressColor = remember(colors) { colors.backgroundPrimaryWhite}
    val text1Color =remember(colors){colors.contentWhite}
    // Clamping keeps out-of-range input drawable, so 1.3 becomes 1.0 and -0.2 becomes 0.0. It is
    // recomputed only when progress changes.
    val clamped = remember(progress) {
        progress.coerceIn(0.0, 1.0)
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {

            val size = this.size
            val minSize = size.minDimension
            // A stroke is centred on its path, so half the line width is taken off each side. For
            // a 46 dp box at density 2 (92 px) with a 4 px line, the radius is 44 px and the outer
            // edge lands exactly at 46 px.
            val radius = (minSize - lineWidth) / 2f
            val center = Offset(size.width / 2f, size.height / 2f)

            // 背景圆环
            drawCircle(
                color = trackColor,
                radius = radius,
                center = center,
                style = Stroke(width = lineWidth)
            )

            // Maps the fraction to degrees, for example 0.25 to 90.
            val sweep = (360.0 * clamped).coerceIn(0.0, 360.0)
            // At 0% only the track circle is drawn.
            if (sweep > 0.0) {
                // A start angle of -90 puts the arc's start at twelve o'clock, and a positive
                // sweep runs clockwise. The bounding square matches the track circle so the arc
                // lies over it.
                drawArc(
                    color = progressColor,
                    startAngle = -90f,
                    sweepAngle = sweep.toFloat(),
                    useCenter = false,
                    size = Size(radius * 2f, radius * 2f),
                    topLeft = Offset(center.x - radius, center.y - radius),
                    style = Stroke(width = lineWidth, cap = StrokeCap.Round)
                )
            }
        }

        // toInt truncates, so 0.999 shows 99% and only exactly 1.0 shows 100%.
        Text(
            text = "${(100 * clamped).toInt()}%",
            color = text1Color,
            fontSize = 14.sp,
            lineHeight = 16.sp
        )
    }
}

@Composable
fun UploadProgressHUD(
    progress: Double,
    visible: Boolean,
    onClose: (() -> Unit)?,
    modifier: Modifier = Modifier
) {

    // Overlay background
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(animationSpec = tween(300)),
        exit = fadeOut(animationSpec = tween(300))
    ) {
        // The caller's modifier is applied to this dimmed layer, which fills the available space
        // and centres the card.
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f)),
            contentAlignment = Alignment.Center
        ) {
        // HUD card container

        Box(modifier = Modifier.padding(28.dp),
            contentAlignment = Alignment.TopEnd){

            Column(modifier = Modifier
                .background(
                    Color.Black.copy(alpha = 0.8f),
                    RoundedCornerShape(12.dp)
                )
                .padding(horizontal = 16.dp, vertical = 23.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally) {

                // Progress is clamped here as well as inside RingProgress, so the ring receives an
                // in-range value either way.
                RingProgress(progress = progress.coerceIn(0.0, 1.0),
                    modifier = Modifier.size(46.dp))

                Column(modifier = Modifier,
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(R.string.pcapp_Exporting_please_wait),
                        color = getColors().contentWhite,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )

                    Text(
                        text = stringResource(R.string.pcapp_Exporting_will_continue_processing_even_if_the_page_is_closed),
                        color = getColors().contentWhite,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )

                }
            }
            // The close button appears only when a callback is given. It is drawn after the card
            // inside the TopEnd-aligned box, so it sits on top of the card's top-right corner as a
            // 32 dp debounced, ripple-free tap target.
            if (onClose != null) {
                Box(
                    modifier = Modifier.size(32.dp).debouncedClickableNoRipple(onClick = onClose),
                    contentAlignment = Alignment.Center
                ){
                    IconFontRes(resId = R.string.icon_dialog_close, fontSize = 16.sp, color = getColors().contentWhite)
                }
            }
        }
        }

    }
}
