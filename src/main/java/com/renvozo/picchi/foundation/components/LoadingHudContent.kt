package com.renvozo.picchi.foundation.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.dp
import app.foundation.style.PicchiColors

/**
 * The HUD's spinner: a three-quarter ring turned by [progress] degrees.
 */
@Composable
fun LoadingHudContent(
    theme: PicchiColors,
    progress: Float,
    strokeWidth: Float,
) {
    Canvas(modifier = Modifier.size(20.dp)) {
        rotate(progress) {
            drawArc(
                color = theme.contentWhite,
                startAngle = 0f,
                sweepAngle = 270f,
                useCenter = false,
                style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
            )
        }
    }
}
