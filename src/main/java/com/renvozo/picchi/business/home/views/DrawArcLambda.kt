/*
 * Acts as a callback whose job is chosen by kind. Kind 0 draws a rotating black arc on a
 * DrawScope. Any other kind binds a query's url to a SQL statement.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.foundation.db.PictureAssetQueries
import dbdriver.SqlStatement

internal class DrawArcLambda(private val captured: Any, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                val rotation = captured as State<Number>
                val canvas = p0 as DrawScope
                val strokeWidth = with(canvas) { 1.5f.dp.toPx() }
                val center = Offset(canvas.size.width / 2f, canvas.size.height / 2f)
                // Subtracting 90 moves angle zero from three o'clock to twelve, so a rotation of
                // 90 starts the arc at three o'clock.
                val arcStart = rotation.value.toFloat() - 90f
                // A sweep of 252 degrees covers 70 percent of the circle, and both gradient stops
                // are black, so the stroke is solid.
                canvas.drawArc(brush = Brush.sweepGradient(listOf(Color.Black, Color.Black), center), startAngle = arcStart, sweepAngle = 252.0f, useCenter = false, style = Stroke(width = strokeWidth, cap = StrokeCap.Round))
                return Unit
            }
            else -> {
                val it = captured as PictureAssetQueries.SelectPictureAssetByUrlQuery
                val statement = p0 as SqlStatement
                statement.bindString(0, it.url)
                return Unit
            }
        }
    }
}
