/*
 * Draws the node's content first, then fills the bounds with the gradient brush using SrcIn, so
 * only pixels already drawn take the gradient colours. Reading offset.value here ties shimmer
 * updates to redraws only.
 */
package com.renvozo.picchi.business.solratro.views.components

import android.graphics.LinearGradient
import android.graphics.Matrix
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/**
 * 逐帧：offset.value 偏移 Shader，text alpha 遮罩，BlendMode.SrcIn 输出渐变色文字
 */
class GradientOffsetDrawer(
    val matrix: Matrix,
    val offset: State<Float>?,
    val gradient: LinearGradient,
    val brush: ShaderBrush,
) : (ContentDrawScope) -> Unit {

    override fun invoke(scope: ContentDrawScope) {
        scope.drawContent()
        val translateX = offset?.value ?: 0f
        // setTranslate replaces the whole matrix on each call, so translations never accumulate
        // between frames.
        matrix.setTranslate(translateX, 0f)
        gradient.setLocalMatrix(matrix)
        scope.drawRect(brush = brush, blendMode = BlendMode.SrcIn)
    }
}
