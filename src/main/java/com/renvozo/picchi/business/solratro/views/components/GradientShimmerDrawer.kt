/*
 * Creates a fresh gradient, matrix and brush each time the draw cache is rebuilt, then returns a
 * GradientOffsetDrawer that reuses them on every frame.
 */
package com.renvozo.picchi.business.solratro.views.components

import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Shader
import androidx.compose.runtime.State
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.graphics.ShaderBrush

/**
 * placeholder 文字渐变流光，CacheDrawScope 缓存 Shader 逐帧偏移，只有 translate 变化
 */
class GradientShimmerDrawer(
    val colors: IntArray,
    val offset: State<Float>?,
) : (CacheDrawScope) -> DrawResult {

    override fun invoke(scope: CacheDrawScope): DrawResult {
        // The gradient runs diagonally from (0,0) to (200,200) pixels. Null positions space the
        // colours evenly, and CLAMP extends the end colours beyond that span.
        val gradient = LinearGradient(0f, 0f, 200f, 200f, colors, null, Shader.TileMode.CLAMP)
        val matrix = Matrix()
        val brush = ShaderBrush(gradient)
        return scope.onDrawWithContent(GradientOffsetDrawer(matrix, offset, gradient, brush))
    }
}
