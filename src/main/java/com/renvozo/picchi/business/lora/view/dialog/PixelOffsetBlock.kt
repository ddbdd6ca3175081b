/*
 * Offset lambda that ignores the density and returns its stored coordinates as whole pixels.
 */
package com.renvozo.picchi.business.lora.view.dialog

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

/**
 * 把浮点偏移四舍五入为像素级 [IntOffset]，供 offset 修饰符使用。
 */
internal class PixelOffsetBlock(val x: Float, val y: Float) : Function1<Density, IntOffset> {
    /**
     * roundToInt sends ties toward positive infinity: 2.5 becomes 3 and -2.5 becomes -2.
     */
    override fun invoke(p1: Density): IntOffset = IntOffset(x.roundToInt(), y.roundToInt())
}
